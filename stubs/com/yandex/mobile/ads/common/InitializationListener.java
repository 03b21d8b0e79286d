// Stand-in for Yandex Mobile Ads (the ad service is not rebuilt here): hears the SDK start.
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
