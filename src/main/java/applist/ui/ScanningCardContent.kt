/*
 * Draws a progress row for a card that lays out its content in a column: a small spinner beside a
 * bold title and a smaller explanatory line. The text block uses subtitleColor for the title and
 * labelColor for the secondary line, with a spacer from ModifierHelper between them. The companion
 * keeps one shared instance for reuse.
 */
package applist.ui

import ads.text.ModifierHelper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class ScanningCardContent : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The Row fills the width with 16dp padding and 12dp gaps. The spinner stays vertically
        // centered against the two lines of text.
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // No progress value is passed, so the indicator spins indefinitely at 22dp with a 2dp
            // stroke.
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                strokeWidth = 2.dp
            )
            Column(verticalArrangement = Arrangement.Top) {
                Text(
                    text = "\u6b63\u5728\u6574\u7406\u5e94\u7528\u5217\u8868",
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = subtitleColor
                )
                // Separates the title from the secondary line.
                ModifierHelper.spacer(3, Modifier)
                // The secondary line uses bodySmall and labelColor, so it reads quieter than the
                // title.
                Text(
                    text = "\u9996\u6b21\u52a0\u8f7d\u53ea\u8bfb\u53d6\u5fc5\u8981\u4fe1\u606f\uff0c\u7a0d\u540e\u53ef\u8fdb\u5165\u8be6\u60c5\u67e5\u770b\u5b8c\u6574\u6743\u9650\u3002",
                    style = MaterialTheme.typography.bodySmall,
                    color = labelColor
                )
            }
        }
    }

    companion object {
        /**
         * Callers can pass this same object each time instead of constructing new content.
         */
        val instance = ScanningCardContent()
    }
}
