package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CustomActivityTest {
    private ActivityController<CustomActivity> controller;
    private CustomActivity activity;

    @After
    public void clearFailures() {
        StandIns.FAILING.clear();
    }

    private void launch() {
        // setup() runs create through resume, and the idle second lets the consent answer and SDK
        // starts posted at launch finish.
        controller = Robolectric.buildActivity(CustomActivity.class).setup();
        activity = controller.get();
        run(1);
    }

    static void run(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static List<String> messages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static long logged(String message) {
        return logged("abc", message);
    }

    static long logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(message)).count();
    }

    /**
     * Searches depth-first and returns the first view of the type, so with two of a kind only the
     * earlier in child order is found.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Converts millimetres to pixels with this screen's metrics, truncating toward zero.
     */
    private int mm(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, value, activity.getResources().getDisplayMetrics());
    }

    @Test
    public void launchShowsTheGameUnderAHiddenNativeLayerAndStartsAdsAfterConsent() {
        launch();
        // The game fills the frame, and the native-ad layer is stacked above it and stays hidden
        // until asked for.
        assertSame(activity.mUnityPlayer, activity.frameLayout.getChildAt(0));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.mUnityPlayer.getLayoutParams().height);
        assertSame(activity.nativeAdContainer, activity.frameLayout.getChildAt(1));
        assertEquals(View.GONE, activity.nativeAdContainer.getVisibility());
        assertEquals(List.of("SDKs.startAds()"), messages());
    }

    @Test
    public void adsStartWhenTheConsentUpdateFailsButNotWhenConsentRefusesThem() {
        StandIns.FAILING.add("consent");
        launch();
        assertEquals(List.of("SDKs.startAds()"), messages());

        ShadowLog.clear();
        ConsentInformation refused = mock(ConsentInformation.class);
        // Argument 2 of requestConsentInfoUpdate is the success listener, so the update succeeds,
        // while every other call on the mock returns Mockito's defaults, such as false, and no
        // startAds message follows.
        doAnswer(call -> {
            call.<ConsentInformation.OnConsentInfoUpdateSuccessListener>getArgument(2).onConsentInfoUpdateSuccess();
            return null;
        }).when(refused).requestConsentInfoUpdate(any(), any(), any(), any());
        // CALLS_REAL_METHODS keeps the rest of UserMessagingPlatform real; launch idles inside the
        // block so the callbacks still see the mock, and closing it at the end keeps it out of
        // other tests.
        try (MockedStatic<UserMessagingPlatform> ump = mockStatic(UserMessagingPlatform.class, CALLS_REAL_METHODS)) {
            ump.when(() -> UserMessagingPlatform.getConsentInformation(any())).thenReturn(refused);
            launch();
        }
        assertEquals(List.of(), messages());
    }

    @Test
    public void bannerShowsAdmobAtTheBottomOverTheGameAndOnlyTheFirstCallCreatesIt() {
        launch();
        activity.startRequestBanner(false);
        run(1);
        View manager = activity.frameLayout.getChildAt(2);
        assertTrue(manager instanceof AdManager);
        AdView banner = find(manager, AdView.class);
        assertTrue(banner.isShown());
        int[] at = new int[2];
        banner.getLocationInWindow(at);
        // The banner's bottom edge, in window coordinates, meets the frame's height, so the banner
        // sits at the very bottom.
        assertEquals(activity.frameLayout.getHeight(), at[1] + banner.getHeight());

        activity.startRequestYandexBanner();
        activity.startRequestBanner(true);
        run(1);
        // A Yandex request and a second banner request add no fourth child and no Yandex or MAX
        // banner.
        assertEquals(3, activity.frameLayout.getChildCount());
        assertNull(find(manager, BannerAdView.class));
        assertNull(find(manager, MaxAdView.class));

        activity.hideBannerAds();
        run(1);
        assertEquals(View.GONE, manager.getVisibility());
    }

    @Test
    public void backfillShowsMaxWhileAdmobFailsAndHidesItWhenAdmobFills() {
        StandIns.FAILING.add("admob");
        launch();
        activity.startRequestBanner(true);
        // While AdMob fails, six seconds are enough for the MAX backfill to show in its place.
        run(6);
        AdManager manager = (AdManager) activity.frameLayout.getChildAt(2);
        assertTrue(find(manager, MaxAdView.class).isShown());
        assertFalse(find(manager, AdView.class).isShown());

        StandIns.FAILING.clear();
        // Once AdMob loads within the minute it takes the slot back, and the MAX refresh is
        // stopped exactly once.
        run(60);
        assertTrue(find(manager, AdView.class).isShown());
        assertFalse(find(manager, MaxAdView.class).isShown());
        assertEquals(1, logged("maxBanner.stopAutoRefresh 3"));
    }

    @Test
    public void yandexBannerReloadsEverySixtySecondsAndWaitsWhilePaused() {
        launch();
        activity.startRequestYandexBanner();
        run(1);
        assertTrue(find(activity.frameLayout.getChildAt(2), BannerAdView.class).isShown());
        assertEquals(1, logged("yandex load ads success"));
        run(60);
        assertEquals(2, logged("yandex load ads success"));

        // A pause skips the 60 s reload with one log line, and loading picks up again after
        // resume.
        controller.pause();
        run(60);
        assertEquals(1, logged("yandex not load ads when pause"));
        assertEquals(2, logged("yandex load ads success"));
        controller.resume();
        run(60);
        assertEquals(3, logged("yandex load ads success"));
    }

    @Test
    public void nativeAdIsCentredInTheBandAndShowsOnlyWhenAsked() {
        launch();
        activity.requestNativeAds(900, 300);
        run(1);
        AdmobNativeAds ad = activity.admobNativeAds;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ad.getLayoutParams();
        // Expected margin: 600 less half the ad's 21.25 mm height, which puts the ad's middle 600
        // px above its bottom anchor; the scale stays 1 at this size.
        assertEquals(600 - mm(21.25f) / 2, params.bottomMargin);
        assertEquals(1f, ad.getScaleY(), 0f);
        assertEquals("Ad", ((TextView) ad.findViewById(R.id.native_title)).getText().toString());
        assertFalse(ad.isShown());

        activity.showNativeAds1();
        run(1);
        assertTrue(ad.isShown());
        activity.hideNativeAds();
        run(1);
        assertFalse(ad.isShown());
    }

    @Test
    public void nativeAdScalesDownInALowBandAndIsLeftOutOfAThinOne() {
        launch();
        activity.requestNativeAds(100, 100 + mm(15));
        run(1);
        // A 15 mm band scales the 21.25 mm ad by their ratio, about 0.71, and after a fresh launch
        // a 12 mm band leaves no native ad at all.
        assertEquals(mm(15) / (float) mm(21.25f), activity.admobNativeAds.getScaleX(), 1e-6f);

        launch();
        activity.requestNativeAds(100, 100 + mm(12));
        run(1);
        assertNull(activity.admobNativeAds);
    }

    @Test
    @Config(qualifiers = "w411dp-h600dp-xxhdpi")
    public void noNativeAdOnAScreenThatIsNotTall() {
        launch();
        // On a 600 dp tall screen, a band of 600 px still yields no native ad, so the screen
        // height alone rules it out.
        activity.requestNativeAds(300, 900);
        run(1);
        assertNull(activity.admobNativeAds);
    }

    @Test
    public void nextNativeAdReplacesAndDestroysThePreviousButNotWhilePaused() {
        launch();
        activity.requestNativeAds(300, 900);
        run(1);
        NativeAd first = activity.admobNativeAds.lastNativeAd;
        controller.pause();
        // While paused, the next native ad is not fetched even after 60 s.
        run(60);
        assertSame(first, activity.admobNativeAds.lastNativeAd);

        controller.resume();
        run(30);
        assertNotSame(first, activity.admobNativeAds.lastNativeAd);
        // The replaced ad is destroyed, which reads here as a null headline, and only the new view
        // remains.
        assertNull(first.getHeadline());
        assertEquals(1, activity.admobNativeAds.getChildCount());
    }

    @Test
    public void revenueOfAdmobAndMaxAdsReachesTheGame() {
        launch();
        activity.startRequestBanner(true);
        run(6);
        // Banner loads alone report revenue from both AdMob and MAX within six seconds.
        assertTrue(messages().stream().anyMatch(m -> m.startsWith("SDKs.onRevFromNative({\"isApplovin\":false")));
        assertTrue(messages().stream().anyMatch(m -> m.startsWith("SDKs.onRevFromNative({\"isApplovin\":true")));

        ShadowLog.clear();
        AdValue paid = mock(AdValue.class);
        when(paid.getValueMicros()).thenReturn(2500L);
        // AdMob values come in micros, so 2500 / 1,000,000 = 0.0025, while MAX revenue passes as
        // is; the mocks' other getters keep Mockito defaults, and the expected JSON carries empty
        // strings for them.
        activity.onAdRevenuePaid(paid);
        MaxAd maxAd = mock(MaxAd.class);
        when(maxAd.getRevenue()).thenReturn(0.5);
        activity.onAdRevenuePaid(maxAd);
        assertEquals(List.of(
                "SDKs.onRevFromNative({\"isApplovin\":false,\"rev\":0.0025,\"networkName\":\"\",\"adUnit\":\"\",\"adFormat\":\"\",\"adPlacement\":\"\"})",
                "SDKs.onRevFromNative({\"isApplovin\":true,\"rev\":0.5,\"networkName\":\"\",\"adUnit\":\"\",\"adFormat\":\"\",\"adPlacement\":\"\"})"),
                messages());
    }

    @Test
    public void pxToDpTruncates() {
        launch();
        // At xxhdpi the density is 3, so 100 px is 33.33 dp, truncated to 33.
        assertEquals(33, activity.pxToDp(100));
    }
}
