/*
 * Provides a delete icon, tinted with the danger color, that has a content description for
 * accessibility.
 */
package app.qrcode.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

private object QrCodeDeleteIcon {
    val instance: @Composable () -> Unit = {
        Icon(Icons.Default.DeleteOutline, "删除", tint = AppColors.danger)
    }
}
