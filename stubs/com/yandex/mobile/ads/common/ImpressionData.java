// Stand-in for Yandex Mobile Ads (the ad service is not rebuilt here): an impression's data.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
