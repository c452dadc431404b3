/*
 * Draws a card's decorative icon: the class keeps the icon and its colour as a Long, and invoking
 * it passes both to the raw composable, which applies the tint.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
fun RawActionCardIconContent(
    icon: ImageVector,
    iconColor: Color,
) {
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier
            .padding(12.dp)
            .fillMaxSize(),
        tint = iconColor,
    )
}

/**
 * The card's icon content with its packed Long colour; invoking it draws the icon in that colour.
 */
class ActionCardIconContent(private val icon: ImageVector, private val iconColor: Long) {
    @Composable
    operator fun invoke() {
        RawActionCardIconContent(icon, Color(iconColor))
    }
}
