// Stand-in for Yandex Mobile Ads (the ad service is not rebuilt here): loads interstitials; a load fills
// with a blank ad.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

import standin.StandIns;

public class InterstitialAdLoader {
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        // The configuration and its ad unit id are ignored in this stub.
        StandIns.load("yandex", () -> listener.onAdLoaded(new InterstitialAd()),
                () -> listener.onAdFailedToLoad(new AdRequestError()));
    }
}
