// Stand-in for the game SDK's Adjust module (the maker's own, not available here): ad revenue
// becomes one log line (tag Adjust) in currency units.
package com.shxy.gamesdk.Adjust;

import android.util.Log;

import com.google.android.gms.ads.AdValue;

public class AdjustSdk {
    public static void trackAdRevenue(AdValue adValue) {
        Log.d("Adjust", "trackAdRevenue " + adValue.getValueMicros() / 1000000.0 + " " + adValue.getCurrencyCode());
    }
}
