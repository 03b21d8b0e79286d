// Stand-in for AppLovin MAX (the ad service is not rebuilt here): what its full-screen ads share. A
// load fills with a blank ad; showing it reports shown (with its revenue), then the reward step
// if any, then hidden.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

import standin.StandIns;

abstract class FullscreenAd {
    private final String adUnitId;
    private final String format;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;

    FullscreenAd(String adUnitId, String format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        // Resolves to the same blank ad or a fixed "No fill" error, as StandIns decides, with no
        // network request as real MAX makes.
        StandIns.load("max", () -> {
            loaded = new BlankAd(format);
            listener.onAdLoaded(loaded);
        }, () -> listener.onAdLoadFailed(adUnitId, () -> "No fill"));
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        MaxAd ad = loaded;
        loaded = null;
        StandIns.later(() -> {
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
        StandIns.later(() -> reward(ad));
        StandIns.later(() -> listener.onAdHidden(ad));
    }

    void reward(MaxAd ad) {
    }
}
