/*
 * Draws the account screen's top app bar with a title, a back button that calls onBack, the app's
 * window insets and the background color.
 */
package account.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import app.theme.AppColors
import app.theme.topBarWindowInsets

/**
 * The opt-in is required because TopAppBar is experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountTopBar(onBack: () -> Unit) {
    TopAppBar(
        title = { AccountTitleComposable() },
        navigationIcon = { IconButton(onClick = onBack, content = { BackIconComposable() }) },
        windowInsets = topBarWindowInsets(),
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.background)
    )
}
