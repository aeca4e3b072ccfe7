// Stand-in for the game engine's activity (the engine is not part of this repository).
package org.norvanex.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class NorvanexActivity extends Activity {
    private static Context sContext = null;
    protected ResizeLayout mFrameLayout = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // the native game, here the stand-in built from stubs/native
        System.loadLibrary("norvanexgame");
        mFrameLayout = new ResizeLayout(this);
        setContentView(mFrameLayout);
    }
}
