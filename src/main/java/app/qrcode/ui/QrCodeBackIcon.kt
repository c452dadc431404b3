/*
 * Provides a back-arrow icon, tinted with the primary text color, that has a content description
 * for accessibility.
 */
package app.qrcode.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

private object QrCodeBackIcon {
    val instance: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, "返回", tint = AppColors.textPrimary)
    }
}
