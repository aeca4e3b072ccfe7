/*
 * Loads, shows and tracks banner, interstitial and rewarded ads, and reports each outcome to
 * native code through AdsJniHelper. initWithActivity starts SDK initialization, and its completion
 * callback calls delayLoadAds. Each load callback, whether it succeeds or fails, calls
 * delayLoadAds again, and so do most full-screen close paths, so loading runs as a chain that
 * starts at most one load per round. The allow flags set by the load methods and the ready flags
 * set by the loaders decide which type that round picks. Rewarded ads are buffered in two slots,
 * and mWaitShowing keeps interstitial and rewarded shows from overlapping.
 */
package org.norvanex.cpp.ads;

import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.shxy.gamesdk.Adjust.AdjustSdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.norvanex.cpp.utils.TaichiDelegate;
import org.norvanex.cpp.utils.UtilsDeleagte;
import org.norvanex.lib.NorvanexActivity;
import org.norvanex.lib.NorvanexEngine;
import org.norvanex.lib.ResizeLayout;

/**
 * Drives AdMob banner, interstitial and rewarded ads for the Norvanex activity. At most one ad load
 * is in flight at a time, and one full-screen ad shows at a time.
 */
public class AdmobAds implements IAds {
    private final String TAG = "AdmobAds";

    /**
     * Number of ad type codes that delayLoadAds cycles through: 0 is banner, 1 is interstitial and
     * 2 is rewarded.
     */
    private final int mMaxAdsTypeCount = 3;

    /**
     * Paid-event values of rewarded ads, keyed by response id. Each value is held until that ad's
     * reward callback reports it and then removes the entry.
     */
    Map<String, AdValue> adValueMap = new HashMap<>();

    /**
     * Set only by initWithActivity; the loaders, getAdSize and the show methods all read these two
     * fields.
     */
    protected NorvanexActivity mActivity = null;
    protected FrameLayout mFrameLayout = null;

    /**
     * Current banner view. Each banner load destroys it and replaces it, and removeBannerAds
     * destroys it.
     */
    private AdView bannerView;
    /**
     * Loaded interstitial. It is null until a load succeeds, and it is cleared again once the ad
     * is dismissed or fails to show, because each ad is shown only once.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Rewarded ad that the next show uses. mRewardedAdNext is a second buffered ad that moves into
     * this slot when the current ad closes or fails to show.
     */
    private RewardedAd mRewardedAd;
    private RewardedAd mRewardedAdNext;
    /**
     * Type code at which delayLoadAds starts its search. initWithActivity and the rewarded dismiss
     * path set it to 2, so rewarded is checked first.
     */
    private int mNextAdsType;

    /**
     * Banner height in physical pixels, computed by getAdSize; it stays 0 until the first banner
     * load.
     */
    private int mBannerHeightPixels = 0;
    private boolean mBannerAdsReadyState = false; // banner loaded success
    private boolean mInterstitalAdsReadyState = false; // interstital loaded success
    /**
     * Set true only when a second rewarded ad fills mRewardedAdNext. Until then delayLoadAds keeps
     * treating rewarded as not ready and requests more.
     */
    private boolean mRewardAdsReadyState = false; // reward loaded success
    /**
     * Allow flags are set by the load methods. delayLoadAds loads only the types whose allow flag
     * is set.
     */
    private boolean mBannerAdsAllowState = false; // allow
    private boolean mInterstitalAdsAllowState = false; // allow
    private boolean mRewardAdsAllowState = false;
    /**
     * Each wait flag is true while a request of that type is in flight. While any of them is set,
     * delayLoadAds returns at once.
     */
    private boolean mWaitBannerAdsLoading = false;
    private boolean mWaitInterstitalAdsLoading = false;
    private boolean mWaitRewardAdsLoading = false;
    private boolean mWaitShowing = false; // is a full-screen ad showing, if is showing refuse open another
    /**
     * Set when the user earns the reward during the current rewarded show. On dismiss it decides
     * between closeRewardAds code 0 and code 1.
     */
    private boolean mEarnRewardState = false;
    /**
     * Pending fallback for rewarded shows from the Unity adapter. Both fields are non-null exactly
     * while that fallback is scheduled.
     */
    Handler mEarnRewardHandler = null;
    Runnable mEarnRewardRunnable = null;
    /**
     * True when the reward callback received a RewardItem, and false when the timed fallback
     * invoked it with null.
     */
    boolean mRewardNormalClosed = true;

