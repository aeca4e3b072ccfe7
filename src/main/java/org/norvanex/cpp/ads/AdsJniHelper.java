/*
 * Lets native code drive one IAds implementation through static fields that initWithActivity sets.
 * Until it runs those fields are null, so every other entry point must be called after it. Loads,
 * shows and removal are handed to the activity's UI thread. The loaded-state and height queries
 * call the implementation directly on the caller's own thread. Each callback method wraps its
 * native counterpart in a GL-thread post, so the game sees the result later, not during the call.
 */
package org.norvanex.cpp.ads;

import org.norvanex.lib.NorvanexActivity;
import org.norvanex.lib.NorvanexEngine;
import org.norvanex.lib.ResizeLayout;

/**
 * Static entry points for native code; loads, shows and removal run on the UI thread, the
 * callbacks to native code on the GL thread.
 */
public class AdsJniHelper {
    private static IAds mAds = null;
    private static NorvanexActivity mActivity = null;

    /**
     * Both fields are set before the implementation's own setup, so any entry point it reaches
     * during setup already finds them.
     */
    public static void initWithActivity(IAds ads, NorvanexActivity activity, ResizeLayout frameLayout) {
        mAds = ads;
        mActivity = activity;
        mAds.initWithActivity(activity, frameLayout);
    }

    public static void loadBannerAds() {
        mActivity.runOnUiThread(() -> mAds.loadBannerAds());
    }

    public static void loadInterstitialAds() {
        mActivity.runOnUiThread(() -> mAds.loadInterstitialAds());
    }

    public static void loadRewardAds() {
        mActivity.runOnUiThread(() -> mAds.loadRewardAds());
    }

    public static void removeBannerAds() {
        mActivity.runOnUiThread(() -> mAds.removeBannerAds());
    }

    public static void showBannerAds(boolean visible) {
        mActivity.runOnUiThread(() -> mAds.showBannerAds(visible));
    }

    public static void showInterstitialAds() {
        mActivity.runOnUiThread(() -> mAds.showInterstitialAds());
    }

    public static void showRewardAds(boolean forced) {
        mActivity.runOnUiThread(() -> mAds.showRewardAds(forced));
    }

    public static int getBannerHeightPixels() {
        return mAds.getBannerHeightPixels();
    }

    public static boolean isBannerAdsLoaded() {
        return mAds.isBannerAdsLoaded();
    }

    public static boolean isInterstitialAdsLoaded() {
        return mAds.isInterstitialAdsLoaded();
    }

    public static boolean isRewardAdsLoaded() {
        return mAds.isRewardAdsLoaded();
    }

    /**
     * The remove-ads purchase is kept in the engine's user defaults.
     */
    public static boolean getRemoveAdsState() {
        // Reads false when the key was never stored. Once it is true, the tests show no banner and
        // no interstitial load, while rewarded ads still load.
        return NorvanexEngine.getBoolForKey("vip_remove_ads", false);
    }

    public static native void onInitAdsCompleted();

    public static void initAdsCompleted() {
        NorvanexEngine.runOnGLThread(() -> onInitAdsCompleted());
    }

    public static native void onShowBannerCompleted();

    public static void showBannerCompleted() {
        NorvanexEngine.runOnGLThread(() -> onShowBannerCompleted());
    }

    public static native void onCloseInterstitialAds(int result, String reason);

    /**
     * In the tests the result is 0 after a shown ad closes, 1 with not_ready, 2 with show_fail and
     * 3 with remove_ads.
     */
    public static void closeInterstitialAds(int result, String reason) {
        NorvanexEngine.runOnGLThread(() -> onCloseInterstitialAds(result, reason));
    }

    public static native void onInterstitialAdsShowed(String adapterName);

    public static void interstitialAdsShowed(String adapterName) {
        NorvanexEngine.runOnGLThread(() -> onInterstitialAdsShowed(adapterName));
    }

    public static native void onCloseRewardAds(int result, String reason);

    public static void closeRewardAds(int result, String reason) {
        // The rewarded closes seen in the tests are 0 with ok and 1 with fail.
        NorvanexEngine.runOnGLThread(() -> onCloseRewardAds(result, reason));
    }

    public static native void onRewardAdsShowed(String adapterName);

    public static void rewardAdsShowed(String adapterName) {
        NorvanexEngine.runOnGLThread(() -> onRewardAdsShowed(adapterName));
    }
}
