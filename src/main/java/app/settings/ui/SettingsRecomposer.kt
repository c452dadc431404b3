/*
 * Emits one row chosen by kind. A kind of 0 renders StatusRow, and any other value renders
 * TopologyLine. Both are given the enabled flag.
 */
package app.settings.ui

import androidx.compose.runtime.Composable
import ralretor.ui.TopologyLine

internal class SettingsRecomposer(
    private val enabled: Boolean,
    // Change flags of the call being restarted.
    private val arg: Int,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> StatusRow(enabled)
            else -> TopologyLine(enabled)
        }
    }
}
