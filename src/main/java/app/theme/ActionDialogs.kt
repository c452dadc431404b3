/*
 * Shows iOS-style confirmation dialogs. showActionDialog puts IosActionDialogSurface inside a
 * Compose Dialog and wires the cancel button and the dialog's dismiss request to the same
 * onDismiss. ConfirmDialog and ConfirmDangerDialog only fill in parameters of showActionDialog.
 * The danger variant sets destructive, and both keep the default accentColor and containerColor.
 * The dialog stays on screen for as long as the caller composes it, so onConfirm and onDismiss
 * must stop composing it to close it.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.window.Dialog

/**
 * iOS-style alert: an optional icon badge, title, message, and a cancel/confirm button pair.
 * Tapping outside or pressing back calls onDismiss. The icon tint and badge follow accentColor
 * unless given.
 */
@Composable
fun showActionDialog(
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    accentColor: Color = AppColors.accent,
    iconTint: Color = accentColor,
    iconBackground: Color = accentColor.copy(alpha = 0.12f),
    containerColor: Color = AppColors.dialogContainer,
    dismissText: String = "取消",
    destructive: Boolean = false,
) {
    // Pressing back or tapping outside reaches onDismiss, the same callback as the cancel button,
    // so both paths end the same way.
    Dialog(onDismissRequest = onDismiss) {
        IosActionDialogSurface(
            modifier = modifier,
            icon = icon,
            iconBackground = iconBackground,
            iconTint = iconTint,
            title = title,
            message = message,
            cancelLabel = dismissText,
            onCancel = onDismiss,
            confirmLabel = confirmText,
            onConfirm = onConfirm,
            isDestructive = destructive,
            containerColor = containerColor,
            accentColor = accentColor,
        )
    }
}

/**
 * Unlike showActionDialog, the default badge here is accentSoft rather than the accent at 12%
 * alpha, and the modifier stays at its default.
 */
@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    icon: ImageVector? = null,
    iconTint: Color = AppColors.accent,
    iconBackground: Color = AppColors.accentSoft,
    dismissText: String = "取消",
) {
    showActionDialog(
        title = title,
        message = message,
        confirmText = confirmText,
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        icon = icon,
        iconTint = iconTint,
        iconBackground = iconBackground,
        dismissText = dismissText,
    )
}

/** Confirmation whose confirm button is drawn as destructive. */
@Composable
fun ConfirmDangerDialog(
    title: String,
    message: String,
    confirmText: String,
    dismissText: String,
    confirmIcon: ImageVector?,
    confirmIconTint: Color,
    confirmIconBackground: Color,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // destructive = true lets the surface draw the confirm button in its danger style. In this
    // variant the icon, its tint and its background have no defaults, so each caller must pass
    // them.
    showActionDialog(
        title = title,
        message = message,
        confirmText = confirmText,
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        icon = confirmIcon,
        iconTint = confirmIconTint,
        iconBackground = confirmIconBackground,
        dismissText = dismissText,
        destructive = true,
    )
}
