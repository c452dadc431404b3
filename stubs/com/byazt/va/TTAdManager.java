// Stand-in for the GroMore/CSJ ad SDK's ad manager, which can't be had here.
package com.byazt.va;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
