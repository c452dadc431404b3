/*
 * Dispose result that sets the view's keep-screen-on flag to keepOn when the effect leaves; both
 * branches of the switch do the same, so kind does not change the outcome.
 */
package app.quicktransfer.ui;

import android.view.View;

import androidx.compose.runtime.DisposableEffectResult;

public final class ScreenKeepOnEffect implements DisposableEffectResult {
    public final int kind;
    public final View view;
    public final boolean keepOn;

    public ScreenKeepOnEffect(View view, int kind, boolean keepOn) {
        this.kind = kind;
        this.view = view;
        this.keepOn = keepOn;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                this.view.setKeepScreenOn(this.keepOn);
                return;
            default:
                this.view.setKeepScreenOn(this.keepOn);
                return;
        }
    }
}
