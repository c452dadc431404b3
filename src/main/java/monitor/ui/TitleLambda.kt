/*
 * Shows the "Activity 探针" title text in CodeColor at semi-bold weight.
 */
package monitor.ui

import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight

internal object TitleLambda {
    @androidx.compose.runtime.Composable
    operator fun invoke() {
        Text("Activity 探针", color = CodeColor, fontWeight = FontWeight.SemiBold)
    }
}
