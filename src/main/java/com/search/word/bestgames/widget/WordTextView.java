/*
 * A TextView that holds its letter spacing in dp and turns it into the em value TextView expects,
 * redoing the conversion whenever the text size changes.
 */
package com.search.word.bestgames.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * The current-word line. Its letter spacing is given in dp, not in ems as TextView takes it: ten
 * ems would push a word off the line.
 */
public class WordTextView extends TextView {
    private float spacingDp;

    public WordTextView(Context context) {
        super(context);
    }

    @Override
    public void setLetterSpacing(float spacingDp) {
        this.spacingDp = spacingDp;
        applySpacing();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        applySpacing();
    }

    private void applySpacing() {
        // ems are relative to the text size in pixels: 4 dp at density 3 is 12 pixels, which at a
        // 48-pixel text size is 0.25 em. Until spacing is set, spacingDp is 0 and so is the
        // spacing.
        super.setLetterSpacing(spacingDp * getResources().getDisplayMetrics().density / getTextSize());
    }
}
