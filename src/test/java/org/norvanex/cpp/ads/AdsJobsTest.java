/*
 * Drives the ads entry points the way native code does, then checks the results through the view
 * tree, the loaded-state queries, the NativeGame, AdmobAds and FirebaseAnalytics log tags, and the
 * engine's user defaults. Loads are attempted in rounds about ten seconds apart, so tests advance
 * the main looper's clock with idleSeconds instead of waiting. idle() delivers posted native
 * callbacks before game() is read. AdServer answers each load and fails it with code 2 whenever no
 * network is active.
 */
package org.norvanex.cpp.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.norvanex.cpp.GameTestBase;
import org.norvanex.lib.NorvanexEngine;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

public class AdsJobsTest extends GameTestBase {
    private AdView banner() {
        FrameLayout layout = (FrameLayout) activity.findViewById(android.R.id.content);
        // The engine layout is the first child of the content view, and the banner is searched for
        // among its children. A null result means the banner was never added or has been removed.
        FrameLayout engine = (FrameLayout) layout.getChildAt(0);
        for (int i = 0; i < engine.getChildCount(); i++) {
            if (engine.getChildAt(i) instanceof AdView) {
                return (AdView) engine.getChildAt(i);
            }
        }
        return null;
    }

    /** A load made offline is not loaded; back online, the round ten seconds later loads it. */
    private void assertOfflineLoadIsRetried(Runnable load, BooleanSupplier loaded) {
        start();
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // AdServer checks the network at the moment a load is requested, so every load made now is
        // answered with a network error.
        shadowOf(manager).setActiveNetworkInfo(null);
        load.run();
        // Eleven seconds passes the next ten-second round, which still finds no network.
        idleSeconds(11);
        assertFalse(loaded.getAsBoolean());
        shadowOf(manager).setActiveNetworkInfo(network);
        idleSeconds(11);
        assertTrue(loaded.getAsBoolean());
    }

