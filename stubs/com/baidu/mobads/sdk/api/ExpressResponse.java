// Stand-in for the Baidu Mobads SDK's express (template) ad response
// (com.baidu.mobads.sdk.api.ExpressResponse), which can't be had here. It has no material: render()
// builds an empty view and reports render success and exposure through the listener, on the main
// thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class ExpressResponse {
    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String message, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ExpressInteractionListener interactionListener;
    private ExpressDislikeListener dislikeListener;
    private View adView;

    public ExpressResponse(Context context) {
        this.context = context;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public View getExpressAdView() {
        return adView;
    }

    public void render() {
        final ExpressInteractionListener l = interactionListener;
        if (adView == null) {
            adView = new FrameLayout(context);
        }
        if (l == null) {
            return;
        }
        final View view = adView;
        main.post(() -> {
            l.onAdRenderSuccess(view, 0f, 0f);
            l.onAdExposed();
        });
    }
}
