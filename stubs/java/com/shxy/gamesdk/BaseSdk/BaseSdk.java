// Stand-in for the game SDK's base module (the maker's own, not available here): its user
// defaults are the engine's.
package com.shxy.gamesdk.BaseSdk;

import org.norvanex.lib.NorvanexEngine;

public class BaseSdk {
    public static int getIntegerForKey(String key, int defaultValue) {
        return NorvanexEngine.getIntegerForKey(key, defaultValue);
    }
}
