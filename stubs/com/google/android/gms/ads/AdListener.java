// Stand-in for the ad SDK's listener (no ad service is rebuilt here): the callbacks InterstitialAd makes.
package com.google.android.gms.ads;

/**
 * Lacks onAdOpened and onAdLeftApplication, which the SDK's listener also has.
 */
public abstract class AdListener {
    /** The ad has loaded. */
    public void onAdLoaded() {
    }

    /** The shown ad was closed. */
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
