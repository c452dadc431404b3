/*
 * Draws the screen's top bar. Any type other than 0 builds a TopAppBar whose navigation slot calls
 * this same function with type 0, and type 0 draws only the back button, so the recursion is
 * exactly one level deep.
 */
package monitor.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import app.theme.topBarWindowInsets

/**
 * 顶部应用栏内容（标题 + 导航按钮）
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MonitorAppBarContent(type: Int, onBack: () -> Unit) {
    when (type) {
        // Type 0 is the leaf case. It draws no bar and recurses no further, and a tap calls onBack
        // directly.
        0 -> IconButton(onClick = onBack, content = PrivacyComposables.navigationIcon)
        else -> {
            val colors =
                TopAppBarDefaults.topAppBarColors(containerColor = ScreenBackground)
            // The insets come from the theme helper and are passed to the bar.
            val insets = topBarWindowInsets()
            TopAppBar(
                title = PrivacyComposables.topBarTitle,
                navigationIcon = {
                    MonitorAppBarContent(type = 0, onBack)
                },
                windowInsets = insets,
                colors = colors
            )
        }
    }
}
