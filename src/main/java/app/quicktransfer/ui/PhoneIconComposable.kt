/*
 * Draws a phone icon in the accent color with 9 dp of padding on every side. It has a null content
 * description, so accessibility services treat it as decorative.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.theme.AppColors

@Composable
private fun PhoneIconComposable() {
    Icon(Icons.Default.PhoneAndroid, contentDescription = null, modifier = Modifier.padding(9.dp), tint = AppColors.accent)
}
