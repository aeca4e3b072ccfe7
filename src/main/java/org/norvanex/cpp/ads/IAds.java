/*
 * Is the set of calls AdsJniHelper forwards to an ad network: setup with the activity and its
 * layout, then load, show and removal for each ad type, and queries for banner height and
 * readiness.
 */
package org.norvanex.cpp.ads;

import org.norvanex.lib.NorvanexActivity;
import org.norvanex.lib.ResizeLayout;

/**
 * The ads network behind AdsJniHelper; AdmobAds is the one the app creates.
 */
public interface IAds {
    void initWithActivity(NorvanexActivity activity, ResizeLayout frameLayout);

    void loadBannerAds();

    void loadInterstitialAds();

    void loadRewardAds();

    void removeBannerAds();

    void showBannerAds(boolean visible);

    void showInterstitialAds();

    void showRewardAds(boolean forced);

    int getBannerHeightPixels();

    boolean isBannerAdsLoaded();

    boolean isInterstitialAdsLoaded();

    boolean isRewardAdsLoaded();
}
