// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): a banner view. A load fills it with a
// blank banner of its size (a collapsible request also opens its overlay) and reports a paid event
// of no revenue.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.StandIns;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private AdListener adListener = new AdListener() {
    };
    private OnPaidEventListener paidListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The ad unit id is ignored in this stub, while the SDK keeps it and needs it set before a
     * load.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public void loadAd(AdRequest request) {
        boolean collapsible = request.extras.values().stream().anyMatch(b -> b.containsKey("collapsible"));
        StandIns.load("admob", () -> {
            if (destroyed) {
                return;
            }
            StandIns.fill(this, adSize.width, adSize.height);
            adListener.onAdLoaded();
            if (collapsible) {
                adListener.onAdOpened();
            }
            if (paidListener != null) {
                // Every paid event reports zero micros in this stub.
                paidListener.onPaidEvent(new AdValue(0));
            }
        }, () -> {
            if (!destroyed) {
                adListener.onAdFailedToLoad(new LoadAdError("No fill"));
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
