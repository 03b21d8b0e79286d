/*
 * Attached to each AdMob rewarded ad by showRewarded. Whether the ad is dismissed or fails to
 * show, it clears admobReward, starts a replacement load, and asks AdManager to report a close if
 * no reward arrives within 300 ms.
 */
package com.unity3d.player;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class RewardedFullScreenCallback extends FullScreenContentCallback {
    final AdManager adManager;

    RewardedFullScreenCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();

        this.adManager.admobReward = null;

        this.adManager.requestAdmobRewardedVideo();

        this.adManager.doCheckCancelRewardVideo();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);

        this.adManager.admobReward = null;

        this.adManager.requestAdmobRewardedVideo();

        this.adManager.doCheckCancelRewardVideo();
    }
}
