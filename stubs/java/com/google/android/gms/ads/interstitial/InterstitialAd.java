// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdServer;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.ResponseInfo;

public class InterstitialAd extends FullScreenAd {
    /** An interstitial impression's value in USD micros. */
    private static final long VALUE_MICROS = 5000;

    private InterstitialAd(ResponseInfo responseInfo) {
        super(responseInfo, VALUE_MICROS);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        AdServer.load(context, callback::onAdFailedToLoad, info -> callback.onAdLoaded(new InterstitialAd(info)));
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
