// Stand-in for AppLovin MAX (the ad service is not rebuilt here): a rewarded ad; its show gives the
// reward before it is hidden. Each getInstance makes a new one.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends FullscreenAd {
    private MaxRewardedAdListener rewardedListener;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, "REWARDED");
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // A new object per call, whereas real MAX shares one instance per ad unit ID.
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
        this.rewardedListener = listener;
    }

    @Override
    void reward(MaxAd ad) {
        rewardedListener.onUserRewarded(ad, new com.applovin.mediation.MaxReward() {
        });
    }
}
