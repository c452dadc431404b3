/*
 * Draws a rounded, bordered card with an optional icon badge, a title and message, and a row of
 * two equal-width buttons. Cancel and confirm are delegated to the caller's callbacks, so the card
 * keeps no state and only lays things out. Colours default to AppColors values but the container
 * and confirm accent can be overridden per call.
 */
package app.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.draw.clip

/**
 * The border colour always comes from AppColors.border, while the container and accent colours can
 * be swapped by the caller.
 */
@Composable
fun IosActionDialogSurface(
    modifier: Modifier,
    icon: ImageVector?,
    iconBackground: Color,
    iconTint: Color,
    title: String,
    message: String,
    cancelLabel: String,
    onCancel: () -> Unit,
    confirmLabel: String,
    onConfirm: () -> Unit,
    isDestructive: Boolean,
    containerColor: Color = AppColors.surface,
    accentColor: Color = AppColors.accent,
) {
    // Order matters: take a 28dp margin off each side, cap at 420dp, then fill what is left. A 360dp
    // screen gives a 304dp card; a 1000dp screen gives 420dp.
    Surface(
        modifier = modifier
            .padding(horizontal = 28.dp)
            .widthIn(max = 420.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(28.dp),
        color = containerColor,
        tonalElevation = 0.dp,
        shadowElevation = 10.dp,
        border = BorderStroke(1.dp, AppColors.border),
    ) {
        // The 22dp inner padding on all sides and 16dp gaps separate the badge, the text block and
        // the button row. Without an icon there are only two children, so only one gap is drawn.
        Column(
            modifier = Modifier.padding(horizontal = 22.dp, vertical = 22.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The icon badge is only shown when an icon is given
            if (icon != null) {
                // Clip is applied before background so the fill takes the 16dp rounded shape. A
                // 46dp badge around a 22dp icon leaves 12dp of colour on each side.
                Box(
                    modifier = Modifier
                        .size(46.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(iconBackground),
                    contentAlignment = Alignment.Center,
                ) {
                    // A null contentDescription gives accessibility services nothing to read, so
                    // the title alone carries the meaning.
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = iconTint,
                    )
                }
            }
            // The tighter 8dp spacing keeps the title and message visually grouped, apart from the
            // 16dp outer gaps.
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.headlineSmall,
                    color = AppColors.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = message,
                    style = MaterialTheme.typography.bodyMedium,
                    color = AppColors.textSecondary,
                )
            }
            // Both buttons take weight 1f, so they split the width equally. On a 304dp card, 304
            // minus 44dp of padding gives 260; minus the 10dp gap leaves 250, so each button is
            // 125dp.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                iosSecondaryButton(
                    label = cancelLabel,
                    onClick = onCancel,
                    modifier = Modifier.weight(1f),
                )
                // The destructive flag and accent colour are passed straight to iosButton; this
                // card does not interpret them itself.
                iosButton(
                    label = confirmLabel,
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f),
                    destructive = isDestructive,
                    color = accentColor,
                )
            }
        }
    }
}
