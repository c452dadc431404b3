/*
 * Draws the filled back-arrow icon, tinted with the shared titleColor, with a fixed content
 * description string.
 */
package app.normenix.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun BackIconComposable() {
    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "\u8fd4\u56de", tint = titleColor)
}
