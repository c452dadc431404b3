/*
 * Provides shared Compose building blocks coloured from AppColors: a panel, primary and secondary
 * 46dp buttons, a pill label, a section header and an alert dialog. None keeps state. Callers pass
 * text, colours, click handlers and a modifier, and the enabled flag only changes colours and
 * whether taps register.
 */
package design

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/** Rounded panel that stacks its content vertically (the QR screen's cards). */
@Composable
fun AppPanel(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The caller's modifier comes before fillMaxWidth, so its own size limits the full-width fill.
    // The inner 16dp padding keeps content off the rounded edges while the surface colour still
    // reaches them.
    Surface(modifier = modifier.fillMaxWidth(), shape = RoundedCornerShape(22.dp), color = AppColors.Elevated) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content,
        )
    }
}

@Composable
fun PrimaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // clip precedes background and clickable, so both the fill and the press ripple follow the
    // 15dp corners. With enabled false, the box turns Muted and ignores taps.
    Box(
        modifier = modifier
            .height(46.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(if (enabled) AppColors.Accent else AppColors.Muted)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The text is white on the accent fill when enabled, and TextSecondary on Muted when not.
        Text(text, color = if (enabled) Color.White else AppColors.TextSecondary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
    }
}

@Composable
fun SecondaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // Unlike PrimaryButton, the fill stays AccentContainer when disabled, so only the text colour
    // marks that state.
    Box(
        modifier = modifier
            .height(46.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(AppColors.AccentContainer)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = if (enabled) AppColors.Accent else AppColors.TextSecondary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
    }
}

@Composable
fun Pill(text: String, containerColor: Color, contentColor: Color, modifier: Modifier = Modifier) {
    // Padding comes after background, so the 8dp by 3dp space sits inside the coloured capsule,
    // and CircleShape rounds the short ends fully.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(containerColor)
            .padding(horizontal = 8.dp, vertical = 3.dp),
    ) {
        Text(text, color = contentColor, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Medium)
    }
}

/** Section title with an optional action text on the right; the action is clickable only with onAction. */
@Composable
fun SectionHeader(title: String, action: String? = null, onAction: (() -> Unit)? = null, modifier: Modifier = Modifier) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the title all the width the action text does not use, which pins the
        // action to the right edge.
        Text(title, modifier = Modifier.weight(1f), color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        // A null action draws nothing. An action without onAction is shown in the accent colour
        // but takes no taps.
        if (action != null) {
            Text(
                action,
                modifier = if (onAction != null) Modifier.clickable(onClick = onAction) else Modifier,
                color = AppColors.Accent,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

@Composable
fun AppAlertDialog(
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    icon: ImageVector? = null,
    iconTint: Color = AppColors.Accent,
    iconContainerColor: Color = AppColors.AccentContainer,
    dismissText: String? = null,
) {
    // onDismissRequest fires on back or an outside tap even when dismissText is null and no
    // dismiss button is shown.
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = icon?.let {
            {
                // A non-null icon is drawn in a 52dp circle of iconContainerColor. A null icon
                // leaves the dialog's icon slot empty.
                Box(
                    modifier = Modifier.size(52.dp).clip(CircleShape).background(iconContainerColor),
                    contentAlignment = Alignment.Center,
                ) {
                    // No content description is given, so accessibility services skip the icon.
                    Icon(it, null, tint = iconTint)
                }
            }
        },
        title = { Text(title, fontWeight = FontWeight.SemiBold) },
        text = { Text(message, color = AppColors.TextSecondary) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText, color = AppColors.Accent) } },
        dismissButton = dismissText?.let { { TextButton(onClick = onDismiss) { Text(it, color = AppColors.TextSecondary) } } },
        containerColor = AppColors.Elevated,
    )
}
