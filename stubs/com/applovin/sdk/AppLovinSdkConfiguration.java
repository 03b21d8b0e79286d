// Stand-in for AppLovin MAX (the ad service is not rebuilt here): the configuration the SDK starts with.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
