/*
 * Fills a row with the clean button's content. While clearing, a spinner and a gap come first. A
 * label chosen from the cache state follows in every case.
 */
package app.settings.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.format.ByteFormatter

@Composable
fun RowScope.CleanButtonContentLambda(state: State<CacheUiState>) {
    if (state.value.isClearing) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.White,
            strokeWidth = 2.dp,
        )
        // The spacer exists only next to the spinner, so the idle label starts at the row's edge.
        Spacer(Modifier.size(8.dp))
    }
    // The label is picked in priority order. A running clear shows the clearing text even if bytes
    // remain. A total of 0 or less shows the nothing-to-clean text. Any positive total appends
    // ByteFormatter's output to the clean text.
    Text(
        text = if (state.value.isClearing) "正在安全清理"
        else if (state.value.snapshot.totalBytes <= 0L) "当前无需清理"
        else "安全清理 " + ByteFormatter.format(state.value.snapshot.totalBytes),
        fontWeight = FontWeight.SemiBold,
    )
}
