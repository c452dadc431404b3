/*
 * Draws the diagnosis-path section inside a column: a semibold title, then one row per
 * DiagnosisPathStep in list order. Each row shows a status dot, the step title and its detail.
 * Rows are joined by short vertical connector lines. All content comes from the constructor's
 * steps list.
 */
package ralretor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import design.VerticalSpacer

private class DiagnosisPathCardContent(
    private val steps: List<DiagnosisPathStep>,
) {

    @Composable
    operator fun ColumnScope.invoke() {
        Text(
            text = "诊断路径",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
        VerticalSpacer(8.dp, Modifier)
        steps.forEachIndexed { index, step ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 7.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The dot colour depends only on passed: true gives AppColors.success and false
                // gives AppColors.failure.
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .clip(CircleShape)
                        .background(if (step.passed) AppColors.success else AppColors.failure),
                )
                Spacer(Modifier.width(10.dp))
                // The fixed 104 dp width keeps every detail column starting at the same x
                // position, whatever the length of the title.
                Text(
                    text = step.title,
                    modifier = Modifier.width(104.dp),
                    style = MaterialTheme.typography.bodyMedium,
                    color = AppColors.textPrimary,
                    fontWeight = FontWeight.Medium,
                )
                // weight(1f) gives the detail all the width left after the dot, the spacer and the
                // title, and End alignment pushes the text to the right edge.
                Text(
                    text = step.detail,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodySmall,
                    color = AppColors.textSecondary,
                    textAlign = TextAlign.End,
                )
            }
            // A connector is drawn only between rows. With three steps it follows indices 0 and 1
            // but not 2, and an empty list draws just the title and the gap. Its 4 dp start
            // padding plus 2 dp width centres it at 5 dp, under the middle of the 10 dp dot.
            if (index != steps.lastIndex) {
                Spacer(
                    Modifier
                        .padding(start = 4.dp)
                        .width(2.dp)
                        .height(8.dp)
                        .background(AppColors.divider),
                )
            }
        }
    }

}
