package com.search.word.bestgames.util;

import android.util.DisplayMetrics;

/**
 * Both fields start at 0 and are only set by loadScreenSize.
 */
public class ScreenSize {
    static int screenWidth = 0;
    static int screenHeight = 0;
    public static void loadScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();

        screenWidth= metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
