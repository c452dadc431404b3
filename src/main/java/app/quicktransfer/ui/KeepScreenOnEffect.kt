/*
 * Serves as a DisposableEffect body. It turns on the view's keepScreenOn flag and passes the
 * previous flag value, along with kind, to the ScreenKeepOnEffect it returns.
 */
package app.quicktransfer.ui

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

data class KeepScreenOnEffect(
    private val kind: Int,
    private val view: View
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val previous = view.keepScreenOn
        view.keepScreenOn = true
        return ScreenKeepOnEffect(view, kind, previous)
    }
}
