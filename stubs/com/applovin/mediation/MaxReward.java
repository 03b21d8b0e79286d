// Stand-in for AppLovin MAX (the ad service is not rebuilt here): the reward a rewarded ad gives.
package com.applovin.mediation;

public interface MaxReward {
}
