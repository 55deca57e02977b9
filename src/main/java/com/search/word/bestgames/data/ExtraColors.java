/*
 * Resolves two container background colors and the platform white into constants the first time
 * the class is used; like Colors, it reads through App.getContext, so the context must already be
 * set.
 */
package com.search.word.bestgames.data;

import com.search.word.bestgames.App;
import com.search.word.bestgames.R;

public class ExtraColors {
    public static final int containerBackground;
    public static final int containerBackgroundDark;
    public static final int white;
    static {
        containerBackground = App.getContext().getResources().getColor(R.color.containerBg);
        containerBackgroundDark = App.getContext().getResources().getColor(R.color.containerBgDark);
        white = App.getContext().getResources().getColor(android.R.color.white);
    }

    public ExtraColors() {
    }
}
