// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here).
// It plays the ad network's server: every answer arrives later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;
import java.util.function.Consumer;

public final class AdServer {
    public static final String ADMOB_ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    private AdServer() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Fails with a network error (code 2) while offline, else fills with a response of its own. */
    public static void load(Context context, Consumer<LoadAdError> onFailed, Consumer<ResponseInfo> onFilled) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        post(() -> {
            if (online) {
                onFilled.accept(new ResponseInfo(UUID.randomUUID().toString(), ADMOB_ADAPTER));
            } else {
                onFailed.accept(new LoadAdError(2, "Network error: no connected network"));
            }
        });
    }

    /** A paid event's value in USD micros. */
    public static AdValue paid(long valueMicros) {
        return new AdValue(AdValue.ESTIMATED, "USD", valueMicros);
    }
}
