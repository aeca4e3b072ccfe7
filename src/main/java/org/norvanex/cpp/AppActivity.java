/*
 * Brings up, in onCreate, each Java service the native game calls: logging first, then
 * UtilsDeleagte, TaichiDelegate, remote config and ads. The ads helper receives mFrameLayout, the
 * engine layout held by NorvanexActivity. Activity results are passed on to UtilsDeleagte, and the
 * log thread is stopped on destroy.
 */
package org.norvanex.cpp;

import android.content.Intent;
import android.os.Bundle;

import org.norvanex.cpp.ads.AdmobAds;
import org.norvanex.cpp.ads.AdsJniHelper;
import org.norvanex.cpp.utils.LogDumpHelper;
import org.norvanex.cpp.utils.RemoteConfigDelegate;
import org.norvanex.cpp.utils.TaichiDelegate;
import org.norvanex.cpp.utils.UtilsDeleagte;
import org.norvanex.lib.NorvanexActivity;

/**
 * The launcher activity: sets up the Java services that the native game calls.
 */
public class AppActivity extends NorvanexActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogDumpHelper.getInstance().initWithActivity(this);
        LogDumpHelper.getInstance().start();
        UtilsDeleagte.getInstance().initWithActivity(this);
        TaichiDelegate.getInstance().initWithActivity(this);
        RemoteConfigDelegate.getInstance().init(this);
        AdsJniHelper.initWithActivity(new AdmobAds(), this, mFrameLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A document picked for exportUserDefault comes back through here; without this
        // forwarding, the export would never be written.
        UtilsDeleagte.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        LogDumpHelper.getInstance().stopLogs();
        super.onDestroy();
    }
}
