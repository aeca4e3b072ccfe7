// Stand-in for the Adjust SDK (its servers cannot be reached here): each event becomes one log line (tag Adjust).
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.d("Adjust", "trackEvent " + event.mEventToken);
    }
}
