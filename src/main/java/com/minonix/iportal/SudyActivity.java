/*
 * Base activity for screens that use the platform action bar. onCreate stores itself in activity,
 * then calls setRootView and then initWidght, both empty here. The title helpers all go through
 * getActionBar(), so they need a theme that provides an action bar, and choosing the home item
 * finishes the activity.
 */
package com.minonix.iportal;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

public class SudyActivity extends Activity {

    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setRootView();
        initWidght();
    }

    protected void setRootView() {
    }

    protected void initWidght() {
    }

    protected void setTitleBack(boolean isShow, int iconRes) {
        getActionBar().setDisplayHomeAsUpEnabled(isShow);
        getActionBar().setHomeAsUpIndicator(iconRes);
    }

    protected void setTitleName(String name) {
        getActionBar().setTitle(name);
    }

    /**
     * Wraps whatever title is set now in one span over its full length, so setTitleName must come
     * first; a later setTitleName replaces it with an uncolored title.
     */
    protected void setTitleNameColor(int color) {
        SpannableString title = new SpannableString(getActionBar().getTitle());
        title.setSpan(new ForegroundColorSpan(color), 0, title.length(), 0);
        getActionBar().setTitle(title);
    }

    protected void setToolBarColor(int colorRes) {
        // colorRes must be a color resource id, since it is resolved through getColor before the
        // drawable is built.
        getActionBar().setBackgroundDrawable(new ColorDrawable(getColor(colorRes)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled by setTitleBack, so tapping it closes this
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
