// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): the reward a rewarded ad gives.
package com.google.android.gms.ads.rewarded;

/**
 * This RewardItem has no amount or type, which the SDK's RewardItem gives.
 */
public interface RewardItem {
}
