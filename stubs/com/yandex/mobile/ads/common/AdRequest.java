// Stand-in for Yandex Mobile Ads (the ad service is not rebuilt here): a banner request.
package com.yandex.mobile.ads.common;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
