/*
 * A stateless composable object that draws the Material QR-code scanner icon at 22 dp, tinted with
 * AppColors.iconTint, centred inside a Box.
 */
package app.menu.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

object ScanIconComposable : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The Box has no size of its own, so it wraps the icon; its centring only shows when a
        // parent's minimum constraints make the Box larger.
        Box(contentAlignment = Alignment.Center) {
            Icon(
                imageVector = Icons.Default.QrCodeScanner,
                contentDescription = "扫一扫",
                modifier = Modifier.size(22.dp),
                tint = AppColors.iconTint,
            )
        }
    }
}
