/*
 * Chooses which result card to compose from kind: 0 gives the diagnosis-path card, 1 the IP info
 * card, and any other value the latency card. Each card receives the same result.
 */
package ralretor.ui

import androidx.compose.runtime.Composable
import app.network.diagnosis.RalreTorResult

class ScreenRecomposeLambda(
    private val kind: Int,
    private val result: RalreTorResult,
    private val changed: Int,
) {

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> DiagnosisPathCard(result = result)  // @Composable
            1 -> IpInfoCard(result = result)          // @Composable
            else -> LatencyCard(result = result)      // @Composable
        }
    }
}
