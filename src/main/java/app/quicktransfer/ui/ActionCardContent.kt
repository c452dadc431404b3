/*
 * Draws an action card's body: a white circular badge holding an icon, then a title and a
 * subtitle, stacked and centred in a padded column. The class holds its four values and is called
 * like a composable function. The icon is drawn by a separately built ActionCardIconContent, which
 * receives the icon and the container colour.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * containerColor is a raw Long that is only passed on unchanged to the icon content; it does not
 * colour the card itself.
 */
class ActionCardContent(val title: String, val subtitle: String, val icon: ImageVector, val containerColor: Long) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Surface(modifier = Modifier.size(52.dp), shape = CircleShape, color = Color.White) {
                // Builds the icon content and invokes it at once, inside the white circle.
                ActionCardIconContent(icon, containerColor)()
            }
            Spacer(modifier = Modifier.height(10.dp))
            Text(title, color = AppColors.titleColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            Text(subtitle, color = AppColors.subtitleColor, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
        }
    }
}
