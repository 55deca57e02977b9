package com.search.word.bestgames.data;

import com.search.word.bestgames.App;
import com.search.word.bestgames.R;

public class ExtraColors {
    public static final int extraColor1;
    public static final int extraColor2;
    public static final int extraColor3;
    static {
        // Read once on first use of the class, so App.onCreate must have set the context before.
        extraColor1 = App.getContext().getResources().getColor(R.color.containerBg);
        extraColor2 = App.getContext().getResources().getColor(R.color.containerBgDark);
        extraColor3 = App.getContext().getResources().getColor(android.R.color.white);
    }

    public ExtraColors() {
    }
}
