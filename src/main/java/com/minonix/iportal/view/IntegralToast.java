/*
 * Shows short toasts; the three-argument form joins score and feedback with one space, e.g. "+2"
 * and "done" give "+2 done".
 */
package com.minonix.iportal.view;

import android.content.Context;
import android.widget.Toast;

public class IntegralToast {

    public static void showToast(Context ctx, String score, String feedback) {
        showToast(ctx, score + " " + feedback);
    }

    public static void showToast(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }
}
