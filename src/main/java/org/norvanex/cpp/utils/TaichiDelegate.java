/*
 * Turns ad impression revenue into Firebase Analytics events. logAdImpressionRevenue converts the
 * revenue from micros, logs a per-impression event, and then feeds the same amount into four
 * accumulators persisted through NorvanexEngine key-value storage. Two accumulators total the
 * day's revenue and fire an event for each remotely configured threshold the total crosses. The
 * other two collect revenue until it reaches a fixed minimum, then report that sum and reset to
 * zero. initWithActivity must run before any revenue is logged, because every path uses
 * mFirebaseAnalytics.
 */
package org.norvanex.cpp.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.shxy.gamesdk.BaseSdk.BaseSdk;

import com.google.android.gms.ads.AdValue;

import java.util.Calendar;

import org.norvanex.lib.NorvanexEngine;

public class TaichiDelegate {
    private static String TAG = "TaichiDelegate";
    private static TaichiDelegate instance;

    public static TaichiDelegate getInstance() {
        if (instance == null) {
            instance = new TaichiDelegate();
        }
        return instance;
    }


    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * The day is compared as day-of-year, and the stored day is overwritten on every call. On a
     * new day, preVal restarts at 0, so the running total becomes just this impression's revenue.
     */
    private void logTaichiTcpaFirebaseAdRevenueEvent(double totalRevenue) {
        String eventArray[] = {
                "AdLTV_OneDay_Top50Percent",
                "AdLTV_OneDay_Top40Percent",
                "AdLTV_OneDay_Top30Percent",
                "AdLTV_OneDay_Top20Percent",
                "AdLTV_OneDay_Top10Percent",
        };
        int lastDay = NorvanexEngine.getIntegerForKey("TaichiLastYDay", 0);
        int curDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        NorvanexEngine.setIntegerForKey("TaichiLastYDay", curDay);
        float preVal = 0;
        if (lastDay == curDay) {
            preVal = NorvanexEngine.getFloatForKey("TaichitCPAOnedayAdRevenueCache", 0);
        }
        float curVal = preVal + (float) totalRevenue;

        for (int i = 0; i < 5; i++) {
            // Without remote config, the threshold stays at 999999, so in practice no event fires.
            double threshold = 999999;
            if (RemoteConfigDelegate.getInstance().isSupport()) {
                threshold = RemoteConfigDelegate.getInstance().getDouble(eventArray[i]);
            }
            // An event fires only on the call that moves the total from below the threshold to at
            // or above it. For example, with a threshold of 0.1, preVal 0.08 plus 0.03 gives 0.11
            // and logs once; on the next call preVal 0.11 is no longer below 0.1, so the event
            // does not repeat that day.
            if (preVal < threshold && curVal >= threshold) {
                Bundle bundle = new Bundle();
                bundle.putDouble("value", threshold);
                bundle.putString("currency", "USD");
                mFirebaseAnalytics.logEvent(eventArray[i], bundle);
                Log.d(TAG, "logTaichiAC2.5:" + bundle);
            } else {
                Log.d(TAG, "logTaichiAC2.5: Fail, threshold:" + threshold + " preVal:" + preVal + " curVal:" + curVal);
            }
        }
        // Stored after the loop, so all five thresholds in one call are compared against the same
        // preVal.
        NorvanexEngine.setFloatForKey("TaichitCPAOnedayAdRevenueCache", curVal);
    }


