package org.cocos2dx.cpp;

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
import com.hala.line.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts a single AdMob native ad and reloads it on a timer. The ad in lastNativeAd belongs to this
 * view and is destroyed before a newer one replaces it.
 */
public class AdmobNativeAds extends RelativeLayout {
  Activity activity;
  /**
   * Milliseconds between requests. The default of 30000 is 30 s. setNativeAdInterval overwrites
   * it.
   */
  int timeInterval = 30000;
  AdLoader adLoader;
  NativeAd lastNativeAd;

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

  private boolean isActive = true; // Variable, um den Status zu verfolgen

  /**
   * While paused, this skips the load and reschedules itself, so polling continues every
   * timeInterval until onResume. loadAd must already have run once so that activity is set.
   */
  private void doCheckRequestAds() {
    if (isActive) {
      loadAd(activity);  // Lade Anzeige nur, wenn aktiv
    } else {
      callRequestDelay(timeInterval);  // Plane erneut, wenn inactive
    }
  }

  /**
   * Each call queues one more delayed check on this view's handler.
   */
  public void callRequestDelay(long timeInterval) {
    postDelayed(new Runnable() {
      public void run() {
        doCheckRequestAds();
      }
    }, timeInterval);

  }

  public void destroyLast() {
    this.removeAllViews();
    if (lastNativeAd != null) {
      lastNativeAd.destroy();
      lastNativeAd = null;
    }
  }

  /**
   * The loader is built only on the first call and then reused. Its listener inflates with the
   * activity passed on that first call, not with later arguments.
   */
  public void loadAd(Activity activity) {
    this.activity = activity;
    if (adLoader == null) {
      adLoader = new AdLoader.Builder(activity, "YOUR_ADMOB_NATIVE_AD_UNIT_ID")
          .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
              // Destroy the previous ad and clear its view before inflating the new one, so only
              // one NativeAd is held at a time.
              destroyLast();
              NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.admob_native_manual, null);
              populateNativeAdView(nativeAd, adView);
              removeAllViews();
              addView(adView);
              // Stored only after it is shown, so the next load's destroyLast frees it.
              lastNativeAd = nativeAd;
            }
          })
          .withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
              // Code to be executed when the user clicks on an ad.
              super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
              // Code to be executed when the user is about to return
              // to the app after tapping on an ad.
              super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
              // Code to be executed when an ad request fails.
              super.onAdFailedToLoad(adError);
              Log.e("abc", "Admob Native onAdFailedToLoad " + adError.getMessage());
              // A failed request retries after the same interval as a success.
              callRequestDelay(timeInterval);
            }

            @Override
            public void onAdImpression() {
              // Code to be executed when an impression is recorded
              // for an ad.
              super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
              // Code to be executed when an ad finishes loading.
              super.onAdLoaded();
              Log.e("abc", "Admob Native onAdLoaded");
              // The next refresh is scheduled here rather than in onNativeAdLoaded.
              callRequestDelay(timeInterval);
            }

            @Override
            public void onAdOpened() {
              // Code to be executed when an ad opens an overlay that
              // covers the screen.
              super.onAdOpened();
            }

            @Override
            public void onAdSwipeGestureClicked() {
              super.onAdSwipeGestureClicked();
            }
          })
          .build();
    }

    // Start loading the ad in the background.
    adLoader.loadAd(new AdRequest.Builder().build());
  }

  public void onPause() {
    // Queued checks still fire, but the next one skips the load and reschedules.
    isActive = false;
  }

  public void onResume() {
    isActive = true;
  }

  public void populateNativeAdView(NativeAd nativeAd,
      NativeAdView adView) {
    // Set the ad assets.
    TextView txtHeadline = adView.findViewById(R.id.native_title);
    txtHeadline.setText(nativeAd.getHeadline());
    adView.setHeadlineView(txtHeadline);

    TextView txtBody = adView.findViewById(R.id.native_textbody);
    txtBody.setText(nativeAd.getBody());
    adView.setBodyView(txtBody);

    ImageView ivIcon = adView.findViewById(R.id.native_icon);
    // With no icon, the first non-null image is used. An empty image list leaves the icon view
    // unchanged.
    if (nativeAd.getIcon() == null) {
      List<NativeAd.Image> imageList = nativeAd.getImages();
      for (int i = 0; i < imageList.size(); i++) {
        if (imageList.get(i) != null) {
          ivIcon.setImageDrawable(imageList.get(i).getDrawable());
          break;
        }
      }
    } else {
      ivIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
    }
    adView.setIconView(ivIcon);


    Button btnCallToAction = adView.findViewById(R.id.native_button);
    btnCallToAction.setText(nativeAd.getCallToAction());
    adView.setCallToActionView(btnCallToAction);

    // The layout's native_option_contentview must be an AdChoicesView, or this cast throws.
    adView.setAdChoicesView((AdChoicesView) adView.findViewById(R.id.native_option_contentview));

    // Important: Register the native ad view.
    adView.setNativeAd(nativeAd);
  }

  /**
   * Expects {"default": seconds}; for example, {"default": 45} gives 45000 ms. Bad JSON or a
   * missing key leaves the interval unchanged.
   */
  public void setNativeAdInterval(String jsonData) {
    try {
      JSONObject jsonObject = new JSONObject(jsonData);
      timeInterval = jsonObject.getInt("default") * 1000;
    } catch (JSONException e) {
    }
  }
}
