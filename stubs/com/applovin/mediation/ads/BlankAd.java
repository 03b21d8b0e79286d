// Stand-in for AppLovin MAX (the ad service is not rebuilt here): the blank ad its loads fill with,
// which earns no revenue.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;

final class BlankAd implements MaxAd {
    private final String format;

    BlankAd(String format) {
        this.format = format;
    }

    @Override
    public double getRevenue() {
        return 0;
    }

    @Override
    public String toString() {
        return "MaxAd{format=" + format + "}";
    }
}
