// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): a failed load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