    /**
     * Last visibility requested through showBannerAds. It is reapplied to each new banner view.
     */
    private boolean mBannerVisible = true;
    /**
     * Each loader takes its next id from its list and advances a wrapping index. The index resets
     * to 0 on a successful load, so after a failure the following request tries the next id.
     */
    private List<String> mBannerIds = Arrays.asList("YOUR_BANNER_AD_UNIT_ID");
    private List<String> mInterstitialIds = Arrays.asList(
            "YOUR_INTERSTITIAL_AD_UNIT_ID");
    private List<String> mRewardIds = Arrays.asList("YOUR_REWARDED_AD_UNIT_ID");
    private int mBannerIdx;
    private int mInterstitialIdx;
    private int mRewardIdx;

    /**
     * Banner and interstitial start with their first id. Rewarded starts at a random index in the
     * range 0 to size minus 1, which is always 0 while the list holds one id.
     */
    public AdmobAds() {
        mBannerIdx = 0;
        mInterstitialIdx = 0;
        mRewardIdx = new Random().nextInt(mRewardIds.size());
    }

    /**
     * Last interstitial load or show error, in the form "load[code]message" or
     * "show[code]message", cut to 80 characters. It is sent with the blank event when a show is
     * refused. Being static, it is shared by every instance.
     */
    private static String interstitialFailReason = "not_ready";

