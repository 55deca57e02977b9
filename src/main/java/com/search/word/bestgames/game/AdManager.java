/*
 * Keeps one interstitial ad loaded and loads a new one each time an ad is closed. setActivity must
 * be called before init, because init builds the ad with that activity and each retry posts back
 * through it. A failed load is retried after ten seconds on a Timer thread, with the reload passed
 * back to the UI thread. A fourth failure in a row sets adBlocked and schedules no further retry.
 */
package com.search.word.bestgames.game;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.search.word.bestgames.wordsearch.BoardActivity;

import java.util.Timer;
import java.util.TimerTask;

public class AdManager {
    static boolean adBlocked = false;
    public static String adUnitId = BoardActivity.AD_UNIT_WON;
    Activity activity;
    /**
     * Static, so a later init from any AdManager replaces the ad that getInterstitial returns.
     */
    private static InterstitialAd interstitial;

    public AdManager() {
    }

    public static InterstitialAd getInterstitial() {
        return interstitial;
    }

    private void loadAd() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        interstitial = new InterstitialAd(activity);
        // adUnitId is read at this moment; changing it later does not affect this ad.
        interstitial.setAdUnitId(adUnitId);
        loadAd();
        interstitial.setAdListener(new AdListener() {
            // Counts failures in a row; onAdLoaded resets it to 0.
            private int failCount = 0;

            @Override
            public void onAdClosed() {
                AdManager.this.loadAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failures 1 to 3 schedule a retry in 10000 ms; the fourth sets adBlocked and
                // clears the count instead of retrying.
                this.failCount += 1;
                if (this.failCount > 3) {
                    adBlocked = true;
                    this.failCount = 0;
                } else {
                    Timer retryTimer = new Timer();
                    retryTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The one reload is done, so the timer's thread ends.
                            retryTimer.cancel();
                            AdManager.this.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AdManager.this.loadAd();
                                }
                            });
                        }
                    }, 10000L);
                }

            }

            @Override
            public void onAdLoaded() {
                this.failCount = 0;
            }
        });
    }
}
