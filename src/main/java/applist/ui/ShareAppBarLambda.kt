/*
 * Draws either the back button or the whole top app bar for the share screen, depending on kind.
 * The bar's navigation icon is a fresh instance of this class with kind 0, so the bar and its back
 * button both use the same onBack callback.
 */
package applist.ui

import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import app.navigation.NavigationCallbacks
import app.theme.AppColors
import app.theme.topBarWindowInsets

internal class ShareAppBarLambda(
    private val onBack: () -> Unit,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        // Kind 0 gives only the icon button, so it fits the navigationIcon slot. Any other kind
        // builds the bar with the shared title, the window insets from the theme and a
        // surface-coloured container.
        when (kind) {
            0 -> {
                IconButton(onClick = onBack, content = BackIconLambda.instance)
            }
            else -> TopAppBar(
                title = ShareAppsSingletons.title,
                navigationIcon = { ShareAppBarLambda(onBack, 0).invoke() },
                windowInsets = topBarWindowInsets(),
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.surface),
            )
        }
    }
}
