/*
 * Forwards AdMob's reward-earned event to AdManager.onRewardSuccess, then clears admobReward so
 * canShowRewarded reports false and a new load can start.
 */
package com.unity3d.player;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class RewardEarnedListener implements OnUserEarnedRewardListener {
    final AdManager adManager;

    RewardEarnedListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        this.adManager.onRewardSuccess();

        this.adManager.admobReward = null;
    }
}
