package account.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import app.theme.AppColors
import app.theme.topBarWindowInsets

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountTopBar(onBack: () -> Unit) {
    // Title and back icon are shared ComposableSingletonsAuth lambdas; the container uses the app
    // background.
    TopAppBar(
        title = ComposableSingletonsAuth.signInLambda,
        navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletonsAuth.signOutLambda) },
        windowInsets = topBarWindowInsets(),
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.background)
    )
}