    /**
     * Schedules one round of the load chain. It does nothing while any load is in flight, because
     * that load's callback calls it again when it finishes.
     */
    private void delayLoadAds() {
        if (mWaitBannerAdsLoading || mWaitInterstitalAdsLoading || mWaitRewardAdsLoading) {
            return;
        }
        // load the next allowed ad type after a 10s delay
        new Handler().postDelayed(() -> {
            // mActivity is set only by initWithActivity. Before that the round does nothing, and
            // the chain waits for another call.
            if (mActivity == null) {
                return;
            }

            mActivity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Checks up to three types, starting at mNextAdsType and wrapping
                            // around, and starts the first one that is allowed and not ready.
                            // Example: mNextAdsType is 2, rewarded is ready, and banner is allowed
                            // but not ready. At i=0, type 2 is skipped and the code becomes 0. At
                            // i=1, the banner load starts and the loop breaks with nextAdsType at
                            // 0.
                            boolean triggerLoad = false;
                            int nextAdsType = mNextAdsType;
                            for (int i = 0; i < mMaxAdsTypeCount; i++) {
                                if (nextAdsType == 0
                                        && mBannerAdsAllowState
                                        && !mBannerAdsReadyState) {
                                    startLoadBannerAds();
                                    triggerLoad = true;
                                    break;
                                } else if (nextAdsType == 1
                                        && mInterstitalAdsAllowState
                                        && !mInterstitalAdsReadyState) {
                                    startLoadInterstitalAds();
                                    triggerLoad = true;
                                    break;
                                } else if (nextAdsType == 2
                                        && mRewardAdsAllowState
                                        && !mRewardAdsReadyState) {
                                    startLoadRewardAds();
                                    triggerLoad = true;
                                    break;
                                }
                                nextAdsType++;
                                nextAdsType = nextAdsType % mMaxAdsTypeCount;
                            }

                            // The next round starts after the type just chosen; in the example
                            // above it becomes 1. When nothing was chosen, three increments bring
                            // nextAdsType back to its start, so mNextAdsType moves on by one.
                            mNextAdsType = (nextAdsType + 1) % mMaxAdsTypeCount;

                            // With nothing left to load, the chain stops until a load method, a
                            // close or a removal calls delayLoadAds again.
                            if (!triggerLoad) {
                                Log.d(TAG, "all ads already load finish!111");
                                Log.d(
                                        TAG,
                                        "mNextAdsType:"
                                                + mNextAdsType
                                                + "|mBannerAdsAllowState:"
                                                + mBannerAdsAllowState
                                                + "|mBannerAdsReadyState:"
                                                + mBannerAdsReadyState
                                                + "|mInterstitalAdsAllowState:"
                                                + mInterstitalAdsAllowState
                                                + "|mInterstitalAdsReadyState:"
                                                + mInterstitalAdsReadyState
                                                + "|mRewardAdsAllowState:"
                                                + mRewardAdsAllowState
                                                + "|mRewardAdsReadyState:"
                                                + mRewardAdsReadyState);
                            }
                        }
                    });
        }, 10000);
    }

    /**
     * Sends the paid value to AdjustSdk and logs it. The log converts micros to currency units, so
     * 1500000 micros is logged as 1.5.
     */
    private void doPaidEvent(@NonNull AdValue adValue, String adapterName) {
        String revenue = "{";
        revenue += "ValueMicros:" + adValue.getValueMicros() / 1000000.0;
        revenue += ", CurrencyCode:" + adValue.getCurrencyCode();
        revenue += ", PrecisionType:" + adValue.getPrecisionType();
        revenue += "}";
        AdjustSdk.trackAdRevenue(adValue);
        Log.d(TAG, "onPaidEvent:" + revenue);
    }

    /**
     * Returns an inline adaptive banner size for the current orientation, and stores the banner
     * height in pixels as a side effect. Example: a width of 1080 px at density 3 gives 360 dp. If
     * the returned height is 50 dp, mBannerHeightPixels becomes 150.
     */
    private AdSize getAdSize() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;

        // When isChromeBook is true, the width comes from the height at a 720:1280 ratio, scaled
        // by 1.2 and capped at 720. Example: height 1600 gives 900, then 1080, which is capped to
        // 720.
        if (UtilsDeleagte.getInstance().isChromeBook()) {
            float width = 720.0f;
            float height = 1280.0f;
            widthPixels = width * outMetrics.heightPixels / height;
            widthPixels *= 1.2f;
            if (widthPixels > width) {
                widthPixels = width;
            }
        }

        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(mActivity, adWidth);
        mBannerHeightPixels = (int) (adSize.getHeight() * density);
        return adSize;
    }

    /**
     * Takes the simple class name after the last dot and returns what precedes its last "Adapter".
     * Example: "a.b.FooAdapter" gives "Foo". A name with no dot, or without "Adapter" after it,
     * gives "unknow".
     */
    private String getAdapterName(String adapterClassName) {
        int findIdx = adapterClassName.lastIndexOf(".");
        if (findIdx > -1) {
            adapterClassName = adapterClassName.substring(findIdx + 1);
            findIdx = adapterClassName.lastIndexOf("Adapter");
            if (findIdx > -1) {
                return adapterClassName.substring(0, findIdx);
            }
        }
        return "unknow";
    }

    /**
     * The three helpers below read the mediation adapter class name from the ad's response info
     * and shorten it with getAdapterName.
     */
    private String getBannerAdAdapterName(AdView bannerView) {
        String adapterClassName =
                bannerView.getResponseInfo().getMediationAdapterClassName();
        return getAdapterName(adapterClassName);
    }

    private String getInterstitalAdAdapterName(InterstitialAd interstitialAd) {
        String adapterClassName =
                interstitialAd.getResponseInfo().getMediationAdapterClassName();
        return getAdapterName(adapterClassName);
    }

    private String getRewardAdAdapterName(RewardedAd rewardedAd) {
        String adapterClassName =
                rewardedAd.getResponseInfo().getMediationAdapterClassName();
        return getAdapterName(adapterClassName);
    }

    /**
     * Returns the MD5 digest of the string as uppercase hex, two digits per byte, or an empty
     * string if MD5 is unavailable. initWithActivity uses it to turn ANDROID_ID into a test device
     * id.
     */
    public static String md5(String string) {
        String result = "";
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            StringBuffer buf = new StringBuffer();

            byte[] by = md.digest();
            for (int i = 0; i < by.length; i++) {
                // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255. Example: byte
                // -1 becomes 255, which is written as "ff".
                int a = by[i];
                if (a < 0) {
                    a += 256;
                }

                // Pads values below 16 to two digits. Example: 10 becomes "0a" rather than "a".
                if (a < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(a));
            }
            result = buf.toString();
            result = result.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Cancels the pending reward fallback and clears both fields, so the guard in showRewardAds
     * lets a later show schedule a new one. When nothing is pending, the call does nothing.
     */
    private void removeEarnRewardDelay() {
        if (mEarnRewardHandler != null && mEarnRewardRunnable != null) {
            mEarnRewardHandler.removeCallbacks(mEarnRewardRunnable);
            mEarnRewardHandler = null;
            mEarnRewardRunnable = null;
        }
    }

    /**
     * Replaces any existing banner with a new view. The new view gets the stored visibility, the
     * computed size, the next id, bottom-center layout and its listeners, is added to the frame,
     * and is then requested.
     */
    private void startLoadBannerAds() {
        if (mWaitBannerAdsLoading) {
            Log.d(TAG, "startLoadBannerAds Fail: mWaitBannerAdsLoading = true");
            return;
        }
        Log.d(TAG, "startLoadBannerAds");

        if (bannerView != null) {
            // Detaching the listener before destroying the view keeps the old view's callbacks
            // from changing the banner flags or calling delayLoadAds.
            bannerView.setAdListener(null);
            mFrameLayout.removeView(bannerView);
            bannerView.destroy();
            bannerView = null;
        }

        bannerView = new AdView(mActivity);
        mWaitBannerAdsLoading = true;
        // Applies mBannerVisible to the new view. When ads are removed this returns early, and the
        // view keeps its default visibility.
        showBannerAds(mBannerVisible);
        // getAdSize also updates mBannerHeightPixels, so the reported height follows the most
        // recent banner request.
        bannerView.setAdSize(getAdSize());
        bannerView.setAdUnitId(mBannerIds.get(mBannerIdx));
        // set next banner id
        mBannerIdx = (mBannerIdx + 1) % mBannerIds.size();
        FrameLayout.LayoutParams bannerLayoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerView.setLayoutParams(bannerLayoutParams);

        bannerView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadedAdError) {
                        super.onAdFailedToLoad(loadedAdError);
                        Log.d(TAG, "onBannerAdLoadFailed:" + loadedAdError);
                        // Clearing the wait flag before delayLoadAds matters, because delayLoadAds
                        // returns early while any flag is set. The ready flag, set when the load
                        // started, is cleared so the banner is requested again.
                        mWaitBannerAdsLoading = false;
                        mBannerAdsReadyState = false;
                        delayLoadAds();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        ResponseInfo responseInfo = bannerView.getResponseInfo();
                        Log.d(TAG, "banner onAdImpression: id" + responseInfo.getResponseId());
                        UtilsDeleagte.getInstance().logEventName("ad_banner_impression");
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.d(TAG, "onBannerAdLoaded:");
                        showBannerAds(mBannerVisible);
                        AdsJniHelper.showBannerCompleted();
                        // After a success the id index goes back to 0, so the next banner load
                        // starts with the first id again.
                        mBannerAdsReadyState = true;
                        mBannerIdx = 0;
                        mWaitBannerAdsLoading = false;
                        delayLoadAds();
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d(TAG, "banner onAdsClicked");
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        Log.d(TAG, "banner onAdOpened:");
                    }
                });

        // The view is added before the request, so it is already in the layout, possibly hidden,
        // when the ad arrives.
        mFrameLayout.addView(bannerView);

        bannerView.setOnPaidEventListener(
                new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        // An event that is triggered when an ad is paid.
                        TaichiDelegate.getInstance().logAdImpressionRevenue(adValue, "banner");
                        // The adapter name is read from bannerView at the moment the event fires.
                        doPaidEvent(adValue, getBannerAdAdapterName(bannerView));
                    }
                });

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
        // Because this is set as soon as the request goes out, delayLoadAds will not pick banner
        // again while this load is pending.
        mBannerAdsReadyState = true;
    }

    /**
     * Picks the next interstitial id, marks the load in flight and requests it. Both callbacks
     * clear the wait flag and continue the chain.
     */
    private void startLoadInterstitalAds() {
        if (mWaitInterstitalAdsLoading) {
            Log.d(TAG, "startLoadInterstitalAds Fail: mWaitInterstitalAdsLoading = true");
            return;
        }

        Log.d(TAG, "startLoadInterstitalAds");
        AdRequest adRequest = new AdRequest.Builder().build();

        String uid = mInterstitialIds.get(mInterstitialIdx);
        mInterstitialIdx = (mInterstitialIdx + 1) % mInterstitialIds.size();

        mWaitInterstitalAdsLoading = true;

        InterstitialAd.load(
                mActivity,
                uid,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Example: error code 3 with message "No fill." is stored as "load[3]No
                        // fill.". Longer texts are cut to their first 80 characters.
                        interstitialFailReason =
                                String.format(
                                        Locale.US,
                                        "load[%d]%s",
                                        loadAdError.getCode(),
                                        loadAdError.getMessage());
                        if (interstitialFailReason.length() > 80) {
                            interstitialFailReason =
                                    interstitialFailReason.substring(
                                            0, 80);
                        }
                        Log.i(TAG, "startLoadInterstitalAds.onAdFailedToLoad:" + loadAdError.toString());
                        // The ready flag is left unchanged here. It is cleared only when a shown
                        // ad closes or fails to show.
                        mInterstitialAd = null;
                        mWaitInterstitalAdsLoading = false;
                        delayLoadAds();
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The adapter name is captured once at load time, and the paid listener
                        // below reuses it.
                        String adapterName = getInterstitalAdAdapterName(interstitialAd);
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setOnPaidEventListener(
                                new OnPaidEventListener() {
                                    @Override
                                    public void onPaidEvent(@NonNull AdValue adValue) {
                                        TaichiDelegate.getInstance()
                                                .logAdImpressionRevenue(adValue, "interstitial");
                                        doPaidEvent(adValue, adapterName);
                                    }
                                });
                        Log.i(
                                TAG,
                                "InterstitialAd.onAdLoaded id:"
                                        + mInterstitialAd.getResponseInfo().getResponseId()
                                        + adapterName);
                        mInterstitalAdsReadyState = true;
                        // After a success the id index resets, so the next interstitial load
                        // starts with the first id.
                        mInterstitialIdx = 0;
                        mWaitInterstitalAdsLoading = false;
                        delayLoadAds();
                    }
                });
    }

    /**
     * Requests one rewarded ad. On success it fills mRewardedAd if that slot is empty, and
     * otherwise fills mRewardedAdNext. Example: the first success fills mRewardedAd while ready
     * stays false, so the chain requests again. The second success fills mRewardedAdNext and sets
     * ready true.
     */
    private void startLoadRewardAds() {
        if (mWaitRewardAdsLoading) {
            Log.d(TAG, "startLoadRewardAds Fail: mWaitRewardAdsLoading = true");
            return;
        }
        Log.d(TAG, "startLoadRewardAds");
        AdRequest adRequest = new AdRequest.Builder().build();
        // The uid is captured by both callbacks so the failure logs name the id that failed.
        String uid = mRewardIds.get(mRewardIdx);
        mRewardIdx = (mRewardIdx + 1) % mRewardIds.size();

        Log.i(TAG, "startLoadRewardAds() >> uid:" + uid);
        mWaitRewardAdsLoading = true;
        RewardedAd.load(
                mActivity,
                uid,
                adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        UtilsDeleagte.getInstance()
                                .logDebug(
                                        "RewardedAd.onAdFailedToLoad:"
                                                + uid
                                                + "error:"
                                                + loadAdError.getMessage());
                        Log.d(
                                TAG,
                                "RewardedAd.onAdFailedToLoad:"
                                        + uid
                                        + "error:"
                                        + loadAdError
                                        + "");
                        // A failure leaves both slots and the ready flag unchanged, and only
                        // restarts the chain.
                        mWaitRewardAdsLoading = false;
                        delayLoadAds();
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        mWaitRewardAdsLoading = false;
                        String adapterName = getRewardAdAdapterName(ad);
                        String responseId = ad.getResponseInfo().getResponseId();
                        Log.d(TAG, "RewardedAd.onAdLoaded rid:" + responseId + " >> " + adapterName);
                        ad.setOnPaidEventListener(
                                new OnPaidEventListener() {
                                    @Override
                                    public void onPaidEvent(@NonNull AdValue adValue) {
                                        // The value is not reported here. It is buffered under the
                                        // response id and reported from onUserEarnedReward in
                                        // showRewardAds.
                                        adValueMap.put(responseId, adValue);
                                    }
                                });

                        if (mRewardedAd == null) {
                            mRewardedAd = ad;
                        } else {
                            mRewardedAdNext = ad;
                            mRewardAdsReadyState = true;
                        }
                        delayLoadAds();
                    }
                });
    }

    @Override
    public void initWithActivity(NorvanexActivity activity, ResizeLayout frameLayout) {
        if (activity == null || frameLayout == null) {
            return;
        }
        mActivity = activity;
        mFrameLayout = frameLayout;
        mNextAdsType = 2;
        WebSettings.getDefaultUserAgent(mActivity);
        MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG, "initWithActivity.onInitializationComplete >>>>>>");
                Map<String, AdapterStatus> statusMap =
                        initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d(TAG,
                            "initWithActivity.onInitializationComplete: " + adapterClass
                                    + ": state: " + status.getInitializationState() + " desc:" + status
                                    .getDescription());
                }
                AdsJniHelper.initAdsCompleted();
                delayLoadAds();
            }
        });

        // When the signing certificate SHA-1 equals one of the three listed values, the device is
        // registered as a test device. Its id is the uppercase MD5 of ANDROID_ID.
        String sha1 = UtilsDeleagte.getInstance().getSignatureSHA1(activity);
        Log.d(TAG, "SignatureSHA1:" + sha1);
        String testSha1One = "32bb362bbbc1d1b1526c60049450ec22b59e8f4d";
        String testSha1Two = "f81a545c4235f29d88dbd1dde42319e62f12d26e";
        String testSha1Three = "854a16803a49e01076f9ddfe53fc42e4b279f1c5";
        if (sha1.equals(testSha1One) || sha1.equals(testSha1Two) || sha1.equals(testSha1Three)) {
            String android_id =
                    Settings.Secure.getString(
                            mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.i(TAG, "ANDROID_ID:" + md5(android_id));

            List<String> testDeviceIds = Arrays.asList(md5(android_id));
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
        }
    }

    @Override
    public void loadBannerAds() {
        Log.d(TAG, "loadBannerAds");
        if (AdsJniHelper.getRemoveAdsState()) {
            Log.d(TAG, "loadBannerAds Fail: vip_remove_ads true");
            return;
        }
        mBannerAdsAllowState = true;
        // If a load is already in flight, delayLoadAds returns at once, and that load's callback
        // continues the chain.
        if (!mBannerAdsReadyState) {
            delayLoadAds();
        }
    }

    @Override
    public void loadInterstitialAds() {
        Log.d(TAG, "loadInterstitialAds");
        if (AdsJniHelper.getRemoveAdsState()) {
            Log.d(TAG, "loadInterstitialAds Fail: vip_remove_ads true");
            return;
        }
        mInterstitalAdsAllowState = true;
        if (!mInterstitalAdsReadyState) {
            delayLoadAds();
        }
    }

    @Override
    public void loadRewardAds() {
        Log.d(TAG, "loadRewardAds");
        mRewardAdsAllowState = true;
        if (!mRewardAdsReadyState) {
            delayLoadAds();
        }
    }

    @Override
    public void removeBannerAds() {
        Log.i(TAG, "removeBannerAds");
        if (bannerView != null) {
            mBannerAdsAllowState = mBannerAdsReadyState = false;
            // remove
            mFrameLayout.removeView(bannerView);
            bannerView.destroy();
            bannerView = null;
            // A destroyed view never calls back, so a load still in flight is ended here and the
            // load chain that its callback would have continued goes on.
            if (mWaitBannerAdsLoading) {
                mWaitBannerAdsLoading = false;
                delayLoadAds();
            }
        }
    }

    @Override
    public void showBannerAds(boolean visible) {
        if (AdsJniHelper.getRemoveAdsState()) {
            Log.d(TAG, "showBannerAds Fail: vip_remove_ads true");
            return;
        }
        if (bannerView != null) {
            if (visible) {
                bannerView.setVisibility(View.VISIBLE);
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
        mBannerVisible = visible;
    }

    @Override
    public void showInterstitialAds() {
        if (AdsJniHelper.getRemoveAdsState()) {
            Log.d(TAG, "showInterstitialAds Fail: vip_remove_ads true");
            AdsJniHelper.closeInterstitialAds(3, "remove_ads");
            return;
        }

        if (mInterstitialAd == null || mWaitShowing) {
            Log.d(TAG, "showInterstitialAds Fail: mInterstitialAd = null || mWaitShowing = true");
            UtilsDeleagte.getInstance()
                    .logEventNameSS("ad_fullscreen_blank", "xy_ad_platform", "unknow", "xy_err_code", interstitialFailReason);
            AdsJniHelper.closeInterstitialAds(1, "not_ready");
            return;
        }

        Log.d(TAG, "showInterstitialAds start show");
        // Set before show so that a second show request made during display is refused and
        // isInterstitialAdsLoaded returns false.
        mWaitShowing = true;
        String adapterClassName =
                mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
        // Captured once, so every callback for this show reports the same adapter.
        String adapterName = getAdapterName(adapterClassName);

        mInterstitialAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Log.d(TAG, "InterstitialAd.onAdDismissedFullScreenContent");
                        AdsJniHelper.closeInterstitialAds(0, "ol");
                        // The shown ad cannot be reused, so it is dropped and its ready flag
                        // cleared. The chain then restarts so another interstitial loads.
                        mInterstitialAd = null;
                        mInterstitalAdsReadyState = false;
                        mWaitShowing = false;
                        delayLoadAds();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.d(TAG, "InterstitialAd.onAdFailedToShowFullScreenContent");
                        interstitialFailReason =
                                String.format(
                                        Locale.US,
                                        "show[%d]%s",
                                        adError.getCode(),
                                        adError.getMessage());
                        if (interstitialFailReason.length() > 80) {
                            interstitialFailReason =
                                    interstitialFailReason.substring(
                                            0, 80);
                        }
                        UtilsDeleagte.getInstance()
                                .logEventNameSS(
                                        "ad_fullscreen_blank",
                                        "xy_ad_platform",
                                        adapterName,
                                        "xy_err_code",
                                        interstitialFailReason);
                        AdsJniHelper.closeInterstitialAds(2, "show_fail");
                        mInterstitialAd = null;
                        mInterstitalAdsReadyState = false;
                        mWaitShowing = false;
                        delayLoadAds();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        Log.d(TAG, "InterstitialAd.onAdShowedFullScreenContent");
                        // Keeps a running count of shown full-screen ads in engine storage under
                        // "ad_fullscreen_count".
                        int count =
                                NorvanexEngine.getIntegerForKey("ad_fullscreen_count", 0);
                        NorvanexEngine.setIntegerForKey("ad_fullscreen_count", count + 1);
                        AdsJniHelper.interstitialAdsShowed(adapterName);
                    }
                });
        mInterstitialAd.show(mActivity);
    }

    @Override
    public void showRewardAds(boolean forced) {
        if (mWaitShowing) {
            return;
        }
        if (!mRewardAdsAllowState || mRewardedAd == null) {
            Log.d(TAG, "RewardedAd.The rewarded ad wasn't loaded yet.");
            UtilsDeleagte.getInstance().logEventName("ad_video_not_ready");
            AdsJniHelper.closeRewardAds(1, "fail");
        } else {
            mWaitShowing = true;
            // Reset for each show, so a reward earned in an earlier show cannot mark this one as
            // successful.
            mEarnRewardState = false;
            // The response id links this show to the paid value buffered by the load callback.
            String responseId = mRewardedAd.getResponseInfo().getResponseId();
            String adapterClassName =
                    mRewardedAd.getResponseInfo().getMediationAdapterClassName();
            String adapterName = getAdapterName(adapterClassName);

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            UtilsDeleagte.getInstance()
                                    .logEventNameS(
                                            "ad_video_click", "xy_ad_platform", adapterName);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            Log.d(TAG, "RewardedAd.onAdDismissedFullScreenContent");
                            // A real dismiss cancels the pending fallback so it cannot fire a
                            // second time.
                            removeEarnRewardDelay();
                            if (mEarnRewardState) {
                                AdsJniHelper.closeRewardAds(0, "ok");
                            } else {
                                UtilsDeleagte.getInstance()
                                        .logEventNameS(
                                                "ad_video_interupt",
                                                "xy_ad_platform",
                                                adapterName);
                                AdsJniHelper.closeRewardAds(1, "fail");
                            }
                            // The buffered ad moves into the current slot. The ready flag is
                            // cleared only when no buffered ad existed, which lets the chain
                            // request more rewarded ads.
                            mRewardedAd = mRewardedAdNext;
                            mRewardedAdNext = null;
                            if (mRewardedAd == null) {
                                mRewardAdsReadyState = false;
                            }
                            mWaitShowing = false;
                            // Makes the next round check rewarded first, so an emptied slot is
                            // refilled before the other types.
                            mNextAdsType = 2;
                            delayLoadAds();
                            removeEarnRewardDelay();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            Log.d(TAG, "RewardedAd.onAdFailedToShowFullScreenContent");
                            UtilsDeleagte.getInstance()
                                    .logEventNameSS(
                                            "ad_video_failure",
                                            "xy_err_code",
                                            adError.getMessage(),
                                            "xy_ad_platform",
                                            adapterName);
                            removeEarnRewardDelay();
                            // After a failed show, the buffered ad moves into the current slot and
                            // is shown right away. Because mRewardedAdNext is now null, a second
                            // failure ends in the branch that reports closeRewardAds code 1.
                            mRewardedAd = mRewardedAdNext;
                            mRewardedAdNext = null;
                            if (mRewardedAd != null) {
                                // allow the retry with the next loaded ad to pass the showing check
                                mWaitShowing = false;
                                showRewardAds(forced);
                            } else {
                                mRewardAdsReadyState = false;
                                mWaitShowing = false;
                                delayLoadAds();
                                AdsJniHelper.closeRewardAds(1, "fail");
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            Log.d(TAG, "Reward.onAdShowedFullScreenContent");
                            // Tells native code that the rewarded ad appeared, and which adapter
                            // served it.
                            AdsJniHelper.rewardAdsShowed(adapterName);
                        }
                    };

            OnUserEarnedRewardListener rewardListener =
                    new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            Log.d(TAG, "RewardedAd.onUserEarnedReward rid:" + responseId);
                            // The reward item is null only when the timed fallback calls this
                            // listener.
                            if (rewardItem != null) {
                                mRewardNormalClosed = true;
                            } else {
                                mRewardNormalClosed = false;
                            }
                            mEarnRewardState = true;
                            // The buffered paid value is reported once per response id and then
                            // removed, so it is never reported twice.
                            AdValue adValue = adValueMap.get(responseId);
                            if (adValue != null) {
                                TaichiDelegate.getInstance().logAdImpressionRevenue(adValue, "rewarded");
                                doPaidEvent(adValue, adapterName);
                                adValueMap.remove(responseId);
                            }
                        }
                    };

            // Unity rewarded ads: grant the reward and close after 25s if no callback arrives
            if (adapterName.equals("Unity")) {
                // Scheduled only when no fallback is pending. The runnable calls the same listener
                // and callback objects, so it changes the same state a real reward followed by a
                // dismiss would.
                if (mEarnRewardHandler == null && mEarnRewardRunnable == null) {
                    mEarnRewardRunnable = new Runnable() {
                        @Override
                        public void run() {
                            rewardListener.onUserEarnedReward(null);
                            fullScreenContentCallback.onAdDismissedFullScreenContent();
                        }
                    };
                    // The handler is created on the thread that calls showRewardAds, and the
                    // fallback runs there after 25 seconds.
                    mEarnRewardHandler = new Handler();
                    mEarnRewardHandler.postDelayed(mEarnRewardRunnable, 25 * 1000);
                }
            }
            // The callback is attached before show so that every show event reaches it.
            mRewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
            mRewardedAd.show(mActivity, rewardListener);
        }
    }

    @Override
    public int getBannerHeightPixels() {
        return mBannerHeightPixels;
    }

    // return ads loaded success state
    @Override
    public boolean isBannerAdsLoaded() {
        // Because the banner ready flag is set when the request is sent, this can return true
        // while that load is still pending.
        return (mBannerAdsAllowState && mBannerAdsReadyState);
    }

    // return ads loaded success state
    @Override
    public boolean isInterstitialAdsLoaded() {
        // Returns false during any full-screen show, since only one full-screen ad is shown at a
        // time.
        return (mInterstitalAdsAllowState && mInterstitalAdsReadyState && !mWaitShowing);
    }

    // return ads loaded success state
    @Override
    public boolean isRewardAdsLoaded() {
        // Checks the current slot directly rather than the ready flag, because that flag becomes
        // true only once both slots are filled.
        return (mRewardAdsAllowState && mRewardedAd != null && !mWaitShowing);
    }
}
