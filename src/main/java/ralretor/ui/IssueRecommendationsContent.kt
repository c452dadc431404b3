/*
 * Turns a list of diagnosis issues into column content: a heading, then one row per issue with a
 * severity-coloured dot, title, detail and an optional action button. A click on that button hands
 * the issue back through onIssueAction. Rows are separated by thin divider lines, with none after
 * the last row. The class keeps no state; the caller owns the list and handles the actions.
 */
package ralretor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.network.diagnosis.IssueActionType
import app.network.diagnosis.RalreTorIssue
import app.network.diagnosis.IssueSeverity as RalreTorIssueSeverity
import app.theme.AppColors

/**
 * onIssueAction receives the whole issue, so the caller can branch on its action type.
 */
private class IssueRecommendationsContent(private val issues: List<RalreTorIssue> , private val onIssueAction: (RalreTorIssue) -> Unit ,) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        with(scope) {
            Text(text = "\u95ee\u9898\u4e0e\u5efa\u8bae", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium,)
            Spacer(modifier = Modifier.height(6.dp))
            // An empty list leaves only the heading and spacer.
            issues.forEachIndexed { index , issue ->
                val indicator = when (issue.severity) {
                    RalreTorIssueSeverity.Critical -> AppColors.Danger
                    RalreTorIssueSeverity.Warning -> AppColors.Warning
                    RalreTorIssueSeverity.Info -> AppColors.Info
                }
                Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.Top,) {
                    // The 5dp top padding moves the 8dp dot down inside the top-aligned row.
                    Box(modifier = Modifier.padding(top = 5.dp).size(8.dp).clip(CircleShape).background(indicator),)
                    Spacer(modifier = Modifier.width(10.dp))
                    // weight(1f) gives the text column the width left after the dot and spacer, so
                    // long text wraps inside that space.
                    Column(modifier = Modifier.weight(1f) , verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(text = issue.title, color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium,)
                        Text(text = issue.detail, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall,)
                        // A button appears only when there is an action and a non-blank label. An
                        // issue with an action but a blank label gets no button, so it can never
                        // reach onIssueAction.
                        if (issue.action != IssueActionType.None && issue.actionLabel.isNotBlank()) {
                            SecondaryActionSmall(text = issue.actionLabel, onClick = { onIssueAction(issue) },)
                        }
                    }
                }
                // Divider between consecutive issues
                if (index != issues.lastIndex) {
                    // With three issues lastIndex is 2, so dividers follow indices 0 and 1 only.
                    // The line is a 1dp Spacer painted with the divider colour.
                    Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(AppColors.Divider),)
                }
            }
        }
    }

}
