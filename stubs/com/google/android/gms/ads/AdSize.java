// Stand-in for the ad SDK's banner size (no ad service is rebuilt here): the two sizes the game asks for.
package com.google.android.gms.ads;

public final class AdSize {
    /** Full width by 50dp, the top banner. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    /** 300 by 250dp, the paused and won boards' banners. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
