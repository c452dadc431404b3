/*
 * Draws the Material Security icon at 24dp, centred in a 48dp box and tinted with
 * AppColors.iconTint; the companion object keeps one shared instance.
 */
package privacy.gate

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * 盾牌图标
 */
class ShieldIconComposable {
    @Composable
    operator fun invoke() {
            // The 48dp box leaves 12dp of space on each side of the 24dp icon.
            Box(modifier = Modifier.size(48.dp), contentAlignment = Alignment.Center) {
                Icon(Icons.Filled.Security, null, modifier = Modifier.size(24.dp), tint = AppColors.iconTint)
            }
        }

    companion object {
        val shieldIconInstance = ShieldIconComposable()
    }
}
