/*
 * Picks one of four section containers by kind and places the stored title and content in it.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.imagegrid.ui.SelectorCard
import ralretor.ui.InfoRow
import signature.ui.SectionCard

class SectionUpdateLambda(
    val title: String,
    val content: @Composable ColumnScope.() -> Unit,
    val flags: Int,
    val kind: Int
) {
    // Re-runs the section composable chosen by kind with the same title and content
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> CompactSettingsSection(title, content)
            // For kinds other than 0, the content is wrapped in a Column so that its ColumnScope
            // receiver is provided; for example, kind 2 goes to SelectorCard, and kind 7 or -1
            // falls through to InfoRow.
            1 -> SectionCard(title) { Column(content = content) }
            2 -> SelectorCard(title) { Column(content = content) }
            else -> InfoRow(title) { Column(content = content) }
        }
    }
}
