/*
 * Draws a solid bar under each list row: getItemOffsets reserves mDividerHeight pixels below every
 * child, and onDraw paints that gap across the whole list width with mPaint. The setters return
 * this so they can be chained; until setDividerWith is called the height is 0 and no bar shows.
 */
package com.minonix.iportal.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private int mDividerHeight;

    public RecyclerViewDivider setDividerColor(int color) {
        mPaint.setColor(color);
        return this;
    }

    public RecyclerViewDivider setDividerWith(int height) {
        mDividerHeight = height;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starts at the child's current bottom, so during scrolling the bar follows its row,
            // the last row included.
            c.drawRect(0, child.getBottom(), parent.getWidth(), child.getBottom() + mDividerHeight, mPaint);
        }
    }
}
