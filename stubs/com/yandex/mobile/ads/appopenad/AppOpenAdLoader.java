// Stand-in for Yandex Mobile Ads (the ad service is not rebuilt here): loads app-open ads; a load fills with
// a blank ad.
package com.yandex.mobile.ads.appopenad;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

import standin.StandIns;

public class AppOpenAdLoader {
    private AppOpenAdLoadListener listener;

    public AppOpenAdLoader(Context context) {
    }

    public void setAdLoadListener(AppOpenAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        // The configuration and its ad unit id are ignored in this stub.
        StandIns.load("yandex", () -> listener.onAdLoaded(new AppOpenAd()),
                () -> listener.onAdFailedToLoad(new AdRequestError()));
    }
}
