/*
 * Draws either a bare back button or a full top app bar, chosen by kind. The bar builds its
 * navigation icon by calling this same function with kind 0.
 */
package app.settings.ui

import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import app.navigation.NavigationCallbacks
import app.theme.AppColors
import app.theme.topBarWindowInsets

@Composable
fun CacheTopBarLambda(
    kind: Int,
    onBack: NavigationCallbacks,
) {
    when (kind) {
        // Kind 0 gives only the icon button. Any other value builds the bar, which recurses
        // exactly once with 0, so the recursion always ends.
        0 -> IconButton(onClick = onBack) {
            ContentLambdas.backIcon()
        }

        else -> TopAppBar(
            title = { ContentLambdas.title() },
            navigationIcon = { CacheTopBarLambda(0, onBack) },
            windowInsets = topBarWindowInsets(),
            colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.topBarBackground),
        )
    }
}
