// Stand-in for AppLovin MAX (the ad service is not rebuilt here): the SDK; its start answers later.
package com.applovin.sdk;

import android.content.Context;

import standin.StandIns;

public final class AppLovinSdk {
    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(Context context) {
        // A fresh object per call, whereas the real SDK returns one shared instance.
        return new AppLovinSdk();
    }

    public void setMediationProvider(String mediationProvider) {
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        StandIns.later(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration() {
        }));
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
