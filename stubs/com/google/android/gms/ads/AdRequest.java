// Stand-in for the ad SDK's request (no ad service is rebuilt here): it carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    /**
     * The SDK's Builder also has addTestDevice and addKeyword; this one can only build.
     */
    public static final class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
