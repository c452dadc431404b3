/*
 * Draws a white close icon centered inside a Box, with "关闭" as its accessibility content
 * description.
 */
package app.qrcode.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color

@Composable
internal fun CloseIconContent() {
    Box(contentAlignment = Alignment.Center) {
        // The tint ignores the theme's content color.
        Icon(Icons.Default.Close, "关闭", tint = Color.White)
    }
}
