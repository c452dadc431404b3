/*
 * Fills all available space with a Surface in the page background color, inset by the padding it
 * is given, and draws the supplied content inside it through StaticPageBody.
 */
package app.settings.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class StaticPageContent(
    private val content: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Surface(
            modifier = Modifier.fillMaxSize().padding(padding),
            color = AppConstants.pageBackground,
            content = { StaticPageBody(content)() },
        )
    }
}
