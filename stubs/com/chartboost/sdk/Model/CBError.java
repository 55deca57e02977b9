// Stand-in for the rewarded-video SDK's errors (no ad service is rebuilt here).
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        /**
         * Only this value exists here; the SDK's enum has many more, such as NO_AD_FOUND.
         */
        INTERNET_UNAVAILABLE
    }
}
