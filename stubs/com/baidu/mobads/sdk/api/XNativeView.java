// Stand-in for the Baidu Mobads SDK's native video view (com.baidu.mobads.sdk.api.XNativeView),
// which can't be had here.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.RelativeLayout;

public class XNativeView extends RelativeLayout {
    public interface INativeViewClickListener {
        void onNativeViewClick(XNativeView view);
    }

    public XNativeView(Context context) {
        super(context);
    }
}
