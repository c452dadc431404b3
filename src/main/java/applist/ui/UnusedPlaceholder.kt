/*
 * Shows a centered medium-weight label marking a page that is not in use, with no parameters or
 * state.
 */
package applist.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight

// ── 暂不使用页 ────────────────────────────────────────────────────────────────
@Composable
internal fun UnusedPlaceholder() {
    // Box has no size modifier, so it centers the text only within whatever minimum size the
    // parent's constraints impose.
    Box(contentAlignment = Alignment.Center) {
        Text(text = "暂不使用", style = MaterialTheme.typography.bodyMedium, color = labelColor, fontWeight = FontWeight.Medium)
    }
}
