// Stand-in for the rewarded-video SDK's logging levels (no ad service is rebuilt here).
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level {
        /**
         * Only ALL exists here; the SDK's Level also has NONE and INTEGRATION.
         */
        ALL
    }
}
