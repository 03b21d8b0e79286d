package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.hala.line.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one AppLovin MAX native ad at a time. The refresh interval can be set per ad network.
 */
public class MaxNativeAds extends RelativeLayout {
  int nativeAdInterval = 30000;
  /**
   * Keys are network-name prefixes and values are delays in milliseconds.
   */
  HashMap<String, Integer> nativeIntervalMap = new HashMap<>();
  Activity activity;
  MaxAd loadedNativeAd;

  MaxNativeAdView maxNativeAdView;
  MaxNativeAdLoader nativeAdLoader;

  public MaxNativeAds(Context context) {
    super(context);
  }

  public MaxNativeAds(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MaxNativeAds(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public MaxNativeAds(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  private boolean isActive = true; // Variable, um den Status zu verfolgen

  private void doCheckRequestAds() {
    if (isActive) {
      loadAd(activity);  // Lade Anzeige nur, wenn aktiv
    } else {
      callRequestDelay(nativeAdInterval);  // Plane erneut, wenn inactive
    }
  }

  /**
   * The one request that is waiting. A new call replaces it, so only one reload loop runs.
   */
  Runnable pendingRequest;

  public void callRequestDelay(long timeInterval) {
    removeCallbacks(pendingRequest);
    pendingRequest = new Runnable() {
      public void run() {
        doCheckRequestAds();
      }
    };
    postDelayed(pendingRequest, timeInterval);

  }

  /**
   * Each call adds one more hidden ad view to this layout, removed again when its load fails or
   * its ad is not shown, and replaces the loader's listener. The loader itself is created only once.
   */
  public void loadAd(Activity activity) {
    this.activity = activity;
    if (nativeAdLoader == null) {
      nativeAdLoader = new MaxNativeAdLoader("YOUR_MAX_NATIVE_AD_UNIT_ID", activity);
    }

    // Create a native ad view.
    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.max_native_manual)
        .setTitleTextViewId(R.id.native_title)
        .setIconImageViewId(R.id.native_icon)
        .setMediaContentViewGroupId(R.id.native_media_contentview)
        .setBodyTextViewId(R.id.native_textbody)
        .setCallToActionButtonId(R.id.native_button)
        .setOptionsContentViewGroupId(R.id.native_option_contentview)
        .build();
    MaxNativeAdView adView = new MaxNativeAdView(binder, activity);

    adView.setVisibility(View.GONE);
    addView(adView);
    nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
      @Override
      public void onNativeAdClicked(MaxAd ad) {
        super.onNativeAdClicked(ad);
        Log.e("abc", "onNativeAdClicked ");
      }

      @Override
      public void onNativeAdExpired(MaxAd ad) {
        super.onNativeAdExpired(ad);
        // An expired ad is reloaded after 1 s, in place of the request already waiting.
        callRequestDelay(1000);
      }

      @Override
      public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        super.onNativeAdLoadFailed(adUnitId, error);
        // Failures retry after 20 s, whatever interval is configured.
        removeView(adView);
        callRequestDelay(20000);
      }

      @Override
      public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
        super.onNativeAdLoaded(maxNativeAdView, ad);
        Log.e("abc", "onNativeAdsLoaded " + ad.getNetworkName());
        String networkName = ad.getNetworkName().toLowerCase();
        long timeInterval = nativeAdInterval;
        // The match is a case-insensitive prefix check, so a key "Google" matches "Google AdMob".
        // If several keys match, the last one in HashMap iteration order wins, and that order is
        // unspecified.
        List<String> keyList = new ArrayList<>(nativeIntervalMap.keySet());
        for (int ii = 0; ii < keyList.size(); ii++) {
          if (networkName.startsWith(keyList.get(ii).toLowerCase())) {
            timeInterval = nativeIntervalMap.get(keyList.get(ii));
          }
        }
        Log.e("abc", "native interval = " + timeInterval);
        // A delay of 0 or less means the new ad is not shown but destroyed with its view, and the
        // next request follows after 5000 ms.
        if (timeInterval > 0) {
          // The swap is posted so that the views change on the UI thread.
          post(new Runnable() {
            @Override
            public void run() {
              // Replace the previously shown ad view with the new one
              if (maxNativeAdView != null) {
                removeView(maxNativeAdView);
                maxNativeAdView = null;
                // The previous ad is destroyed only after its view is detached.
                nativeAdLoader.destroy(loadedNativeAd);
              }
              maxNativeAdView = nativeAdView;
              loadedNativeAd = ad;
              if (maxNativeAdView != null) {
                maxNativeAdView.setVisibility(View.VISIBLE);
                // Icon and media stay hidden for 200 ms, then whichever has content is shown, with
                // the icon preferred.
                nativeAdView.findViewById(R.id.native_icon).setVisibility(View.INVISIBLE);
                nativeAdView.findViewById(R.id.native_media_contentview).setVisibility(View.INVISIBLE);
                // Show the icon if one was loaded, otherwise the media content
                nativeAdView.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    if (((ImageView) nativeAdView.findViewById(R.id.native_icon)).getDrawable() != null) {
                      nativeAdView.findViewById(R.id.native_icon).setVisibility(View.VISIBLE);
                      nativeAdView.findViewById(R.id.native_media_contentview).setVisibility(View.GONE);
                    } else {
                      nativeAdView.findViewById(R.id.native_icon).setVisibility(View.GONE);
                      nativeAdView.findViewById(R.id.native_media_contentview).setVisibility(View.VISIBLE);
                    }
                  }
                }, 200);
              }
            }
          });
        }
        if (timeInterval <= 0) {
          removeView(adView);
          nativeAdLoader.destroy(ad);
          timeInterval = 5000;
        }
        callRequestDelay(timeInterval);
      }
    });

    nativeAdLoader.loadAd(adView);
  }

  public void onPause() {
    isActive = false;
  }

  public void onResume() {
    isActive = true;
  }

  /**
   * Expects {"default": s, "list": [{"name": n, "delay": s}]} with seconds converted to ms; for
   * example, delay 60 gives 60000. Existing map entries are kept and a repeated name overwrites.
   * On a JSON error, values parsed before it stay applied.
   */
  public void setNativeAdInterval(String jsonData) {
    try {
      JSONObject jsonObject = new JSONObject(jsonData);
      nativeAdInterval = jsonObject.getInt("default") * 1000;
      JSONArray jsonArray = jsonObject.getJSONArray("list");
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject item = jsonArray.getJSONObject(i);
        String name = item.getString("name");
        int delay = item.getInt("delay") * 1000;
        nativeIntervalMap.put(name, delay);
      }
    } catch (JSONException e) {
    }
  }
}
