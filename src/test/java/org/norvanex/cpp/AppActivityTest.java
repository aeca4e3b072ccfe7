/*
 * Launches AppActivity once and checks what onCreate leaves behind: the engine's ResizeLayout as
 * the first content child, remote config supported and fetched, a memory line first in the
 * UtilsDeleagte log, and no native callback other than onInitAdsCompleted.
 */
package org.norvanex.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.norvanex.cpp.utils.RemoteConfigDelegate;
import org.norvanex.lib.ResizeLayout;

public class AppActivityTest extends GameTestBase {
    @Test
    public void startShowsTheEngineLayoutAndInitialisesEveryPart() {
        start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ResizeLayout);
        assertTrue(RemoteConfigDelegate.getInstance().isSupport());
        assertTrue(logs("RemoteConfigDelegate").contains("updateRemoteConfig: ok"));
        assertTrue(logs("UtilsDeleagte").get(0).startsWith("mAvaildMem:"));
        assertEquals("[onInitAdsCompleted()]", game().toString());
    }
}
