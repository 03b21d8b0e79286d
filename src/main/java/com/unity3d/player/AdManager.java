/*
 * Hosts banner ads from three mediation SDKs (Google Mobile Ads, Yandex Mobile Ads and AppLovin
 * MAX) in stacked containers inside this layout, and loads and shows interstitial, rewarded and
 * app-open ads on whichever network each format is set to. setActivity must run first, because it
 * builds the containers, stores the activity every SDK call uses and starts a 2-second tick that
 * drives banner rotation and a delayed switch to a second banner network. The banner, interstitial
 * and rewarded setters store a validated network code and post requestAds 200 ms later on the
 * shared mHanler. requestAds checks consent and a throttle, then calls per-network reload methods
 * that start each SDK once and request only the formats assigned to that network. Failed loads
 * retry through delayed runnables, reward results reach a single held RewardedVideoCallback
 * through onRewardSuccess or onRewardClose, and revenue events are forwarded to
 * CustomActivity.INSTANCE.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import java.util.Date;
import java.util.UUID;
import java.util.Vector;

public class AdManager  extends LinearLayout implements MaxAdRevenueListener{

    /**
     * Network codes shared by all the type setters. The verify methods turn any other value into
     * ADS_ADMOB, except for open ads, where it becomes 0.
     */
    public static final int ADS_ADMOB = 1;
    public static final int ADS_YANDEX = 2;
    public static final int ADS_APPLOVIN = 3;
    /**
     * Period of the tick in milliseconds. Each tick subtracts exactly this amount from the banner
     * countdowns in processTimeBanner, even when the post ran late.
     */
    private static final long TIMER_DELAY = 2000;


    private Activity activity;
    /**
     * Each network has one container, added full-size to this layout. A reload that wants a banner
     * makes its own container VISIBLE and the other two GONE, so the visible container gets the
     * whole area.
     */
    private LinearLayout admobContainer;
    private LinearLayout yandexContainer;
    private LinearLayout applovinContainer;
    private final boolean BANNER_ENABLED = true;
    private final boolean INTER_ENABLED = false;
    private final boolean REWARDED_ENABLED = false;
    private final boolean OPEN_ENABLED = false;


    /**
     * Each is -1 until its setter runs. After that it holds an ADS_ code, or 0 for open ads. The
     * delayed retry runnables read these again, so a retry does nothing once the format has moved
     * to another network.
     */
    private int _currentBannerType = -1;
    private int _currentInterType = -1;
    private int _currentRewardType = -1;
    private int _currentOpenAdsType = -1;

    /**
     * Together with _2ndBannerTime, this describes a one-shot switch. processTimeBanner counts the
     * delay down, and when it reaches zero or below it calls setBannerType with this code, unless
     * the code is still -1.
     */
    private int _2ndBannerType = -1;
    private long _2ndBannerTime = -1;
    private boolean isAllPriceBanner = false;

    /**
     * When this is true and the banner type is ADS_ADMOB, a MAX banner is also loaded in
     * applovinContainer. The AdMob load and failure callbacks then swap which container is visible
     * and stop or restart MAX auto-refresh.
     */
    private boolean backfillMax4AdmobBanner = false;


    private com.google.android.gms.ads.appopen.AppOpenAd admobOpenAd = null;

    private BannerAdView yandexBanner = null;
    private InterstitialAdLoader yandexInterAdLoader  = null;
    private com.yandex.mobile.ads.interstitial.InterstitialAd yandexInter;
    private boolean yandexInter4Reward = false;
    /**
     * Time of the last requestAds that got past both of its checks. Starting at 0 lets the first
     * unforced call pass the 3-hour throttle.
     */
    private long _lastRequest = 0;
    /**
     * Set by onPause and cleared by onResume. While it is set, yandexRunnable reschedules itself
     * instead of loading.
     */
    private boolean isPaused = false;
    /**
     * Created without a looper argument, so it is bound to the looper of the thread that
     * constructs this view. It is shared by the refresh, Yandex reload, retry and delayed-show
     * runnables.
     */
    private Handler mHanler = new Handler();

    /**
     * Each refresh runnable removes both runnables before it runs. A forced refresh and an
     * unforced one queued close together therefore collapse into whichever fires first.
     */
    private Runnable refreshTypeRunnable = new Runnable() {
        @Override
        public void run() {
            mHanler.removeCallbacks(refreshTypeRunnable);
            mHanler.removeCallbacks(refreshTypeNotForceRunnable);

            // A forced request skips the 3-hour throttle in requestAds.
            requestAds(true);
        }
    };

    private Runnable refreshTypeNotForceRunnable = new Runnable() {
        @Override
        public void run() {
            mHanler.removeCallbacks(refreshTypeRunnable);
            mHanler.removeCallbacks(refreshTypeNotForceRunnable);

            // An unforced request is subject to the throttle, so a resume within 3 h of the last
            // request loads nothing.
            requestAds(false);
        }
    };

    private long pauseTime = Long.MAX_VALUE;

    /**
     * When this is true, requestAds returns early until the consent flow in setGatherPermission
     * sets permisstionGatherred. setDefaultAds clears it, which opens the gate even if consent was
     * never gathered.
     */
    private boolean needGatherPermission = false;

    /**
     * Becomes true when the consent flow ends, whether or not consent was granted. While consent
     * is asked and this is false, requestAds does nothing.
     */
    private boolean permisstionGatherred = false;

    /**
     * These guards are set before an AdMob load and cleared in both of its load callbacks. A
     * second request made while a load is in flight is ignored.
     */
    private boolean admobBannerRequesting = false;
    private boolean admobInterRequesting = false;
    private boolean admobRewardRequesting = false;
    /**
     * Becomes true after the AdMob banner loads and false after it fails. The MAX banner's load
     * callback reads it to decide whether to stop MAX auto-refresh in backfill mode.
     */
    private boolean admobBannerLoaded = false;

    /**
     * Reloads the Yandex banner every 60 s and is posted by delayCallYandexBanner after each load
     * result. It does nothing once the banner type is no longer Yandex, which ends the cycle.
     * While paused it posts itself again instead of loading.
     */
    private Runnable yandexRunnable = new Runnable() {
        @Override
        public void run() {
            if (_currentBannerType == ADS_YANDEX) {
                if (isPaused) {
                    Log.e("abc", "yandex not load ads when pause");
                    delayCallYandexBanner();
                } else {
                    Log.e("abc", "yandex load ads");
                    yandexBanner.loadAd(new AdRequest.Builder().build());
                }
            }
        }
    };

    /**
     * Set in the Yandex init callback. Later reloadYandex calls then skip MobileAds.initialize and
     * run their requests at once.
     */
    private boolean yandexInited = false;

    /**
     * Set either by the MAX init callback or by the 5-second fallback in reloadApplovin.
     * requestApplovinOpenAds defers itself until this is true.
     */
    private boolean isInitedSDK = false;

    /**
     * Set when requestApplovinOpenAds is called before the SDK is ready. The afterInit runnable in
     * reloadApplovin checks it and runs the open-ad load again.
     */
    private boolean isWaitReloadMaxOpen = false;

    private FrameLayout.LayoutParams maxLayoutParamAdaptive;
    private FrameLayout.LayoutParams maxLayoutParamNormal;

    /**
     * Set by the first successful MAX banner load and not cleared anywhere in this class. The
     * AdMob failure handler restarts MAX auto-refresh only when this is true.
     */
    private boolean maxBannerLoaded = false;

    /**
     * Created once by requestApplovinBanner and reused. Later calls only call loadAd on it.
     */
    private MaxAdView maxBanner = null;

    private MaxInterstitialAd applovinInter;

    private MaxRewardedAd applovinReward;

    private MaxInterstitialAd applovinInterOpen;

    private MaxAppOpenAd maxOpenAd;

    /**
     * True only between creating maxBanner and its first load result. It blocks re-entry during
     * that window, and onAdLoadFailed clears it, so only the first failed load schedules the 30 s
     * retry.
     */
    private boolean isRequestingMaxBanner = false;

    private boolean needCheckMaxBannerRefreshTime = true;

    /**
     * Cleared by each showRewarded. Once true, doCheckCancelRewardVideo no longer reports a close.
     */
    private boolean adRewardEarned = false;
    private boolean isInMixMode = false;
    /**
     * Index into listUnitBanner of the unit in use. setBannerUnits sets it to -1 so that the first
     * nextBannerUnit call lands on index 0.
     */
    private int currentBannerIndex = 0;
    private Vector<AdUnit> listUnitBanner = new Vector<>();
    /**
     * Milliseconds left for the current rotation unit. The value -1 disables rotation, because
     * processTimeBanner only counts it down while it is 0 or more.
     */
    private long time2NextBannerUnit = -1;

    /**
     * Total tick time in milliseconds. Nothing is added while paused, because onPause removes the
     * tick.
     */
    private long timeShow = 0;
    private long time2CheckBannerNotShow = -1;


    /**
     * One step of the banner rotation: a network code and how long that network stays.
     * string2ListUnit overwrites duration with milliseconds, so the field default of 60 does not
     * reach the rotation through that path.
     */
    public static class AdUnit {
        public int type;
        public long duration = 60;
    }

    /**
     * Runs only timerRunnable. waitTickTime starts it and removeTickTime stops it.
     */
    private Handler dHandler = new Handler();

    /**
     * A tick that reposts itself. Each run advances the banner timers by TIMER_DELAY and then
     * posts the next run.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            onTimePlus(TIMER_DELAY);

            waitTickTime();
        }
    };



    public AdManager(Context context) {
        super(context);
    }

    public AdManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before the other methods. It stores the activity that every SDK call uses,
     * builds the three containers, hides this view until showBannerAds is called, and starts the
     * tick.
     */
    public void setActivity(Activity context) {
        activity = context;
        initAds();

        setVisibility(GONE);

        waitTickTime();
    }

    /**
     * Clears the consent gate, selects AdMob open ads and selects MAX for the other three formats.
     * Each of the three later setters cancels the refresh posted before it, so together they
     * produce one forced requestAds 200 ms after the last call.
     */
    public void setDefaultAds() {
        needGatherPermission = false;

        setOpenAdsType(ADS_ADMOB);

        setBannerType(ADS_APPLOVIN);
        setInterType(ADS_APPLOVIN);
        setRewardType(ADS_APPLOVIN);
    }

    /**
     * Posts an unforced refresh, so ads reload only if 3 h have passed since the last request. MAX
     * auto-refresh restarts only when the MAX container is the visible one, so it stays stopped
     * while AdMob covers it in backfill mode.
     */
    public void onResume() {
        waitRefreshType(false);

        if (admobBanner != null) {
            admobBanner.resume();
        }

        if (applovinContainer.getVisibility() == VISIBLE) {
            if (maxBanner != null) {
                maxBanner.startAutoRefresh();
                Log.e("abc", "maxBanner.startAutoRefresh 1");
            }
        }

        isPaused = false;

        waitTickTime();
    }

    /**
     * Pauses both banners and stops the tick. All banner countdowns stay frozen until onResume
     * restarts the tick.
     */
    public void onPause() {
        if (admobBanner != null) {
            admobBanner.pause();
        }

        if (maxBanner != null) {
            maxBanner.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            maxBanner.stopAutoRefresh();
            Log.e("abc", "maxBanner.stopAutoRefresh 2");
        }

        isPaused = true;

        removeTickTime();

        pauseTime = new Date().getTime();
    }

    /**
     * Cancels any pending refresh of either kind and posts a single one 200 ms later. A burst of
     * setter calls therefore yields one requestAds, and its force flag comes from the last call.
     */
    public void waitRefreshType(boolean refreshAds) {
        mHanler.removeCallbacks(refreshTypeRunnable);
        mHanler.removeCallbacks(refreshTypeNotForceRunnable);
        mHanler.postDelayed(refreshAds ? refreshTypeRunnable : refreshTypeNotForceRunnable, 200);
    }

    /**
     * Unknown codes become ADS_ADMOB. A forced refresh is posted even when the type is unchanged.
     * nextBannerUnit and the second-banner switch also change networks through this method.
     */
    public void setBannerType(int type) {
        Log.e("abc", "setBannerType " + type);

        _currentBannerType = verifyBannerType(type);

        waitRefreshType(true);

        if (_currentBannerType == ADS_APPLOVIN) {
            time2CheckBannerNotShow = 5 * 60 * 1000;
        }
        else {
            time2CheckBannerNotShow = -1;
        }
    }

    /**
     * Has an effect only after set2ndBannerDelay has given a positive delay. If this stays at -1,
     * the switch does nothing when the delay runs out.
     */
    public void set2ndBannerType(int type) {
        _2ndBannerType = type;
    }

    /**
     * Delay in milliseconds, lowered by 2000 on each tick. For example, 10000 switches on the
     * fifth tick. Zero or a negative value disables the switch.
     */
    public void set2ndBannerDelay(long timeInMilisecond) {
        _2ndBannerTime = timeInMilisecond;
    }

    /**
     * Unknown codes become ADS_ADMOB. A forced refresh is posted 200 ms later, and that refresh
     * also reloads the other formats.
     */
    public void setInterType(int type) {
        Log.e("abc", "setInterType " + type);

        _currentInterType = verifyInterType(type);

        waitRefreshType(true);
    }

    /**
     * Validated and refreshed the same way as setInterType.
     */
    public void setRewardType(int type) {
        _currentRewardType = verifyRewardType(type);

        waitRefreshType(true);
    }

    private ConsentInformation consentInformation;

    /**
     * Uses the stored activity, so setActivity must run first. With need true, it asks the consent
     * platform for an update and shows the form if one is required. The success path, the
     * form-error path and the update-error path all end by setting permisstionGatherred and
     * posting a forced refresh, so ads load either way. With need false, the gate opens at once
     * and no refresh is posted.
     */
    public void setGatherPermission(boolean need) {
        needGatherPermission = need;

        if (needGatherPermission) {
            ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                    .build();

            consentInformation = UserMessagingPlatform.getConsentInformation(activity);
            consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    () -> {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                activity,
                                formError -> {
                                    // A form error is only logged. The flow still counts as
                                    // finished below.
                                    if (formError != null) {
                                        // Consent has not been gathered.
                                        Log.w("fetch", String.format("%s: %s",
                                                formError.getErrorCode(),
                                                formError.getMessage()));
                                    }
                                    Log.e("abc", "Consent has been gathered");
                                    permisstionGatherred = true;

                                    waitRefreshType(true);
                                });
                        },
                    formError -> {
                        // Handle the error.
                        Log.w("abc", String.format("%s: %s", formError.getErrorCode(),
                                formError.getMessage()));

                        permisstionGatherred = true;

                        waitRefreshType(true);
                    });
        }
        else {
            permisstionGatherred = true;
        }
    }

    /**
     * Compares the raw code, so setting the same value again is skipped. The stored value goes
     * through verifyOpenAdsType. A change to AdMob loads its open ad.
     */
    public void setOpenAdsType(int type) {
        Log.e("abc", "setOpenAdsType " + type);

        if (_currentOpenAdsType != type) {
            _currentOpenAdsType = verifyOpenAdsType(type);

            if (_currentOpenAdsType == ADS_ADMOB) {
                requestAdmobOpenAds();
            }
        }
    }

    /**
     * A forced call (afterResume true) skips the throttle. Otherwise calls closer than 10800000 ms
     * (3 h) apart are dropped, and so are all calls while asked consent is still being gathered.
     * Networks reload in the order AdMob, Yandex, MAX.
     */
    public void requestAds(boolean afterResume) {
        if (needGatherPermission && !permisstionGatherred) {
            return;
        }

        if (!afterResume && System.currentTimeMillis() - _lastRequest < 3 * 60 * 60 * 1000) {
            return;
        }

        Log.e("abc", "requestAds");

        _lastRequest = System.currentTimeMillis();

        // In backfill mode, MAX reloads after AdMob. Its container therefore ends up visible until
        // the AdMob banner's onAdLoaded swaps the containers back.
        boolean useMaxBanner = _currentBannerType == ADS_APPLOVIN || (
                _currentBannerType == ADS_ADMOB && backfillMax4AdmobBanner);

        if (_currentBannerType == ADS_ADMOB || _currentInterType == ADS_ADMOB || _currentRewardType == ADS_ADMOB) {
            reloadAdmob(_currentBannerType == ADS_ADMOB,
                    _currentInterType == ADS_ADMOB, _currentRewardType == ADS_ADMOB);
        }

        if (_currentBannerType == ADS_YANDEX || _currentInterType == ADS_YANDEX || _currentRewardType == ADS_YANDEX) {
            reloadYandex(_currentBannerType == ADS_YANDEX,
                    _currentInterType == ADS_YANDEX, _currentRewardType == ADS_YANDEX);
        }

        if (useMaxBanner || _currentInterType == ADS_APPLOVIN || _currentRewardType == ADS_APPLOVIN) {
            reloadApplovin(useMaxBanner,
                    _currentInterType == ADS_APPLOVIN, _currentRewardType == ADS_APPLOVIN);
        }
        else {
            // When no MAX format is in use, the SDK is still started and a deferred open-ad load
            // can still run, but nothing else is requested.
            reloadApplovin(false,false, false);
        }
    }

    /**
     * Each container is MATCH_PARENT in both directions and places its banner at the bottom
     * center. The reload methods hide the other two containers, so the visible one gets the full
     * area.
     */
    private void initAds() {
        addView(admobContainer = new LinearLayout(getContext()), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        addView(yandexContainer = new LinearLayout(getContext()), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        addView(applovinContainer = new LinearLayout(getContext()), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        admobContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        yandexContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        applovinContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    /**
     * Shows only the AdMob container, then requests the banner, interstitial and rewarded ad that
     * are needed.
     */
    private void reloadAdmob(boolean needBanner, boolean needInter, boolean needReward) {
        // Container visibility changes only when a banner is wanted. A reload for interstitials or
        // rewarded ads alone leaves another network's banner showing.
        if (needBanner) {
            admobContainer.setVisibility(VISIBLE);
            yandexContainer.setVisibility(GONE);
            applovinContainer.setVisibility(GONE);
        }

        if (needBanner) {
            requestAdmobBanner();
        }

        if (needInter) {
            requestAdmobInterstitial();
        }

        if (needReward) {
            requestAdmobRewardedVideo();
        }
    }

    public int getCurrentBannerType() {
        return _currentBannerType;
    }

    public int getCurrentInterType() {
        return _currentInterType;
    }

    public int getCurrentRewardType() {
        return _currentRewardType;
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner, using the current
     * orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // For example, 1080 px at density 2.75 gives 392.7, which the cast truncates to 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    /**
     * Read each time requestAds runs and in the banner callbacks, so a change takes effect at the
     * next refresh.
     */
    public void setBackfillMax4AdmobBanner(boolean backfill) {
        backfillMax4AdmobBanner = backfill;
    }

    private AdView admobBanner;

    /**
     * Replaces the content of the AdMob container with a new AdView sized by getAdSize, then
     * attaches the revenue and load listeners. It does not destroy any earlier AdView;
     * callRequestBannerFromGame does that before calling it.
     */
    private void generateAdmobBanner() {
        admobContainer.removeAllViews();

        admobBanner = new AdView(getContext());

        admobBanner.setAdSize(getAdSize());
        admobBanner.setAdUnitId("");
        admobBanner.setBackgroundColor(Color.WHITE);

        admobContainer.addView(admobBanner);

        admobBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                // Forwards each paid event to the activity's revenue handler, which requires
                // CustomActivity.INSTANCE to be non-null.
                CustomActivity.INSTANCE.onAdRevenuePaid(adValue);
            }
        });

        admobBanner.setAdListener(new AdListener() {

            // Load time kept by this listener. onAdOpened compares the current time against it
            // with a 200 ms window, and uses the result only for logging.
            long loadedTime = 0;

            @Override
            public void onAdOpened() {
                Log.e("abc", "admobBanner onAdOpened");
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();

                //Collapsible banner will trigger onAdOpen instead of onAdLoaded
                if (new Date().getTime() - loadedTime < 200) {
                    Log.e("abc", "admobBanner collapsible");
                }
            }

            @Override
            public void onAdLoaded() {
                admobBannerLoaded = true;
                loadedTime = new Date().getTime();

                admobBannerRequesting = false;
                // Code to be executed when an ad finishes loading.
                Log.e("abc", "admobBanner onAdLoaded");
                super.onAdLoaded();

                // In backfill mode, a successful AdMob load takes the screen back from MAX. MAX
                // refresh is then stopped so that the hidden MAX view stops loading.
                if (backfillMax4AdmobBanner) {
                    admobContainer.setVisibility(VISIBLE);
                    applovinContainer.setVisibility(GONE);

                    if (maxBanner != null) {
                        maxBanner.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                        maxBanner.stopAutoRefresh();
                        Log.e("abc", "maxBanner.stopAutoRefresh 3");
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);

                admobBannerLoaded = false;
                admobBannerRequesting = false;

                Log.e("abc", "admobBanner onAdFailedToLoad " +adError.getMessage());

                // Retries after 60 s through callRequestBannerFromGame(false), which rebuilds the
                // AdView. The retry is skipped if the banner type has moved off AdMob in the
                // meantime.
                mHanler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (_currentBannerType == ADS_ADMOB) {
                            callRequestBannerFromGame(false);
                        }
                    }
                }, 60 * 1000);

                // In backfill mode, a failure hands the screen to MAX. Auto-refresh restarts only
                // if MAX has loaded at least once; otherwise only the visibility changes.
                if (backfillMax4AdmobBanner) {
                    if (maxBanner != null && maxBannerLoaded) {
                        maxBanner.startAutoRefresh();
                        Log.e("abc", "maxBanner.startAutoRefresh 2");
                    }

                    admobContainer.setVisibility(GONE);
                    applovinContainer.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Ignored while a load is in flight. The AdView is built on first use and reused for every
     * later request.
     */
    void requestAdmobBanner() {
        if (admobBannerRequesting) {
            return;
        }
        admobBannerRequesting = true;

        if (admobBanner == null) {
            generateAdmobBanner();
        }

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        admobBanner.loadAd(adRequest);
        Log.e("abc", "requestAdmobBanner 1");

        disableOtherBanner();
    }

    /**
     * Does nothing unless AdMob is the banner type and a banner already exists. In that case it
     * destroys the old AdView, builds a new one and loads it. With force true, the request carries
     * the bottom-collapsible extras and a new random request id for each call. It neither checks
     * nor sets admobBannerRequesting.
     */
    public void callRequestBannerFromGame(boolean force) {
        if (_currentBannerType == ADS_ADMOB && admobBanner != null) {
            admobBanner.destroy();
            admobBanner = null;

            generateAdmobBanner();

            Log.e("abc", "callRequestBannerFromGame " + force);

            if (force) {
                Bundle extras = new Bundle();
                extras.putString("collapsible", "bottom");
                extras.putString("collapsible_request_id", UUID.randomUUID().toString());

                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

                admobBanner.loadAd(adRequest);
                Log.e("abc", "requestAdmobBanner 2");
            }
            else {
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                admobBanner.loadAd(adRequest);
                Log.e("abc", "requestAdmobBanner 3");
            }
        }
    }

    private InterstitialAd admobInter;

    /**
     * Skips the request when a load is in flight or an AdMob interstitial is already cached. After
     * a dismiss, the cached ad is cleared and a new load starts. After a failure, a retry runs 60
     * s later if AdMob is still the interstitial type.
     */
    private void requestAdmobInterstitial(){
        if (admobInterRequesting) {
            return;
        }

        if (_currentInterType == ADS_ADMOB && canShowInterstitial()) {
            return;
        }

        admobInterRequesting = true;

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        Log.e("TAG", "InterstitialAd doRequest");

        InterstitialAd.load(activity, "", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                admobInterRequesting = false;

                admobInter = interstitialAd;

                Log.i("TAG", "InterstitialAd onAdLoaded");

                admobInter.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        super.onAdFailedToShowFullScreenContent(adError);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        super.onAdShowedFullScreenContent();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        super.onAdDismissedFullScreenContent();

                        // The reference must be cleared before reloading. Otherwise
                        // canShowInterstitial still sees the old ad, and requestAdmobInterstitial
                        // returns early.
                        admobInter = null;
                        requestAdmobInterstitial();
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdClicked() {
                        // Called when ad is clicked.
                        super.onAdClicked();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                admobInterRequesting = false;
                Log.e("TAG", "onAdFailedToLoad mInterstitialAd " + loadAdError.getMessage());
                admobInter = null;

                // Posted with this view's postDelayed rather than mHanler. 1 * 60 * 1000 is 60000
                // ms.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("TAG", "InterstitialAd doRequestNew");
                        if (_currentInterType == ADS_ADMOB) {
                            requestAdmobInterstitial();
                        }
                    }
                }, 1 * 60 * 1000);
            }
        });
    }

    RewardedAd admobReward;

    /**
     * Uses the same two guards as the interstitial. The loaded ad is cleared only by
     * RewardEarnedListener and RewardedFullScreenCallback, which lets the next call load again.
     */
    final void requestAdmobRewardedVideo() {
        if (admobRewardRequesting) {
            return;
        }

        if (_currentRewardType == ADS_ADMOB && canShowRewarded()) {
            return;
        }

        admobRewardRequesting = true;
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        RewardedAd.load(activity, "",
                adRequest, new RewardedAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        admobRewardRequesting = false;

                        admobReward = null;

                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("TAG", "admobReward doRequestNew");
                                if (_currentRewardType == ADS_ADMOB) {
                                    requestAdmobRewardedVideo();
                                }
                            }
                        }, 60 * 1000);
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        admobRewardRequesting = false;

                        admobReward = rewardedAd;
                    }
                });
    }

    /**
     * Clears the cached open ad before loading, so showOpenAds returns false until the new ad
     * arrives. Failures retry every 30 s without checking the current open-ad type.
     */
    private void requestAdmobOpenAds() {
        Log.e("abc", "requestAdmobOpenAds");

        admobOpenAd = null;

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.appopen.AppOpenAd.load(activity, "", adRequest, new com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.appopen.AppOpenAd appOpenAd) {
                // Called when an app open ad has loaded.
                Log.e("abc", "AppOpenAd onAdLoaded");
                admobOpenAd = appOpenAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Called when an app open ad has failed to load.
                Log.e("abc", "AppOpenAd onAdFailedToLoad " + loadAdError.getMessage());

                mHanler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestAdmobOpenAds();
                    }
                }, 30000);
            }
        });
    }

    /**
     * Removes any queued reload before posting the next one 60 s later, so at most one reload is
     * pending at a time.
     */
    private void delayCallYandexBanner() {
        mHanler.removeCallbacks(yandexRunnable);
        mHanler.postDelayed(yandexRunnable, 60 * 1000);
    }

    /**
     * Drops any pending reload and starts the SDK once. The banner and interstitial are requested
     * only after init completes.
     */
    private void reloadYandex(boolean needBanner, boolean needInter, boolean needReward) {
        if (needBanner) {
            admobContainer.setVisibility(GONE);
            yandexContainer.setVisibility(VISIBLE);
            applovinContainer.setVisibility(GONE);
        }

        mHanler.removeCallbacks(yandexRunnable);

        Runnable afterInit = new Runnable() {
            @Override
            public void run() {
                if (needBanner) {
                    requestYandexBanner();
                }

                if (needInter) {
                    requestYandexInter();
                }
            }
        };

        if (yandexInited) {
            afterInit.run();
        }
        else {
            MobileAds.initialize(activity, new InitializationListener() {
                @Override
                public void onInitializationCompleted() {
                    yandexInited = true;
                    afterInit.run();
                }
            });
        }
    }

    /**
     * Uses this view's width if it has been laid out and the screen width otherwise, converted to
     * dp with rounding. For example, 1080 px at density 3.0 gives 360, which requests a fixed 360
     * x 60 dp banner.
     */
    private BannerAdSize getYandexAdSize() {
        // Calculate the width of the ad from this view, or from the screen if not laid out yet.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int adWidthPixels = getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }
        int adWidth = Math.round(adWidthPixels / displayMetrics.density);
        return BannerAdSize.fixedSize(activity, adWidth, 60);
    }

    /**
     * Builds the BannerAdView and its listener once, then loads it on every call. Both load
     * results reschedule yandexRunnable, which keeps the minute-by-minute reload loop going.
     */
    private void requestYandexBanner() {
        if (yandexBanner == null) {
            yandexContainer.removeAllViews();

            yandexBanner = new BannerAdView(activity);

            yandexBanner.setAdSize(getYandexAdSize());
            yandexBanner.setAdUnitId("");

            yandexContainer.addView(yandexBanner);

            yandexBanner.setBannerAdEventListener(new BannerAdEventListener() {
                @Override
                public void onAdLoaded() {
                    // If this callback occurred, the ad loaded successfully.
                    Log.e("abc", "yandex load ads success");

                    // A success reschedules the reload without checking the type. yandexRunnable
                    // itself stops the loop once the type has changed.
                    delayCallYandexBanner();
                }

                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    // If this callback occurred, the ad failed to load.
                    Log.e("abc", "yandex load ads failed");

                    // A failure retries only while Yandex is still the banner type.
                    if (_currentBannerType == ADS_YANDEX) {
                        delayCallYandexBanner();
                    }
                }

                @Override
                public void onImpression(ImpressionData impressionData) {
                    // Called when an impression is recorded for an ad.
                }

                @Override
                public void onLeftApplication() {
                    // Called when user is about to leave application (e.g., to go to the browser), as a result of clicking on the ad.
                }

                @Override
                public void onReturnedToApplication() {
                    // Called when user returned to application after click.
                }

                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                }
            });
        }

        yandexBanner.loadAd(new AdRequest.Builder().build());

        disableOtherBanner();
    }

    /**
     * Loads only when Yandex is the interstitial type and no ad is cached. Each call creates a new
     * loader and stores it in the field, because the show-failure, dismiss and retry handlers
     * reload through yandexInterAdLoader.
     */
    private void requestYandexInter() {
        if (_currentInterType != ADS_YANDEX) {
            return;
        }

        if (_currentInterType == ADS_YANDEX && canShowInterstitial()) {
            return;
        }

        Log.e("abc", "requestYandexInter");

        yandexInterAdLoader = new InterstitialAdLoader(activity);
        yandexInterAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(com.yandex.mobile.ads.interstitial.InterstitialAd interstitialAd) {
                Log.e("abc", "Yandex onAdLoaded");

                yandexInter = interstitialAd;
                yandexInter.setAdEventListener(new InterstitialAdEventListener() {
                    @Override
                    public void onAdShown() {
                        // Called when ad is shown.
                    }

                    @Override
                    public void onAdFailedToShow(com.yandex.mobile.ads.common.AdError adError) {
                        // A Yandex interstitial is shown once. Its listener is detached and the
                        // reference cleared, so canShowInterstitial and canShowRewarded report
                        // false until the reload finishes.
                        if (yandexInter != null) {
                            yandexInter.setAdEventListener(null);
                            yandexInter = null;
                        }

                        final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder("").build();
                        yandexInterAdLoader.loadAd(adRequestConfiguration);
                    }

                    @Override
                    public void onAdDismissed() {
                        // Called when ad is dismissed.
                        if (yandexInter != null) {
                            yandexInter.setAdEventListener(null);
                            yandexInter = null;
                        }

                        final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder("").build();
                        yandexInterAdLoader.loadAd(adRequestConfiguration);

                        // The same Yandex interstitial also serves rewarded requests. A dismiss
                        // that follows showRewarded grants the reward through onRewardSuccess.
                        if (yandexInter4Reward) {
                            onRewardSuccess();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                    }

                    @Override
                    public void onAdImpression(ImpressionData impressionData) {
                        // Called when an impression is recorded for an ad.
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                Log.e("abc", "Yandex onAdFailedToLoad");
                // Retries after 60 s with the loader that is current at that moment, without
                // checking the interstitial type again.
                mHanler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder("").build();
                        yandexInterAdLoader.loadAd(adRequestConfiguration);
                    }
                }, 60 * 1000);
            }
        });


        final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder("").build();
        yandexInterAdLoader.loadAd(adRequestConfiguration);
    }

    AppOpenAd yandexOpenAds;
    /**
     * Within this class it is called only by its own retry and by the listener attached in
     * showOpenAds. The first load must therefore be started from outside. Failures retry every 20
     * s.
     */
    public void requestYandexOpenAds() {
        AppOpenAdLoader appOpenLoader = new AppOpenAdLoader(activity);
        final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder("").build();

        appOpenLoader.setAdLoadListener(new AppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                yandexOpenAds = appOpenAd;
                Log.e("abc", "yandex aoa loaded");
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                Log.e("abc", "yandex aoa load failed");

                mHanler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestYandexOpenAds();
                    }
                }, 20000);
            }
        });

        appOpenLoader.loadAd(adRequestConfiguration);
    }

    /**
     * Shows the MAX container when a banner is wanted, sets the mediation provider, and runs the
     * requests once the SDK is ready. If the init callback has not arrived within 5 s, a fallback
     * marks the SDK ready and runs them anyway.
     */
    private void reloadApplovin(boolean needBanner, boolean needInter, boolean needReward) {
        if (needBanner) {
            admobContainer.setVisibility(GONE);
            yandexContainer.setVisibility(GONE);
            applovinContainer.setVisibility(VISIBLE);
        }

        AppLovinSdk.getInstance(activity).setMediationProvider("max");

        Runnable afterInit = new Runnable() {
            @Override
            public void run() {
                if (needBanner) {
                    requestApplovinBanner();
                }

                if (needInter) {
                    requestApplovinInter();
                }

                if (needReward) {
                    requestApplovinReward();
                }

                if (isWaitReloadMaxOpen) {
                    requestApplovinOpenAds();
                }
            }
        };

        if (isInitedSDK) {
            afterInit.run();
        }
        else {
            Log.e("abc", "AppLovinSdk.initializeSdk");

            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Log.e("abc", "AppLovinSdk.onSdkInitialized");

                    isInitedSDK = true;

                    afterInit.run();
                }
            });


            // Go on without the callback if initialization takes too long.
            mHanler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This check makes the fallback do nothing when the init callback arrived
                    // first.
                    if (!isInitedSDK) {
                        isInitedSDK = true;

                        afterInit.run();
                    }
                }
            }, 5000);
        }
    }

    /**
     * Loads MAX only when MAX is the banner network or AdMob's backfill. The view is built once
     * with a full-width, 50 dp layout and then reloaded on later calls.
     */
    private void requestApplovinBanner() {
        if (isRequestingMaxBanner) {
            return;
        }

        if (_currentBannerType != ADS_APPLOVIN && (_currentBannerType != ADS_ADMOB || !backfillMax4AdmobBanner)) {
            return;
        }

        Log.e("abc", "requestApplovinBanner");

        if (maxBanner == null) {
            isRequestingMaxBanner = true;

            applovinContainer.removeAllViews();

            maxBanner = new MaxAdView("", activity);
            maxBanner.setRevenueListener(this);
            maxBanner.setListener(new MaxAdViewAdListener() {
                long lastBannerTime = -1;
                int count = 0;
                float total = 0;
                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }

                @Override
                public void onAdLoaded(final MaxAd ad) {
                    maxBannerLoaded = true;

                    // In backfill mode with the AdMob banner already loaded, MAX stops refreshing
                    // behind it.
                    if (_currentBannerType == ADS_ADMOB && backfillMax4AdmobBanner && admobBannerLoaded) {
                        maxBanner.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                        maxBanner.stopAutoRefresh();

                        Log.e("abc", "maxBanner.stopAutoRefresh 1");
                    }

                    isRequestingMaxBanner = false;

                    time2CheckBannerNotShow = -1;

                    Log.d("abc", "Banner adReceived "+ ad.toString() + " " + (applovinContainer.getVisibility() == VISIBLE));

                    // Two seconds after each load, checkBannerEmpty samples the drawn banner for
                    // fully transparent pixels.
                    mHanler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkBannerEmpty();
                        }
                    }, 2000);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // The flag is set only when the view is created and cleared here, so only a
                    // failure of the first load schedules the 30 s retry.
                    if (isRequestingMaxBanner) {
                        isRequestingMaxBanner = false;

                        mHanler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                maxBanner.loadAd();
                            }
                        }, 30 * 1000);
                    }

                    Log.d("abc", "Banner onAdLoadFailed " + error.getMessage());
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                }
            });

            // Bottom Banner
            int heightRef = AppLovinSdkUtils.dpToPx(activity, 50);

            maxBanner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightRef));

            applovinContainer.addView(maxBanner);
        }

        maxBanner.loadAd();

        disableOtherBanner();
    }

    /**
     * Returns early unless MAX is the interstitial type and no MAX interstitial is ready.
     * Otherwise it creates a new MaxInterstitialAd, and the hide, display-failure and load-failure
     * handlers reload that same object.
     */
    private void requestApplovinInter() {
        Log.e("abc", "requestApplovinInter");
        if (_currentInterType != ADS_APPLOVIN) {
            return;
        }

        if (_currentInterType == ADS_APPLOVIN && canShowInterstitial()) {
            return;
        }

        applovinInter = new MaxInterstitialAd("", activity);
        applovinInter.setRevenueListener(this);
        applovinInter.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                Log.d("abc", "Applovin Inter onAdLoaded ");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Reloads right after the ad is hidden so the next showInterstitial can find a
                // ready ad.
                applovinInter.loadAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.d("abc", "Applovin Inter onAdLoadFailed "+ error.getMessage());

                mHanler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (_currentInterType == ADS_APPLOVIN) {
                            applovinInter.loadAd();
                        }
                    }
                }, 30 * 1000);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (_currentInterType == ADS_APPLOVIN) {
                    applovinInter.loadAd();
                }
            }
        });

        applovinInter.loadAd();
    }

    /**
     * Returns early unless MAX is the reward type and no rewarded ad is ready. Otherwise it gets
     * the rewarded ad for the unit, registers this view for revenue events and the listener below,
     * and loads it.
     */
    private void requestApplovinReward() {
        if (_currentRewardType != ADS_APPLOVIN) {
            return;
        }

        if (_currentRewardType == ADS_APPLOVIN && canShowRewarded()) {
            return;
        }

        applovinReward = MaxRewardedAd.getInstance("", activity);
        applovinReward.setRevenueListener(this);
        applovinReward.setListener(new MaxRewardedAdListener() {

            @Override
            public void onAdLoaded(MaxAd maxAd) {

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            // Reloads first and then checks whether a reward arrived. doCheckCancelRewardVideo
            // waits 300 ms, so an onUserRewarded that comes just after onAdHidden still counts.
            @Override
            public void onAdHidden(MaxAd maxAd) {
                applovinReward.loadAd();

                doCheckCancelRewardVideo();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                mHanler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (_currentRewardType == ADS_APPLOVIN) {
                            applovinReward.loadAd();
                        }
                    }
                }, 60 * 1000);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // A display failure reloads after 10 s.
                mHanler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applovinReward.loadAd();
                    }
                }, 10000);
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                onRewardSuccess();
            }

        });

        applovinReward.loadAd();
    }

    /**
     * When the SDK is not ready, it only sets isWaitReloadMaxOpen, and reloadApplovin's afterInit
     * calls it again. Otherwise each call creates a new MaxAppOpenAd. Hiding the ad starts another
     * load at once, and a failed load starts one after 10 s.
     */
    public void requestApplovinOpenAds() {
        if (!isInitedSDK) {
            isWaitReloadMaxOpen = true;

            return;
        }
        isWaitReloadMaxOpen = false;

        Log.d("abc", "requestApplovinOpenAds");

        maxOpenAd = new MaxAppOpenAd("", activity);
        maxOpenAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.e("abc", "applovin aoa loaded");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                requestApplovinOpenAds();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e("abc", "applovin aoa load failed");

                mHanler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestApplovinOpenAds();
                    }
                }, 10000);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        });
        maxOpenAd.loadAd();
    }

    /**
     * Receives revenue events from the MAX banner, interstitial and rewarded ad, since each
     * registers this view, and passes them to the activity.
     */
    @Override
    public void onAdRevenuePaid( MaxAd maxAd ) {
        CustomActivity.INSTANCE.onAdRevenuePaid(maxAd);
    }

    /**
     * Reports a close only if no reward has arrived 300 ms after the ad went away. onRewardClose
     * acts only while the callback is still held, and onRewardSuccess clears it, so a close cannot
     * follow a success.
     */
    final void doCheckCancelRewardVideo() {
        if (adRewardEarned) {
            return;
        }

        mHanler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adRewardEarned == false) {
                    onRewardClose();
                }
            }
        }, 300);
    }

    /**
     * For AdMob and Yandex, any cached ad counts as showable; MAX also requires isReady. A type
     * that is still -1 gives false.
     */
    public boolean canShowInterstitial() {
        if (_currentInterType == ADS_ADMOB) {
            return admobInter != null;
        }
        else if (_currentInterType == ADS_YANDEX) {
            return yandexInter != null;
        }
        else if (_currentInterType == ADS_APPLOVIN) {
            return applovinInter != null && applovinInter.isReady();
        }

        return false;
    }

    public boolean canShowRewarded() {
        if (_currentRewardType == ADS_ADMOB) {
            return admobReward != null;
        }
        else if (_currentRewardType == ADS_YANDEX) {
            // The rewarded format on Yandex reads yandexInter, which is the ad loaded by
            // requestYandexInter.
            return yandexInter != null;
        }
        else if (_currentRewardType == ADS_APPLOVIN) {
            return applovinReward != null && applovinReward.isReady();
        }

        return false;
    }

    /**
     * Returns true when an ad is cached for the open-ad type and schedules its show 500 ms later.
     * For AdMob and Yandex, the listener is attached right away, before the delayed show runs.
     */
    public boolean showOpenAds() {
        Log.e("abc", "show open ads");

        if (_currentOpenAdsType == ADS_ADMOB) {
            Log.e("abc", "show open ads 1");
            if (admobOpenAd != null) {
                Log.e("abc", "show open ads 2");

                mHanler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        admobOpenAd.show(activity);
                    }
                }, 500);

                // A dismiss reloads through requestAdmobOpenAds. A show failure only logs and
                // keeps the same cached ad.
                admobOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when the ad dismisses full screen content.
                        requestAdmobOpenAds();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("abc", "openads onAdFailedToShowFullScreenContent " + adError.getMessage());
                        // Called when fullscreen content failed to show.
                    }
                });

                return true;
            }
        }
        else if (_currentOpenAdsType == ADS_APPLOVIN) {
            if (maxOpenAd != null && maxOpenAd.isReady()) {
                mHanler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        maxOpenAd.showAd();
                    }
                }, 500);

                return true;
            }
        }
        else if (_currentOpenAdsType == ADS_YANDEX) {
            if (yandexOpenAds != null) {
                mHanler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        yandexOpenAds.show(activity);
                    }
                }, 500);

                yandexOpenAds.setAdEventListener(new AppOpenAdEventListener() {
                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdFailedToShow(com.yandex.mobile.ads.common.AdError adError) {
                        requestYandexOpenAds();
                    }

                    @Override
                    public void onAdDismissed() {
                        requestYandexOpenAds();
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdImpression(ImpressionData impressionData) {

                    }
                });

                return true;
            }
        }

        return false;
    }

    /**
     * Readiness is checked first, so the final else branch can assume MAX.
     */
    public boolean showInterstitial() {
        if (!canShowInterstitial()) {
            return false;
        }

        if (_currentInterType == ADS_ADMOB) {
            admobInter.show(activity);
        }
        else if (_currentInterType == ADS_YANDEX) {
            // Cleared so the dismiss handler does not grant a reward for a plain interstitial.
            yandexInter4Reward = false;
            yandexInter.show(activity);
        }
        else {
            applovinInter.showAd();
        }

        return true;
    }

    /**
     * Only one callback is held at a time. A new showRewarded replaces it, and onRewardSuccess or
     * onRewardClose clears it after one call.
     */
    private RewardedVideoCallback rewardCallback = null;

    /**
     * Returns false without storing the callback when nothing is ready. Otherwise it stores the
     * callback and shows the ad on the current reward network; the outcome arrives later through
     * the callback.
     */
    public boolean showRewarded(RewardedVideoCallback callback) {
        if (!canShowRewarded()) {
            return false;
        }

        rewardCallback = callback;
        adRewardEarned = false;

        if (_currentRewardType == ADS_ADMOB) {
            // The full-screen callback is set before show, so both a dismiss and a show failure
            // reload the ad and run the close check.
            admobReward.setFullScreenContentCallback(new RewardedFullScreenCallback(this));
            admobReward.show(activity, new RewardEarnedListener(this));
        }
        else if (_currentRewardType == ADS_YANDEX) {
            // Marks the shared Yandex interstitial as a reward show, so its dismiss handler calls
            // onRewardSuccess.
            yandexInter4Reward = true;
            yandexInter.show(activity);
        }
        else {
            applovinReward.showAd();
        }

        return true;
    }

    /**
     * Changes the visibility of this whole layout. The network containers keep their own
     * visibility underneath.
     */
    public void showBannerAds() {
        setVisibility(VISIBLE);
    }

    public void hideBannerAds() {
        setVisibility(GONE);
    }

    /**
     * Called from the MAX and Yandex listeners and from RewardEarnedListener. Setting
     * adRewardEarned first makes any pending close check do nothing.
     */
    public void onRewardSuccess() {
        adRewardEarned = true;

        if (rewardCallback != null) {
            rewardCallback.onRewardSuccess();
            rewardCallback = null;
        }
    }

    /**
     * Reached only through the 300 ms check in doCheckCancelRewardVideo. Like onRewardSuccess, it
     * clears the callback after use, so each held callback hears at most one outcome.
     */
    private void onRewardClose() {
        if (rewardCallback != null) {
            rewardCallback.onRewardClosed();
            rewardCallback = null;
        }
    }

    public interface RewardedVideoCallback {
        void onRewardSuccess();
        void onRewardClosed();
    }

    /**
     * Replaces the rotation with the parsed units and starts it at once. An empty result leaves
     * the previous rotation and banner type as they were. For example, "3:30|1:60" starts MAX with
     * a 30000 ms countdown. That countdown falls 2000 per tick and switches when it drops below
     * zero, on the 16th tick, about 32 s.
     */
    public void setBannerUnits(String units) {
        Vector<AdUnit> list = this.string2ListUnit(units);
        if (list.size() > 0) {
            isInMixMode = true;

            listUnitBanner.clear();
            for (AdUnit item: list) {
                listUnitBanner.add(item);
            }

            currentBannerIndex = -1;
            time2NextBannerUnit = -1;

            nextBannerUnit();
        }
    }

    /**
     * Moves through the units in a cycle and calls setBannerType only when the network changes.
     * Consecutive units of the same type therefore just add time without a reload.
     */
    private void nextBannerUnit() {
        currentBannerIndex ++;

        if (currentBannerIndex >= listUnitBanner.size()) {
            currentBannerIndex = 0;
        }

        AdUnit current = listUnitBanner.get(currentBannerIndex);

        time2NextBannerUnit = current.duration;

        if (_currentBannerType != current.type) {
            setBannerType(current.type);
        }

    }

    /**
     * Called on every tick with 2000 ms, and runs its countdowns independently of each other.
     */
    private void processTimeBanner(long timeLong) {
        timeShow += timeLong;

        if (time2NextBannerUnit >= 0) {
            time2NextBannerUnit -= timeLong;

            if (time2NextBannerUnit < 0) {
                nextBannerUnit();
            }
        }

        // Fires once, because after the value reaches zero or below, the check for greater than
        // zero stays false.
        if (_2ndBannerTime > 0) {
            _2ndBannerTime -= timeLong;

            if (_2ndBannerTime <= 0) {
                if (_2ndBannerType != -1) {
                    isAllPriceBanner = true;
                    setBannerType(_2ndBannerType);
                }
            }
        }

        if (time2CheckBannerNotShow > 0) {
            time2CheckBannerNotShow -= timeLong;
        }
    }

    // Parses "type:seconds|type:seconds|..." into banner units.
    public Vector<AdUnit> string2ListUnit(String units) {
        Vector<AdUnit> list = new Vector<>();

        // Durations are given in seconds and stored in milliseconds, so "2:45" becomes type 2 with
        // 45000. A segment without exactly one colon is skipped, and an empty string yields an
        // empty list. A non-numeric field throws NumberFormatException, and a null argument
        // throws. Type codes are not checked here; setBannerType maps unknown ones to ADS_ADMOB.
        String[] datas = units.split("[|]");

        for (int i = 0; i < datas.length; i++) {
            AdUnit unit = new AdUnit();

            String[] unitDatas = datas[i].split("[:]");

            if (unitDatas.length == 2) {
                unit.type = Integer.parseInt(unitDatas[0]);
                unit.duration = Integer.parseInt(unitDatas[1]) * 1000;

                list.add(unit);
            }
        }

        return list;
    }

    /**
     * Removes the pending tick before posting, so repeated calls from setActivity, onResume and
     * each tick keep only one tick pending.
     */
    private void waitTickTime() {
        this.removeTickTime();
        dHandler.postDelayed(timerRunnable, TIMER_DELAY);
    }

    private void removeTickTime() {
        dHandler.removeCallbacks(timerRunnable);
    }

    private void onTimePlus(long timeLong) {
        processTimeBanner(timeLong);
    }

    private int emptyCount = 0;

    /**
     * On by default. setCheckEmptyBanner(false) makes checkBannerEmpty return at once.
     */
    private boolean needCheckEmpty = true;

    public void setCheckEmptyBanner(boolean need) {
        this.needCheckEmpty = need;
    }

    private int bannerEmptyInARow = 0;

    /**
     * Runs 2 s after each MAX banner load and acts only when MAX is the banner type. It samples
     * four pixels on the middle row and counts the banner as blank only if all four are fully
     * transparent. bannerEmptyInARow counts consecutive blank checks and is reset by the first
     * non-blank one. emptyCount rises when a streak reaches exactly 4.
     */
    public void checkBannerEmpty() {
        if (!needCheckEmpty) {
            return;
        }

        if (_currentBannerType == ADS_APPLOVIN && maxBanner != null) {
            Bitmap bitmap = takeScreenshotForView(maxBanner);

            if (bitmap == null) {
                return;
            }

            // For a 1080 x 150 capture, the samples are at x = 540, 360, 720 and 270, all at y =
            // 75.
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            int pixel1 = bitmap.getPixel(bitmap.getWidth() / 3, bitmap.getHeight() / 2);
            int pixel2 = bitmap.getPixel(bitmap.getWidth() * 2 / 3, bitmap.getHeight() / 2);
            int pixel3 = bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() / 2);

            boolean isScreenBlank = isBlankColor(pixel) && isBlankColor(pixel1) && isBlankColor(pixel2) && isBlankColor(pixel3);

            if (isScreenBlank) {
                bannerEmptyInARow ++;

                if (bannerEmptyInARow == 4) {
                    emptyCount += 1;
                    if (emptyCount == 1) {
                        Bundle data = new Bundle();
                        data.putInt("time", (int)(timeShow / 1000));

                    }
                }
            }
            else {
                if (bannerEmptyInARow >= 4) {
                    Bundle data = new Bundle();
                    data.putInt("bannerEmptyInARow", bannerEmptyInARow);
                }
                bannerEmptyInARow = 0;
            }


        }
    }

    /**
     * Only alpha is tested. A fully transparent pixel counts as blank, while an opaque color, even
     * white, does not.
     */
    private boolean isBlankColor(int color) {
        int alpha = Color.alpha(color); // 透明

        return alpha == 0;
    }

    /**
     * Measures and lays out the view at its current size and position, then copies its drawing
     * cache so the returned bitmap does not depend on the cache, which is disabled afterwards.
     * Returns null if the cache could not be built.
     */
    public  Bitmap takeScreenshotForView(View view) {
        view.measure(
                View.MeasureSpec.makeMeasureSpec(
                        view.getWidth(),
                        View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(
                        view.getHeight(),
                        View.MeasureSpec.EXACTLY
                )
        );
        view.layout(
                (int) view.getX(),
                (int) view.getY(),
                (int) view.getX() + view.getMeasuredWidth(),
                (int) view.getY() + view.getMeasuredHeight()
        );
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap b = view.getDrawingCache();
        if (b == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(b);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    private void disableOtherBanner() {
    }

    /**
     * Any other code, including -1, falls back to ADS_ADMOB. For example, setBannerType(7) stores
     * 1. The interstitial and rewarded versions below do the same.
     */
    private int verifyBannerType(int adsType) {
        if (adsType != ADS_ADMOB && adsType != ADS_YANDEX && adsType != ADS_APPLOVIN) {
            return ADS_ADMOB;
        }

        return adsType;
    }

    private int verifyInterType(int adsType) {
        if (adsType != ADS_ADMOB && adsType != ADS_YANDEX && adsType != ADS_APPLOVIN) {
            return ADS_ADMOB;
        }

        return adsType;
    }

    private int verifyRewardType(int adsType) {
        if (adsType != ADS_ADMOB && adsType != ADS_YANDEX && adsType != ADS_APPLOVIN) {
            return ADS_ADMOB;
        }

        return adsType;
    }

    /**
     * Only ADS_ADMOB and ADS_YANDEX pass. ADS_APPLOVIN and any other code become 0, which matches
     * no branch in showOpenAds, so it returns false.
     */
    private int verifyOpenAdsType(int adsType) {
        if (adsType != ADS_ADMOB && adsType != ADS_YANDEX) {
            return 0;
        }

        return adsType;
    }
}
