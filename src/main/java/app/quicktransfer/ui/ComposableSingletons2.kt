package app.quicktransfer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Cached composable lambdas of the quick-transfer screens.
 */
internal object ComposableSingletons2 {
    /** Label of the button that confirms leaving quick transfer. */
    val exitConfirmLabel: @Composable RowScope.() -> Unit = { Text("退出") }

    /** The same exit-confirm label, as the top bar's exit dialog button uses it. */
    val textLambda: @Composable RowScope.() -> Unit = exitConfirmLabel
}
