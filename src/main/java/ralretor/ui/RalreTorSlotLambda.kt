/*
 * Holds two slot instances, of kind 0 and kind 1, whose composable invoke draws nothing for either
 * kind.
 */
package ralretor.ui

import androidx.compose.runtime.Composable

private class RalreTorSlotLambda(private val kind: Int) {

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> Unit
            else -> Unit
        }
    }

    companion object {
        val lambda4 = RalreTorSlotLambda(kind = 0)
        val lambda6 = RalreTorSlotLambda(kind = 1)
    }
}
