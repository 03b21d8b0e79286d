// Stand-in for AppLovin MAX (the ad service is not rebuilt here): an app-open ad.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd extends FullscreenAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, "APP_OPEN");
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
