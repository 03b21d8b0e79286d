/*
 * Hosts the Unity player and the ad views that overlay it. onCreate wraps the Unity view in a
 * RelativeLayout, adds a full-size native-ad container hidden above it, and starts the consent
 * flow. Once consent allows ads, or the consent update fails, Unity receives a "startAds" message.
 * The public banner and native-ad methods post their work through mHandler onto the main thread.
 * They create an AdManager or AdmobNativeAds only once. Pause and resume are forwarded to
 * whichever of those exists, and ad revenue goes to Unity as JSON.
 */
package com.unity3d.player;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.AdValue;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomActivity extends UnityPlayerActivity {

    /**
     * Static handle to the running activity, assigned in onCreate before super.onCreate runs.
     */
    public static CustomActivity INSTANCE = null;
    public RelativeLayout frameLayout;

    /**
     * Created with the activity on the main thread, so every Runnable posted here touches views on
     * that thread.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        INSTANCE = this;

        super.onCreate(savedInstanceState);
        frameLayout = new RelativeLayout(this);
        setContentView(frameLayout);
        frameLayout.addView(mUnityPlayer);
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) mUnityPlayer.getLayoutParams();
        mUnityPlayer.setLayoutParams(lp);
        mUnityPlayer.requestFocus();
        // Added after the Unity player so it draws on top. It stays GONE until showNativeAds1
        // makes it visible.
        nativeAdContainer = new RelativeLayout(this);
        frameLayout.addView(nativeAdContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nativeAdContainer.setVisibility(View.GONE);

        requestConcent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both ad objects are created lazily by later calls, so either may still be null here.
        if (adManager != null) {
            adManager.onPause();
        }
        if (admobNativeAds != null) {
            admobNativeAds.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adManager != null) {
            adManager.onResume();
        }
        if (admobNativeAds != null) {
            admobNativeAds.onResume();
        }
    }


    private ConsentInformation consentInformation;

    private void requestConcent() {
        if (consentInformation == null) {
            consentInformation = UserMessagingPlatform.getConsentInformation(this);

        }
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .build();

        // On a successful update the consent form is loaded and shown only if needed. On an update
        // error, ads are started without checking canRequestAds.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                // Consent has been gathered.
                                Log.e("abc", "Consent has been gathered");
                                // This callback runs whether or not loadAndShowError is set, so
                                // afterConsent decides from canRequestAds alone.
                                afterConsent();
                            }
                    );


                },
                requestConsentError -> {

                    Log.e("abc", "Consent has been failed");
                    startAds();
                });


    }


    private void afterConsent() {
        // If consent does not permit requests, Unity never receives "startAds" on this path.
        if (consentInformation.canRequestAds()) {
            startAds();
        }
    }

    private AdManager adManager;

    public void startRequestBanner(boolean backfill) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("abc", "startRequestBanner " + (adManager == null));
                // Only the first call builds the AdManager. Later calls, including
                // startRequestYandexBanner, do nothing once one exists.
                if (adManager == null) {
                    adManager = new AdManager(CustomActivity.this);
                    frameLayout.addView(adManager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    adManager.setActivity(CustomActivity.this);
                    adManager.setBannerType(AdManager.ADS_ADMOB);

                    adManager.showBannerAds();
                    // The backfill flag is applied after showBannerAds has been called.
                    adManager.setBackfillMax4AdmobBanner(backfill);
                }

            }
        });
    }
    public void startRequestYandexBanner() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("abc", "startRequestBanner " + (adManager == null));
                if (adManager == null) {
                    adManager = new AdManager(CustomActivity.this);
                    frameLayout.addView(adManager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    adManager.setActivity(CustomActivity.this);
                    adManager.setBannerType(AdManager.ADS_YANDEX);

                    adManager.showBannerAds();
                }

            }
        });
    }

    public void hideBannerAds() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Does nothing if no banner method has created the AdManager yet.
                if (adManager != null) {
                    adManager.hideBannerAds();
                }
            }
        });
    }

    public void onAdRevenuePaid(AdValue adValue) {
        JSONObject adJson = new JSONObject();
        try {
            adJson.put("isApplovin", false);
            // AdMob reports micros, so 2500 micros becomes 0.0025 in currency units. The MaxAd
            // overload passes getRevenue unchanged.
            adJson.put("rev", adValue.getValueMicros() / 1000000d);
            adJson.put("networkName", "");
            adJson.put("adUnit", "");
            adJson.put("adFormat", "");
            adJson.put("adPlacement", "");
        } catch (JSONException e) {
            // A JSONException from put is rethrown unchecked, so it propagates to the caller.
            throw new RuntimeException(e);
        }
        UnityPlayer.UnitySendMessage("SDKs", "onRevFromNative", adJson.toString());
    }

    public void onAdRevenuePaid(MaxAd ad) {
        JSONObject adJson = new JSONObject();
        try {
            adJson.put("isApplovin", true);
            adJson.put("rev", ad.getRevenue());
            adJson.put("networkName", "");
            adJson.put("adUnit", "");
            adJson.put("adFormat", "");
            adJson.put("adPlacement", "");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        UnityPlayer.UnitySendMessage("SDKs", "onRevFromNative", adJson.toString());
    }

    public void startAds() {
        UnityPlayer.UnitySendMessage("SDKs", "startAds", "");
    }

    int nativeAdMinY;
    int nativeAdMaxY;

    public void requestNativeAds(int minY, int maxY) {
        // Orders the pair so min is never above max, so (900, 600) is stored as min 600 and max
        // 900. The fields are set on the caller's thread before the posted createNativeAds reads
        // them.
        nativeAdMinY = Math.min(minY, maxY);
        nativeAdMaxY = Math.max(minY, maxY);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                createNativeAds();
            }
        });

    }

    RelativeLayout nativeAdContainer;
    int nativeType = 1;
    String nativeCustomInterval = "";

    public void showNativeAds1() {
        // The flag changes at once, but visibility changes only when the posted Runnable runs on
        // the main thread.
        isShowingNative = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (nativeAdContainer != null) {
                    nativeAdContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    boolean isShowingNative = false;

    public void hideNativeAds() {
        isShowingNative = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (nativeAdContainer != null) {
                    nativeAdContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    public void createNativeAds() {
        if(nativeAdContainer==null) return;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Log.e("abc", "createNativeAds " + width + " " + height);
        // Only on tall screens
        if (((float) height) / ((float) width) < 1.7f) return;

        // The ad box is 60 mm by 21.25 mm, converted to pixels for this display.
        float minWidthPx = mm2px(60);
        float minHeightPx = mm2px(21.25f);

        // A band of 12 mm or less, in pixels, gets no ad.
        if (nativeAdMaxY - nativeAdMinY <= mm2px(12)) return;

        if (width < minWidthPx) return;
        // Shrink the ad when the free band is lower than its height
        float scaleRate = 1f;
        if (minHeightPx > nativeAdMaxY - nativeAdMinY) {
            // Example: a 15 mm band gives 15 / 21.25, about 0.71. A band of 21.25 mm or more keeps
            // scale 1.
            scaleRate = (nativeAdMaxY - nativeAdMinY) / minHeightPx;
        }

        if (nativeType == 1) {

            // Only one instance is ever created, so later calls with a new band leave its position
            // unchanged.
            if (admobNativeAds != null) {
                return;
            }
            admobNativeAds = new AdmobNativeAds(this);

            admobNativeAds.setNativeAdInterval(nativeCustomInterval);
            admobNativeAds.loadAd(this);
            nativeAdContainer.addView(admobNativeAds, (int) minWidthPx, (int) minHeightPx);
            RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) admobNativeAds.getLayoutParams();
            mlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            mlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // The margin is measured from the container bottom and centres the box on the band
            // midpoint. With min 300, max 700 and a 250 px box, the margin is 500 - 125 = 375, so
            // the box spans 375 to 625.
            mlp.bottomMargin = (nativeAdMaxY + nativeAdMinY) / 2 - (int) (minHeightPx / 2);
            admobNativeAds.setLayoutParams(mlp);
            // Scaling pivots on the view centre by default, so the shrunk ad stays centred on the
            // band midpoint.
            admobNativeAds.setScaleX(scaleRate);
            admobNativeAds.setScaleY(scaleRate);
        }
    }

    AdmobNativeAds admobNativeAds;

    // mm
    private int mm2px(float value) {
        // The pixel result is truncated toward zero by the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, value, getResources().getDisplayMetrics());
    }

    // dp
    private int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public int pxToDp(float px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Divides by density and truncates, so 300 px at density 2.0 gives 150.
        return (int) (px / displayMetrics.density);
    }
}
