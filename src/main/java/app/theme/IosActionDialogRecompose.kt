/*
 * Adapts a call that uses confirm and cancel wording to showActionDialog, which takes confirm,
 * dismiss text and onDismiss names, passing every argument through unchanged and adding no state
 * or logic of its own.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
fun iosActionDialogRecompose(
    title: String,
    message: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector?,
    iconBackground: Color,
    iconTint: Color,
    cancelLabel: String,
    destructive: Boolean
) {
    // The cancel label and callback become dismissText and onDismiss, so whatever showActionDialog
    // does on dismissal is what the cancel button triggers here.
    showActionDialog(
        title = title,
        message = message,
        confirmText = confirmLabel,
        onConfirm = onConfirm,
        onDismiss = onCancel,
        modifier = modifier,
        icon = icon,
        iconBackground = iconBackground,
        iconTint = iconTint,
        dismissText = cancelLabel,
        destructive = destructive
    )
}
