// Stand-in for Yandex Mobile Ads (the ad service is not rebuilt here): an app-open ad. Showing it reports
// shown, then closed.
package com.yandex.mobile.ads.appopenad;

import android.app.Activity;

import standin.StandIns;

public class AppOpenAd {
    private AppOpenAdEventListener listener;

    AppOpenAd() {
    }

    public void setAdEventListener(AppOpenAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        AppOpenAdEventListener shownTo = listener;
        // No impression is reported in this stub, though the SDK also calls onAdImpression.
        StandIns.later(shownTo::onAdShown);
        StandIns.later(shownTo::onAdDismissed);
    }
}
