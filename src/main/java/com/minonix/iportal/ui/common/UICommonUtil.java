/*
 * Converts dp to pixels by screen density, e.g. 1.3dp at density 2.0 rounds to 3px.
 */
package com.minonix.iportal.ui.common;

import android.content.Context;

public class UICommonUtil {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