    @Test
    public void bannerLoadsAtTheBottomShowsHidesAndIsRemoved() {
        start();
        AdsJniHelper.loadBannerAds();
        idleSeconds(11);
        AdView banner = banner();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(game().contains("onShowBannerCompleted()"));
        assertTrue(AdsJniHelper.isBannerAdsLoaded());
        assertTrue(AdsJniHelper.getBannerHeightPixels() > 0);
        // runOnUiThread runs at once when called on the main thread, where the test already is, so
        // visibility changes without an idle.
        AdsJniHelper.showBannerAds(false);
        assertEquals(View.GONE, banner.getVisibility());
        AdsJniHelper.showBannerAds(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        AdsJniHelper.removeBannerAds();
        // Removal both detaches the view and clears the loaded state.
        assertNull(banner());
        assertFalse(AdsJniHelper.isBannerAdsLoaded());
    }

    @Test
    public void bannerThatFailsToLoadIsNotLoadedAndIsRetried() {
        assertOfflineLoadIsRetried(AdsJniHelper::loadBannerAds, AdsJniHelper::isBannerAdsLoaded);
    }

    @Test
    public void bannerRemovedWhileLoadingLetsTheOtherAdsLoad() {
        start();
        AdsJniHelper.loadBannerAds();
        // Both rounds due at 10 s run: the first starts the banner, the second finds nothing else.
        for (int i = 0; i < 20 && !logs("AdmobAds").contains("all ads already load finish!111"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        AdsJniHelper.loadRewardAds();
        // The banner is removed while its load may still be pending. The rewarded load must still
        // happen twice within 30 s, as it does when nothing is removed.
        AdsJniHelper.removeBannerAds();
        idleSeconds(30);
        assertEquals(2, Collections.frequency(logs("AdmobAds"), "startLoadRewardAds"));
    }

    @Test
    public void interstitialShowsCountsAndClosesAndIsNotLoadedWhileShowing() {
        start();
        AdsJniHelper.loadInterstitialAds();
        idleSeconds(11);
        assertTrue(AdsJniHelper.isInterstitialAdsLoaded());
        AdsJniHelper.showInterstitialAds();
        // The loaded state drops as soon as the show starts, before any callback is delivered.
        assertFalse(AdsJniHelper.isInterstitialAdsLoaded());
        idle();
        // The show and the close reach the game only after idle, and in this order. The count key
        // goes from its default 0 to 1.
        assertEquals(Arrays.asList("onInitAdsCompleted()", "onInterstitialAdsShowed(AdMob)", "onCloseInterstitialAds(0, ol)"), game());
        assertEquals(1, NorvanexEngine.getIntegerForKey("ad_fullscreen_count", 0));
        assertFalse(AdsJniHelper.isInterstitialAdsLoaded());
    }

    @Test
    public void interstitialNotReadyClosesWithOneAndLogsABlank() {
        start();
        AdsJniHelper.showInterstitialAds();
        idle();
        // Showing with nothing loaded closes at once with 1 and logs a blank with the platform
        // unknow.
        assertTrue(game().contains("onCloseInterstitialAds(1, not_ready)"));
        assertTrue(events().contains("logEvent ad_fullscreen_blank {xy_ad_platform=unknow, xy_err_code=not_ready}"));
    }

    @Test
    public void rewardedHoldsTwoShowsRewardsAndPromotesTheSpare() {
        start();
        AdsJniHelper.loadRewardAds();
        idleSeconds(25);
        // Twenty-five seconds let two rewarded loads finish: one to show and one spare.
        assertEquals(2, Collections.frequency(logs("AdmobAds"), "startLoadRewardAds"));
        AdsJniHelper.showRewardAds(false);
        idle();
        assertEquals(Arrays.asList("onInitAdsCompleted()", "onRewardAdsShowed(AdMob)", "onCloseRewardAds(0, ok)"), game());
        // Still loaded after the show, because the spare takes the shown ad's place.
        assertTrue(AdsJniHelper.isRewardAdsLoaded());
    }

    @Test
    public void rewardedNoneLoadedFails() {
        start();
        AdsJniHelper.loadRewardAds();
        // There is no idle between load and show, so the load's answer has not arrived yet and the
        // show fails with 1.
        AdsJniHelper.showRewardAds(false);
        idle();
        assertTrue(game().contains("onCloseRewardAds(1, fail)"));
        assertTrue(events().contains("logEvent ad_video_not_ready {name=ad_video_not_ready}"));
    }

    @Test
    public void rotationSkipsReadyAndDisallowedTypesThenStops() {
        start();
        AdsJniHelper.loadInterstitialAds();
        AdsJniHelper.loadRewardAds();
        idleSeconds(60);
        // Over 60 s the interstitial loads once and rewarded twice; after that each is ready and
        // is skipped. Banners were never asked for, and the last log line shows the rotation
        // ending.
        assertEquals(1, Collections.frequency(logs("AdmobAds"), "startLoadInterstitalAds"));
        assertEquals(2, Collections.frequency(logs("AdmobAds"), "startLoadRewardAds"));
        assertFalse(logs("AdmobAds").contains("startLoadBannerAds"));
        assertTrue(logs("AdmobAds").contains("all ads already load finish!111"));
    }

    @Test
    public void removeAdsBlocksBannerAndInterstitialButNotRewarded() {
        start();
        // Set before any load, so every round sees the purchase.
        NorvanexEngine.setBoolForKey("vip_remove_ads", true);
        AdsJniHelper.loadBannerAds();
        AdsJniHelper.loadInterstitialAds();
        AdsJniHelper.loadRewardAds();
        idleSeconds(60);
        assertNull(banner());
        assertFalse(AdsJniHelper.isInterstitialAdsLoaded());
        assertTrue(AdsJniHelper.isRewardAdsLoaded());
        AdsJniHelper.showInterstitialAds();
        idle();
        assertTrue(game().contains("onCloseInterstitialAds(3, remove_ads)"));
    }

    @Test
    public void offlineLoadFailsAndIsRetriedTenSecondsLater() {
        assertOfflineLoadIsRetried(AdsJniHelper::loadInterstitialAds, AdsJniHelper::isInterstitialAdsLoaded);
    }

    @Test
    public void interstitialThatFailsToShowClosesWithTwo() {
        start();
        AdsJniHelper.loadInterstitialAds();
        idleSeconds(11);
        // Finishing the activity makes the show fail, and the logged event carries error code 1
        // and its message.
        activity.finish();
        AdsJniHelper.showInterstitialAds();
        idle();
        assertTrue(game().contains("onCloseInterstitialAds(2, show_fail)"));
        assertTrue(events().contains("logEvent ad_fullscreen_blank {xy_ad_platform=AdMob, "
                + "xy_err_code=show[1]The activity is finishing or destroyed}"));
    }
}
