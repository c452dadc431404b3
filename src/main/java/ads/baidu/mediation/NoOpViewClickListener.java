/*
 * An XNativeView click listener that ignores every click.
 */
package ads.baidu.mediation;

import com.baidu.mobads.sdk.api.XNativeView;

public final class NoOpViewClickListener implements XNativeView.INativeViewClickListener {

    @Override
    public final void onNativeViewClick(XNativeView view) {
    }
}
