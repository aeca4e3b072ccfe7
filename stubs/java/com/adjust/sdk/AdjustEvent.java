// Stand-in for the Adjust SDK (its servers cannot be reached here): each event becomes one log line (tag Adjust).
package com.adjust.sdk;

public class AdjustEvent {
    final String mEventToken;

    public AdjustEvent(String eventToken) {
        mEventToken = eventToken;
    }
}
