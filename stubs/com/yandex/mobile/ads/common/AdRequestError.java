// Stand-in for Yandex Mobile Ads (the ad service is not rebuilt here): a failed load.
package com.yandex.mobile.ads.common;

public class AdRequestError {
}
