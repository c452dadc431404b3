/*
 * Draws the Material router icon in the app's icon tint.
 */
package app.homework.printer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Router
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

@Composable
private fun RouterIcon() {
    // A null content description marks the icon as decorative to accessibility services.
    Icon(Icons.Default.Router, null, tint = AppColors.iconTint)
}
