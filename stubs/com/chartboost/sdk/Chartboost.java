// Stand-in for the rewarded-video SDK (no ad service is rebuilt here). Caching finishes on the main
// looper: with a connected network the video is cached, without one the delegate hears of the
// failure. A cached video stays until it is shown; showing it plays it to the end at once.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static Context context;
    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };
    private static Set<String> cached = new HashSet<>();

    /** Starts a session: videos cached in an earlier one are gone. */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        context = activity.getApplicationContext();
        cached = new HashSet<>();
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /**
     * The level is ignored here; the SDK uses it to set how much it logs.
     */
    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void cacheRewardedVideo(final String location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network != null && network.isConnected()) {
                    cached.add(location);
                    delegate.didCacheRewardedVideo(location);
                } else {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.INTERNET_UNAVAILABLE);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(location);
    }

    public static void showRewardedVideo(String location) {
        if (hasRewardedVideo(location) && delegate.shouldDisplayRewardedVideo(location)) {
            cached.remove(location);
            delegate.didDisplayRewardedVideo(location);
            // Display, completion with a reward of 1, and close are reported back to back with no
            // video played; the SDK reports them as a real video plays.
            delegate.didCompleteRewardedVideo(location, 1);
            delegate.didCloseRewardedVideo(location);
        }
    }

    /** The videos never take the back key. */
    public static boolean onBackPressed() {
        return false;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
