/*
 * Defines a composable button body as a class that implements the `@Composable () -> Unit`
 * function type, so an instance can be passed wherever slot content is expected. It lays out a
 * centered row: an accent-tinted 18dp icon, a 6dp gap, then the label.
 */
package app.qrcode.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * `icon` and `label` are fixed at construction, so each label or icon change needs a new instance.
 */
private class ActionButton(
    private val icon: ImageVector,
    private val label: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // A null content description keeps the icon out of accessibility output, so the label
            // text alone names the button.
            Icon(imageVector = icon, contentDescription = null, Modifier.size(18.dp), tint = AppColors.accent)
            Spacer(Modifier.size(6.dp))
            Text(label, color = AppColors.textPrimary, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Medium)
        }
    }
}
