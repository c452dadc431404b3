package app.settings.ui

import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas of the cache management screen, held once so every use passes the same
 * instance.
 */
internal object ContentLambdas {
    val heroIcon: @Composable () -> Unit = { CleaningIconLambda.instance() }
    val heroBadge: @Composable () -> Unit = { TempFileNoticeLambda.instance() }
    val backIcon: @Composable () -> Unit = { BackIconComposable() }
    val title: @Composable () -> Unit = { CacheTitleComposable() }
}
