/*
 * Wraps Firebase Remote Config in a lazily created shared instance. init initialises Firebase and,
 * only when that succeeds, creates the config, applies a minimum fetch interval and bundled XML
 * defaults, then starts a fetch and activate. When the config was never created, the getters
 * return 0 or "" instead of calling Firebase. mSyncState is reset at the start of each fetch and
 * set to true only when a fetch succeeds.
 */
package org.norvanex.cpp.utils;

import android.app.Activity;
import android.util.Log;

import com.bubbleshooter.pop.dream.classic.panda.puzzle.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigDelegate {
    private static String TAG = "RemoteConfigDelegate";
    private FirebaseRemoteConfig mFirebaseRemoteConfig = null;
    private Activity mActivity = null;
    private boolean mSyncState;
    private static RemoteConfigDelegate instance;

    public static RemoteConfigDelegate getInstance() {
        if (instance == null) {
            instance = new RemoteConfigDelegate();
        }
        return instance;
    }

    public double getDouble(String pKey) {
        // Before the first fetch completes, Firebase serves the bundled defaults for keys they
        // define.
        if (isSupport()) {
            return mFirebaseRemoteConfig.getDouble(pKey);
        }
        return 0;
    }

    public long getLong(String pKey) {
        if (isSupport()) {
            return mFirebaseRemoteConfig.getLong(pKey);
        }
        return 0;
    }

    public String getString(String pKey) {
        if (isSupport()) {
            return mFirebaseRemoteConfig.getString(pKey);
        }

        return "";
    }

    /**
     * Remote config is created only when FirebaseApp.initializeApp returns non-null; otherwise isSupport stays false
     * and every getter returns its default.
     */
    public void init(final Activity activity) {
        mActivity = activity;
        if(FirebaseApp.initializeApp(activity)!=null){
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Fetches made within 180 seconds of the last successful one are answered from
            // Firebase's cache.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(180).build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            updateRemoteConfig();
        }
    }

    /**
     * Requires init to have created mFirebaseRemoteConfig. The listener is tied to mActivity, so
     * Task drops it once that activity stops, and mSyncState then stays false.
     */
    public void updateRemoteConfig() {
        mSyncState = false;
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(
                        mActivity, task -> {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "updateRemoteConfig: ok");
                                mSyncState = true;
                            } else {
                                Log.d(TAG, "updateRemoteConfig: fail");
                            }
                        });
    }

    /**
     * True only after init has created the config, so every getter and updateRemoteConfig depend
     * on this check or on init having succeeded.
     */
    public boolean isSupport() {
        return mFirebaseRemoteConfig != null;
    }
}
