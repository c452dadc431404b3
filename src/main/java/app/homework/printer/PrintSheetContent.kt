/*
 * Draws the print sheet body: the file name, an optional suggestion from the UI state, a
 * right-aligned diagnostics button and, once it is filled, the diagnosis report. Clicking the
 * button writes the report into diagnosisText. Because that state is read during composition, the
 * write recomposes this column and the report shows below the button.
 */
package app.homework.printer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import com.dalvovio.feature.homework.print.LearningPrintViewModel

@Composable
internal fun PrintSheetContent(
    fileName: String,
    uiState: State<LearningPrintUiState>,
    viewModel: LearningPrintViewModel,
    diagnosisText: MutableState<String>,
) {
    Column(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            text = fileName,
            color = AppColors.secondaryText,
            style = MaterialTheme.typography.bodySmall,
        )
        // Reading uiState.value here subscribes the composable, so a changed suggestion redraws
        // the sheet, and a null suggestion hides the line.
        val u = uiState.value
        u.suggestion?.let { suggestion ->
            Text(
                text = suggestion,
                color = AppColors.suggestionText,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // A new handler object is built on every recomposition, holding the same view model and
        // state.
        TextButton(
            modifier = Modifier.align(Alignment.End),
            onClick = DiagnosticsLambda(viewModel, diagnosisText = diagnosisText),
            content = PrintSheetLambdas.diagnosticsButtonContent,
        )
        // The report appears once the button has built it.
        if (diagnosisText.value.isNotBlank()) {
            Text(text = diagnosisText.value, color = AppColors.secondaryText, style = MaterialTheme.typography.bodySmall)
        }
    }
}
