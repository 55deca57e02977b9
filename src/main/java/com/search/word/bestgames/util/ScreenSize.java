/*
 * Reads the default display's pixel width and height, through the application context's window
 * service, into two package-visible static fields. Both stay 0 until loadScreenSize runs.
 */
package com.search.word.bestgames.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.search.word.bestgames.App;

public class ScreenSize {
    static int screenWidth = 0;
    static int screenHeight = 0;
    public static void loadScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        screenWidth= metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
