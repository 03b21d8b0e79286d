// Stand-in for Yandex Mobile Ads (the ad service is not rebuilt here): a banner view. A load fills it with a
// blank banner of its size.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

import standin.StandIns;

public class BannerAdView extends FrameLayout {
    private BannerAdSize adSize;
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Ignored in this stub, while the SDK loads from the ad unit set here.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StandIns.load("yandex", () -> {
            StandIns.fill(this, adSize.width, adSize.height);
            listener.onAdLoaded();
        }, () -> listener.onAdFailedToLoad(new AdRequestError()));
    }
}
