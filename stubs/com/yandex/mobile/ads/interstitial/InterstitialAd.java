// Stand-in for Yandex Mobile Ads (the ad service is not rebuilt here): an interstitial. Showing it reports
// shown, then closed.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

import standin.StandIns;

public class InterstitialAd {
    private InterstitialAdEventListener listener;

    InterstitialAd() {
    }

    public void setAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        InterstitialAdEventListener shownTo = listener;
        // No impression is reported in this stub, though the SDK also calls onAdImpression.
        StandIns.later(shownTo::onAdShown);
        StandIns.later(shownTo::onAdDismissed);
    }
}
