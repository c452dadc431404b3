package app.settings.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class ScopedComposableLambda(
    private val kind: Int
) {

    // Kind 0 fills a lazy list item, any other kind fills a button label
    @Composable
    operator fun invoke(scope: Any) {
        // The scope argument is never read; only kind decides what is emitted, and every nonzero
        // kind gives the label.
        when (kind) {
            0 -> {
                CacheManagementContent()
            }

            else -> {
                Text("重新读取")
            }
        }
    }

    /**
     * Shared instances for kinds 0 and 1, so callers reuse one object each.
     */
    companion object {
        @JvmField
        val itemLambda: ScopedComposableLambda =
            ScopedComposableLambda(0)

        @JvmField
        val buttonLambda: ScopedComposableLambda =
            ScopedComposableLambda(1)
    }
}
