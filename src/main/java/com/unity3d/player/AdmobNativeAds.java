/*
 * Shows one AdMob native ad inside this layout and keeps replacing it on a timer. loadAd builds a
 * single AdLoader once and sends a request. When an ad arrives, the previous ad is destroyed, the
 * new one is bound into an inflated NativeAdView, and that view becomes the only child. Both the
 * load-success and load-failure callbacks post callRequestDelay(timeInterval), so requests repeat
 * at that interval. The repeat checks isActive, which onResume and onPause toggle, so while paused
 * it only waits and checks again.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobNativeAds extends RelativeLayout {
    public AdmobNativeAds(Context context) {
        super(context);
    }

    public AdmobNativeAds(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdmobNativeAds(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdmobNativeAds(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    AdLoader adLoader;
    NativeAd lastNativeAd;
    /**
     * Delay in milliseconds before the next request, used after every load result and while
     * inactive. It stays 30000 until setNativeAdInterval parses a value.
     */
    int timeInterval = 30000;

    /**
     * Expects a JSON object whose "default" key holds seconds, so {"default":45} sets 45000 ms.
     * Malformed text, a missing key or a non-integer value throws JSONException, which is caught,
     * so the earlier interval stays.
     */
    public void setNativeAdInterval(String interval) {
        try {
            JSONObject jsonObject = new JSONObject(interval);
            timeInterval = jsonObject.getInt("default") * 1000;
        } catch (JSONException jsonException) {
        }
    }


    Activity activity;

    /**
     * The activity is stored so doCheckRequestAds can call this again later. The loader and its
     * listeners are built only on the first call, and every later call reuses that loader for a
     * fresh AdRequest.
     */
    public void loadAd(Activity activity) {
        this.activity = activity;
        if (adLoader == null) {
            adLoader = new AdLoader.Builder(activity, HalaConfig.ID_ADMOB_NATIVE)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            Log.d("abc","onNativeAdLoaded");

                            // Removes the shown view and destroys the previous ad before the new
                            // one is inflated, so at most one loaded ad is held at a time.
                            destroyLast();
                            // Inflated with no parent; addView below attaches it after the old
                            // children are cleared.
                            NativeAdView nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.admob_native_manual, null);

                            populateNativeAdView(nativeAd, nativeAdView);
                            removeAllViews();
                            addView(nativeAdView);
                            // Kept once shown, so the next load's destroyLast frees it.
                            lastNativeAd = nativeAd;
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();

                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Log.e("abc", "Admob Native onAdFailedToLoad " + loadAdError.getMessage());
                            // A failed load still schedules the next attempt, so the refresh chain
                            // keeps going without a fill.
                            callRequestDelay(timeInterval);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("abc", "Admob Native onAdLoaded");
                            // Each successful load schedules the next request, one interval after
                            // this callback.
                            callRequestDelay(timeInterval);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdSwipeGestureClicked() {
                            super.onAdSwipeGestureClicked();
                        }
                    }).build();
        }
        adLoader.loadAd(new AdRequest.Builder().build());
        Log.d("abc", "native ads loadad");


    }

    public void callRequestDelay(long delayTime) {
        // Posted to this view, so the Runnable runs on the UI thread after delayTime milliseconds.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                doCheckRequestAds();
            }
        }, delayTime);
    }

    // Reloads while active; otherwise waits another interval.
    private void doCheckRequestAds() {
        // isActive follows the host activity's pause state, so no request is made while paused,
        // but the timer keeps checking again.
        if (isActive) {
            this.loadAd(activity);
        } else {
            callRequestDelay(timeInterval);
        }
    }

    public void destroyLast() {
        this.removeAllViews();
        if (lastNativeAd != null) {
            lastNativeAd.destroy();
            lastNativeAd = null;
        }
    }

    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set ad assets.
        TextView tvTitle=adView.findViewById(R.id.native_title);
        tvTitle.setText(nativeAd.getHeadline());
        adView.setHeadlineView(tvTitle);
        TextView tvTextBody = adView.findViewById(R.id.native_textbody);
        tvTextBody.setText(nativeAd.getBody());
        adView.setBodyView(tvTextBody);
        ImageView ivIcon = adView.findViewById(R.id.native_icon);
        // With no icon, the first non-null entry of the image list is used. If the list has no
        // such entry, the icon view keeps what the layout gave it.
        if (nativeAd.getIcon() == null) {
            List<NativeAd.Image> images = nativeAd.getImages();
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i) != null) {
                    ivIcon.setImageDrawable(images.get(i).getDrawable());
                    break;
                }
            }

        } else {
            ivIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
        }

        adView.setIconView(ivIcon);
        Button button = adView.findViewById(R.id.native_button);
        button.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(button);
        AdChoicesView adChoicesView = adView.findViewById(R.id.native_option_contentview);
        // Every asset view is registered before setNativeAd, which is called last so the ad is
        // bound to an adView whose asset views are already set.
        adView.setAdChoicesView(adChoicesView);
        // Call the NativeAdView's setNativeAd method to register the
        // NativeAdObject.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Starts true, so the first scheduled reload runs even if onResume was never called.
     */
    private boolean isActive = true;

    public void onResume() {
        isActive = true;
    }

    public void onPause() {
        isActive = false;
    }
}
