// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    private static RequestConfiguration sRequestConfiguration;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Always reports a single ready adapter, unlike the SDK, which reports each adapter's
        // actual state.
        AdapterStatus status = new AdapterStatus(AdapterStatus.State.READY, "Stand-in adapter ready");
        InitializationStatus initialization =
                new InitializationStatus(Collections.singletonMap(AdServer.ADMOB_ADAPTER, status));
        AdServer.post(() -> listener.onInitializationComplete(initialization));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        sRequestConfiguration = configuration;
    }
}
