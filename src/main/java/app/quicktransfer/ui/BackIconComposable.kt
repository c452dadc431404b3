/*
 * Draws a back-arrow icon tinted with the theme's primary text color, with "返回" as its
 * accessibility description.
 */
package app.quicktransfer.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import app.theme.AppColors

@Composable
private fun BackIconComposable() {
    Icon(Icons.Default.ArrowBack, contentDescription = "返回", tint = AppColors.textPrimary)
}
