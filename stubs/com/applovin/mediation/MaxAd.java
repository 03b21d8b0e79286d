// Stand-in for AppLovin MAX (the ad service is not rebuilt here): a loaded ad and its revenue.
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();
}