    /**
     * Same logic as the method above, but with its own event names and its own stored day and
     * total keys, so the two series never share state.
     */
    private void logTaichiTcpaFirebaseAdRevenueEvent2(double totalRevenue) {
        String eventArray[] = {
                "AdLTV_OneDay_Low5",
                "AdLTV_OneDay_Low4",
                "AdLTV_OneDay_Low3",
                "AdLTV_OneDay_Low2",
                "AdLTV_OneDay_Low1",
        };
        int lastDay = NorvanexEngine.getIntegerForKey("TaichiLastYDay2", 0);
        int curDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        NorvanexEngine.setIntegerForKey("TaichiLastYDay2", curDay);
        float preVal = 0;
        if (lastDay == curDay) {
            preVal = NorvanexEngine.getFloatForKey("TaichitCPAOnedayAdRevenueCache2", 0);
        }
        float curVal = preVal + (float) totalRevenue;

        for (int i = 0; i < 5; i++) {
            double threshold = 999999;
            if (RemoteConfigDelegate.getInstance().isSupport()) {
                threshold = RemoteConfigDelegate.getInstance().getDouble(eventArray[i]);
            }
            if (preVal < threshold && curVal >= threshold) {
                Bundle bundle = new Bundle();
                bundle.putDouble("value", threshold);
                bundle.putString("currency", "USD");
                mFirebaseAnalytics.logEvent(eventArray[i], bundle);
                Log.d(TAG, "logTaichiAC2.5 low:" + bundle);
            } else {
                Log.d(TAG, "logTaichiAC2.5 low: Fail, threshold:" + threshold + " preVal:" + preVal + " curVal:" + curVal);
            }
        }
        NorvanexEngine.setFloatForKey("TaichitCPAOnedayAdRevenueCache2", curVal);
    }


    /**
     * Carries sub-threshold revenue across calls. For example, a cached 0.004 plus 0.007 gives
     * 0.011, which is at least 0.01, so an event with value 0.011 is logged and the cache resets
     * to 0.
     */
    private void logTaichiTroasFirebaseAdRevenueEvent(double totalRevenue) {
        double preVal = NorvanexEngine.getFloatForKey("TaichiTroasCache", 0);
        float curVal = (float) (preVal + totalRevenue);
        if (curVal >= 0.01) {
            NorvanexEngine.setFloatForKey("TaichiTroasCache", 0);
            Bundle bundle = new Bundle();
            bundle.putDouble("value", curVal);
            bundle.putString("currency", "USD");
            mFirebaseAnalytics.logEvent(
                    "Total_Ads_Revenue_001", bundle);
            Log.d(TAG, "logTaichiAC3.0:" + bundle);
        } else {
            NorvanexEngine.setFloatForKey("TaichiTroasCache", curVal);
        }
    }

    /**
     * Same scheme with a lower 0.005 minimum and a separate cache key, so it can fire on calls
     * where the 0.01 version is still accumulating.
     */
    private void logTaichiTroasFirebaseAdRevenueEvent2(double totalRevenue) {
        double preVal = NorvanexEngine.getFloatForKey("TaichiTroasCache2", 0);
        float curVal = (float) (preVal + totalRevenue);
        if (curVal >= 0.005) {
            NorvanexEngine.setFloatForKey("TaichiTroasCache2", 0);
            Bundle bundle = new Bundle();
            bundle.putDouble("value", curVal);
            bundle.putString("currency", "USD");
            mFirebaseAnalytics.logEvent(
                    "Total_Ads_Revenue_0005", bundle);
            Log.d(TAG, "logTaichiAC3.0:" + bundle);
        } else {
            NorvanexEngine.setFloatForKey("TaichiTroasCache2", curVal);
        }
    }

    public void logAdImpressionRevenue(AdValue adValue, String adFormat) {
        double totalRevenue =
                adValue.getValueMicros() / 1000000.;

        String code = adValue.getCurrencyCode();

        Bundle bundle = new Bundle();
        bundle.putDouble("value", totalRevenue);
        bundle.putString("currency", code);
        bundle.putString("ad_format", adFormat);
        // CountryCode carries the same value as currency, the result of adValue.getCurrencyCode().
        bundle.putString("CountryCode", code);
        // Defaults to -1 when BaseSdk has no stored Ad_Level.
        bundle.putInt("Ad_Level", BaseSdk.getIntegerForKey("Ad_Level", -1));
        // impressionRevenue upload to Firebase
        mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", bundle);
        Log.d(TAG, "logAdImpressionRevenue:" + bundle);

        //upload customized event to Firebase
        logTaichiTcpaFirebaseAdRevenueEvent(totalRevenue);
        logTaichiTcpaFirebaseAdRevenueEvent2(totalRevenue);

        logTaichiTroasFirebaseAdRevenueEvent(totalRevenue);
        logTaichiTroasFirebaseAdRevenueEvent2(totalRevenue);
    }

    /**
     * Must be called before logAdImpressionRevenue, which relies on the instance set here.
     */
    public void initWithActivity(final Activity activity) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }


}
