package deviceinfo.ui

import androidx.compose.runtime.Composable
import ralretor.ui.infoRowWithDetail

/**
 * monospace defaults to false; kind has no default, so every caller picks the row.
 */
class ComposableRestartBlock(
    private val label: String,
    private val value: String,
    private val monospace: Boolean = false,
    private val kind: Int,
) {
    // kind 0 restarts InfoRow, any other value the network diagnosis row
    @Composable
    operator fun invoke() {
        if (kind == 0) InfoRow(label, value, mono = monospace)
        else infoRowWithDetail(label, value, monospace)
    }
}
