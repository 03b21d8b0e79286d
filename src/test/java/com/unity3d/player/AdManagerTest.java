package com.unity3d.player;

import static com.unity3d.player.CustomActivityTest.find;
import static com.unity3d.player.CustomActivityTest.logged;
import static com.unity3d.player.CustomActivityTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private CustomActivity activity;
    private AdManager manager;

    @Before
    public void makeManager() {
        activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
        run(1);
        manager = newManager();
    }

    @After
    public void clearFailures() {
        StandIns.FAILING.clear();
    }

    private AdManager newManager() {
        AdManager made = new AdManager(activity);
        // Attaching the manager to frameLayout puts its ad views in the window, which isShown and
        // the banner checks need.
        activity.frameLayout.addView(made, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        made.setActivity(activity);
        made.showBannerAds();
        return made;
    }

    private static void runMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads a private int by name through reflection, so renaming emptyCount or bannerEmptyInARow
     * in AdManager makes these tests throw NoSuchFieldException.
     */
    private static int field(AdManager manager, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = AdManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(manager);
    }

    /**
     * Counts callbacks rather than flagging them, so a reward paid twice or a close reported next
     * to a reward shows up in the asserts.
     */
    static class Rewards implements AdManager.RewardedVideoCallback {
        int success;
        int closed;

        @Override
        public void onRewardSuccess() {
            success++;
        }

        @Override
        public void onRewardClosed() {
            closed++;
        }
    }

    @Test
    public void settersMergeIntoOneForcedRefreshAndUnforcedRefreshesWaitThreeHours() {
        // Three setters in the same instant give no request for 199 ms and exactly one at 200 ms,
        // so they merge into one delayed forced refresh; an unforced request right after it adds
        // none.
        manager.setBannerType(2);
        manager.setInterType(3);
        manager.setRewardType(7);
        runMillis(199);
        assertEquals(0, logged("abc", "requestAds"));
        runMillis(1);
        assertEquals(1, logged("abc", "requestAds"));
        // Reward type 7 matches no network and reads back as AdMob.
        assertEquals(AdManager.ADS_ADMOB, manager.getCurrentRewardType());

        manager.requestAds(false);
        assertEquals(1, logged("abc", "requestAds"));
    }

    @Test
    public void defaultAdsLoadMaxBannerInterstitialAndRewarded() {
        manager.setDefaultAds();
        run(1);
        assertTrue(find(manager, com.applovin.mediation.ads.MaxAdView.class).isShown());
        assertTrue(manager.canShowInterstitial());
        assertTrue(manager.canShowRewarded());
    }

    @Test
    public void bannerRotationSwitchesUnitsOnTheTick() {
        // Each "type:seconds" entry runs in turn: AppLovin (3) for 30 s, then AdMob (1) for 60 s.
        manager.setBannerUnits("3:30|1:60");
        assertEquals(AdManager.ADS_APPLOVIN, manager.getCurrentBannerType());
        // Still AppLovin after 31 s and AdMob by 32 s, so the switch lands on a later tick after
        // the 30 s have passed, not exactly at 30 s.
        run(31);
        assertEquals(AdManager.ADS_APPLOVIN, manager.getCurrentBannerType());
        run(1);
        assertEquals(AdManager.ADS_ADMOB, manager.getCurrentBannerType());

        // Neither entry has the "type:seconds" shape that string2ListUnit keeps, and 62 s later,
        // past the AdMob unit's 60 s, the type is AppLovin again.
        manager.setBannerUnits("2|3:30:1");
        run(62);
        assertEquals(AdManager.ADS_APPLOVIN, manager.getCurrentBannerType());
        // Of four entries only "3:30" and "1:60" survive, a bare type and a three-part entry being
        // dropped, and the 60 s of the second becomes 60000 ms.
        assertEquals(2, manager.string2ListUnit("3:30|2|1:5:9|1:60").size());
        assertEquals(60000, manager.string2ListUnit("3:30|2|1:5:9|1:60").get(1).duration);
    }

    @Test
    public void fallbackBannerComesOnceItsDelayRunsOutAndTicksStopWhilePaused() {
        manager.setBannerType(1);
        manager.set2ndBannerType(2);
        // The fallback's 10000 ms delay does not count down while paused: 20 s paused leave AdMob
        // up, and Yandex comes only 10 s after onResume.
        manager.set2ndBannerDelay(10000);
        manager.onPause();
        run(20);
        assertEquals(AdManager.ADS_ADMOB, manager.getCurrentBannerType());

        manager.onResume();
        run(9);
        assertEquals(AdManager.ADS_ADMOB, manager.getCurrentBannerType());
        run(1);
        assertEquals(AdManager.ADS_YANDEX, manager.getCurrentBannerType());
    }

    @Test
    public void gatheredConsentRefreshesTheAdsAlsoAfterAnError() {
        // Nothing is requested at once, and exactly one request follows within a second.
        manager.setGatherPermission(true);
        manager.requestAds(true);
        assertEquals(0, logged("abc", "requestAds"));
        run(1);
        assertEquals(1, logged("abc", "requestAds"));

        StandIns.FAILING.add("consent");
        manager.setGatherPermission(true);
        run(1);
        assertEquals(2, logged("abc", "requestAds"));
    }

    @Test
    public void openAdsLoadShowAfterHalfASecondAndLoadTheNextAfterClosing() {
        manager.setOpenAdsType(1);
        // Nothing is loaded yet, so the first show fails; a second later the AdMob (type 1) open
        // ad has loaded and shows.
        assertFalse(manager.showOpenAds());
        run(1);
        assertTrue(manager.showOpenAds());
        // The next open ad loads only after the shown one closes, which takes more than 499 ms and
        // less than 1.5 s here.
        runMillis(499);
        assertEquals(1, logged("abc", "AppOpenAd onAdLoaded"));
        run(1);
        assertEquals(2, logged("abc", "AppOpenAd onAdLoaded"));

        manager.setOpenAdsType(2);
        manager.requestYandexOpenAds();
        run(1);
        assertTrue(manager.showOpenAds());
        run(1);
        assertEquals(2, logged("abc", "yandex aoa loaded"));

        // An AppLovin open-ad request logs no load until the banner type is AppLovin (3), after
        // which one load follows.
        manager.requestApplovinOpenAds();
        run(1);
        assertEquals(0, logged("abc", "applovin aoa loaded"));
        manager.setBannerType(3);
        run(1);
        assertEquals(1, logged("abc", "applovin aoa loaded"));
    }

    @Test
    public void interstitialsOfEachNetworkLoadShowAndReloadAfterClosing() {
        assertFalse(manager.showInterstitial());
        // Each network logs its load under its own tag and text, with a trailing space in the
        // AppLovin line, indexed by type minus one.
        String[][] loadedLogs = {{"TAG", "InterstitialAd onAdLoaded"}, {"abc", "Yandex onAdLoaded"},
                {"abc", "Applovin Inter onAdLoaded "}};
        for (int type = 1; type <= 3; type++) {
            AdManager network = newManager();
            network.setInterType(type);
            run(1);
            assertTrue(network.canShowInterstitial());
            assertTrue(network.showInterstitial());
            run(1);
            // Two loads: the first, and the reload after the shown ad closes, which is why
            // canShowInterstitial is true again.
            assertEquals(2, logged(loadedLogs[type - 1][0], loadedLogs[type - 1][1]));
            assertTrue(network.canShowInterstitial());
        }
    }

    @Test
    public void failedAdmobInterstitialRetriesAfterAMinuteOnlyWhileAdmobIsTheType() {
        StandIns.FAILING.add("admob");
        manager.setInterType(1);
        run(1);
        StandIns.FAILING.clear();
        run(60);
        assertTrue(manager.canShowInterstitial());

        StandIns.FAILING.add("admob");
        AdManager changed = newManager();
        changed.setInterType(1);
        run(1);
        StandIns.FAILING.clear();
        // Switching to AppLovin within the minute drops this manager's AdMob retry, so the three
        // doRequest logs are the first manager's load and retry plus this manager's failed load.
        changed.setInterType(3);
        run(60);
        assertEquals(3, logged("TAG", "InterstitialAd doRequest"));
    }

    @Test
    public void rewardedAdsOfEachNetworkPayOnceAndACloseWithoutRewardIsReported() {
        for (int type = 1; type <= 3; type++) {
            AdManager network = newManager();
            network.setInterType(type);
            network.setRewardType(type);
            run(1);
            Rewards rewards = new Rewards();
            assertTrue(network.showRewarded(rewards));
            run(1);
            assertEquals(1, rewards.success);
            assertEquals(0, rewards.closed);
        }

        Rewards first = new Rewards();
        manager.setRewardType(1);
        run(1);
        manager.showRewarded(first);
        run(1);
        // A mock replaces the loaded AdMob ad so that its dismiss callback can be fired by hand
        // with no reward earned.
        manager.admobReward = mock(RewardedAd.class);
        Rewards second = new Rewards();
        assertTrue(manager.showRewarded(second));
        ArgumentCaptor<FullScreenContentCallback> shown = ArgumentCaptor.forClass(FullScreenContentCallback.class);
        verify(manager.admobReward).setFullScreenContentCallback(shown.capture());
        verify(manager.admobReward).show(any(), any());
        shown.getValue().onAdDismissedFullScreenContent();
        // The close without a reward reaches the callback 300 ms after the dismiss, not earlier.
        runMillis(299);
        assertEquals(0, second.closed);
        runMillis(1);
        assertEquals(1, second.closed);
        assertEquals(0, second.success);
        // The earlier callback is not paid again, and a manager that has loaded nothing refuses to
        // show.
        assertEquals(1, first.success);
        assertFalse(new AdManager(activity).showRewarded(second));
    }

    @Test
    public void bannerFromTheGameIsAFreshAdmobBannerCollapsibleWhenForced() {
        manager.setBannerType(1);
        run(1);
        AdView first = find(manager, AdView.class);
        // A banner requested from the game replaces the AdMob view with a new one and logs it as
        // collapsible when forced; the unforced call adds no such log.
        manager.callRequestBannerFromGame(true);
        run(1);
        assertNotSame(first, find(manager, AdView.class));
        assertEquals(1, logged("abc", "admobBanner collapsible"));

        manager.callRequestBannerFromGame(false);
        run(1);
        assertEquals(1, logged("abc", "admobBanner collapsible"));
    }

    @Test
    public void fourBlankMaxBannerSamplesInARowCountAsOneEmptyEvent() throws ReflectiveOperationException {
        manager.setBannerType(3);
        run(3);
        manager.checkBannerEmpty();
        manager.checkBannerEmpty();
        assertEquals(0, field(manager, "emptyCount"));
        // The empty event is counted on the third sample and not again on the fourth.
        manager.checkBannerEmpty();
        assertEquals(1, field(manager, "emptyCount"));
        manager.checkBannerEmpty();
        assertEquals(1, field(manager, "emptyCount"));

        // Turning the check off does not stop the run count: five samples give five in a row.
        manager.setCheckEmptyBanner(false);
        manager.checkBannerEmpty();
        assertEquals(5, field(manager, "bannerEmptyInARow"));
    }
}
