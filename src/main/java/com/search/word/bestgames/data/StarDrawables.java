/*
 * Loads four star images, numbered 0 to 3, as shared Drawable constants the first time the class
 * is used, reading through App.getContext. Each field is a single object, so every place that uses
 * a field gets that same instance.
 */
package com.search.word.bestgames.data;

import android.graphics.drawable.Drawable;

import com.search.word.bestgames.App;
import com.search.word.bestgames.R;

public class StarDrawables {
    public static final Drawable starDrawable0 = App.getContext().getResources().getDrawable(R.drawable.star_0);
    public static final Drawable starDrawable1 = App.getContext().getResources().getDrawable(R.drawable.star_1);
    public static final Drawable starDrawable2 = App.getContext().getResources().getDrawable(R.drawable.star_2);
    public static final Drawable starDrawable3 = App.getContext().getResources().getDrawable(R.drawable.star_3);

    public StarDrawables() {
    }
}
