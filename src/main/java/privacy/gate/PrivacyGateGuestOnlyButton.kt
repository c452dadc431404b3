/*
 * Emits only the decline-as-guest label; the surrounding button and its click handling come from
 * the caller.
 */
package privacy.gate

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.AppColors as PrivacyPalette

internal object PrivacyGateGuestOnlyButton {
    @Composable
    operator fun invoke() {
        Text("不同意仅使用访客模式", color = PrivacyPalette.bodyColor)
    }
}
