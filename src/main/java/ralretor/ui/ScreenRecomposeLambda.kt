package ralretor.ui

import androidx.compose.runtime.Composable
import app.network.diagnosis.RalreTorResult

/**
 * kind selects the card: 0 path, 1 IP info, any other value latency.
 */
class ScreenRecomposeLambda(
    private val kind: Int,
    private val result: RalreTorResult,
    private val changed: Int,
) {

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> diagnosisPathCard(result = result)  // @Composable
            1 -> ipInfoCard(result = result)          // @Composable
            else -> latencyCard(result = result)      // @Composable
        }
    }
}
