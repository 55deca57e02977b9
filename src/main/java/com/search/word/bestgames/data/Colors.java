/*
 * Loads three sets of eight palette colors (dark, accent and pale) from the app's resources into
 * constants once, and maps an index from 0 to 7 to the matching dark or pale color. The static
 * block runs the first time the class is used and reads through App.getContext, so nothing may
 * touch this class before App.onCreate has stored the context; until then getContext returns null.
 * Accent colors have no lookup method and are read directly as fields.
 */
package com.search.word.bestgames.data;

import com.search.word.bestgames.App;
import com.search.word.bestgames.R;

public class Colors {
    /**
     * Fields numbered 1 to 8 match indices 0 to 7 in the lookup methods below, so darkColorN is
     * index N−1.
     */
    public static final int darkColor1;
    public static final int darkColor2;
    public static final int darkColor3;
    public static final int darkColor4;
    public static final int darkColor5;
    public static final int darkColor6;
    public static final int darkColor7;
    public static final int darkColor8;
    public static final int accentColor1;
    public static final int accentColor2;
    public static final int accentColor3;
    public static final int accentColor4;
    public static final int accentColor5;
    public static final int accentColor6;
    public static final int accentColor7;
    public static final int accentColor8;
    public static final int paleColor1;
    public static final int paleColor2;
    public static final int paleColor3;
    public static final int paleColor4;
    public static final int paleColor5;
    public static final int paleColor6;
    public static final int paleColor7;
    public static final int paleColor8;
    static {
        // Each value is a resolved packed color int taken from the application context's
        // resources, not a resource id, so it can be passed straight to paint and view color
        // setters.
        darkColor1 = App.getContext().getResources().getColor(R.color.dc1);
        darkColor2 = App.getContext().getResources().getColor(R.color.dc2);
        darkColor3 = App.getContext().getResources().getColor(R.color.dc3);
        darkColor4 = App.getContext().getResources().getColor(R.color.dc4);
        darkColor5 = App.getContext().getResources().getColor(R.color.dc5);
        darkColor6 = App.getContext().getResources().getColor(R.color.dc6);
        darkColor7 = App.getContext().getResources().getColor(R.color.dc7);
        darkColor8 = App.getContext().getResources().getColor(R.color.dc8);

        accentColor1 = App.getContext().getResources().getColor(R.color.adc1);
        accentColor2 = App.getContext().getResources().getColor(R.color.adc2);
        accentColor3 = App.getContext().getResources().getColor(R.color.adc3);
        accentColor4 = App.getContext().getResources().getColor(R.color.adc4);
        accentColor5 = App.getContext().getResources().getColor(R.color.adc5);
        accentColor6 = App.getContext().getResources().getColor(R.color.adc6);
        accentColor7 = App.getContext().getResources().getColor(R.color.adc7);
        accentColor8 = App.getContext().getResources().getColor(R.color.adc8);

        paleColor1 = App.getContext().getResources().getColor(R.color.pdc1);
        paleColor2 = App.getContext().getResources().getColor(R.color.pdc2);
        paleColor3 = App.getContext().getResources().getColor(R.color.pdc3);
        paleColor4 = App.getContext().getResources().getColor(R.color.pdc4);
        paleColor5 = App.getContext().getResources().getColor(R.color.pdc5);
        paleColor6 = App.getContext().getResources().getColor(R.color.pdc6);
        paleColor7 = App.getContext().getResources().getColor(R.color.pdc7);
        paleColor8 = App.getContext().getResources().getColor(R.color.pdc8);
    }

    public Colors() {
    }

    /**
     * Returns the dark color for slot i. Slot 0 gives darkColor1 and slot 7 gives darkColor8, so
     * slot n gives color n+1. Any other value, such as -1 or 8, takes the default branch and
     * returns darkColor1, so the 0 placeholder is never returned.
     */
    public static int getDarkColor(int i) {
        int darkColor = 0;
        switch (i) {
            case 0:
                darkColor = darkColor1;
                break;

            case 1:
                darkColor = darkColor2;
                break;

            case 2:
                darkColor = darkColor3;
                break;

            case 3:
                darkColor = darkColor4;
                break;

            case 4:
                darkColor = darkColor5;
                break;

            case 5:
                darkColor = darkColor6;
                break;

            case 6:
                darkColor = darkColor7;
                break;

            case 7:
                darkColor = darkColor8;
                break;
            // Out-of-range indices return here at once rather than breaking, which gives the first
            // color instead of the placeholder.
            default:
                return darkColor1;
        }

        return darkColor;
    }

    /**
     * Same mapping as getDarkColor for the pale set: i = 2 returns paleColor3, and i = 12 falls to
     * the default and returns paleColor1.
     */
    public static int getPaleColor(int i) {
        int paleColor = 0;
        switch (i) {
            case 0:
                paleColor = paleColor1;
                break;

            case 1:
                paleColor = paleColor2;
                break;

            case 2:
                paleColor = paleColor3;
                break;

            case 3:
                paleColor = paleColor4;
                break;

            case 4:
                paleColor = paleColor5;
                break;

            case 5:
                paleColor = paleColor6;
                break;

            case 6:
                paleColor = paleColor7;
                break;

            case 7:
                paleColor = paleColor8;
                break;
            default:
                return paleColor1;
        }

        return paleColor;
    }
}
