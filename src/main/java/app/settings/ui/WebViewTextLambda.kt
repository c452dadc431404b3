/*
 * Renders the given text in LegalScreens.titleColor at semibold weight, the same color and weight
 * as the update card's title.
 */
package app.settings.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun WebViewTextLambda(text: String) {
    Text(
        text = text,
        color = LegalScreens.titleColor,
        fontWeight = FontWeight.SemiBold,
    )
}
