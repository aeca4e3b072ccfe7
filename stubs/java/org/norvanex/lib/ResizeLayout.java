// Stand-in for the game engine's root layout (the engine is not part of this repository).
package org.norvanex.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class ResizeLayout extends FrameLayout {
    public ResizeLayout(Context context) {
        super(context);
    }
}
