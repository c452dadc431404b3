/*
 * Lays out a titled selector section: a semibold title, a 10 dp gap, then a full-width row that
 * spaces the caller's content 8 dp apart.
 */
package app.imagegrid.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun ColumnScope.SelectorCardContent(title: String, content: @Composable RowScope.() -> Unit) {
    Text(title, fontWeight = FontWeight.SemiBold, color = AppColors.primaryText)
    Spacer(Modifier.height(10.dp))
    // content runs with RowScope as its receiver, so callers can apply Row-only modifiers such as
    // weight to each option.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) { content() }
}
