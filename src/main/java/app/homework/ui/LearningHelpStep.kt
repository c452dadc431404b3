/*
 * Lays out a numbered help step as a round number badge beside a title and a description, plus a
 * lower-case alias that forwards to the same composable. Nothing here holds state; the caller
 * passes the number to show.
 */
package app.homework.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/** One numbered step of the learning help. */
@Composable
fun LearningHelpStep(index: Int, title: String, text: String) {
    // The Row keeps its default top alignment, so the badge stays level with the title when the
    // description wraps onto several lines.
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Box(
            modifier = Modifier.size(26.dp).background(AppColors.accentSoft, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The index is drawn exactly as passed, with nothing added, so callers pass 1-based
            // step numbers.
            Text("$index", color = AppColors.accent, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
        }
        // weight(1f) gives the text column all the width left after the 26 dp badge and 12 dp gap,
        // so long text wraps instead of widening the row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(title, color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
            Text(text, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** Lower-case name some callers use for the same step. */
@Composable
fun learningHelpStep(index: Int, title: String, text: String) = LearningHelpStep(index, title, text)
