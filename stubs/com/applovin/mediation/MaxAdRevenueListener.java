// Stand-in for AppLovin MAX (the ad service is not rebuilt here): hears an ad's revenue.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
