// Stand-in for Yandex Mobile Ads (the ad service is not rebuilt here): the SDK's start, answered later.
package com.yandex.mobile.ads.common;

import android.content.Context;

import standin.StandIns;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        StandIns.later(listener::onInitializationCompleted);
    }
}
