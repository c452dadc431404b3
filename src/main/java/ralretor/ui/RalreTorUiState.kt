/*
 * Holds one immutable snapshot of the diagnosis screen: whether a run is active, its current
 * stage, the latest result and message, and the connection details shown alongside.
 */
package ralretor.ui

import app.network.diagnosis.ConnectionType
import app.network.diagnosis.DiagnosisOptions
import app.network.diagnosis.RalreTorResult
import ralretor.probe.DiagnosisDetail

data class RalreTorUiState(
    val isRunning: Boolean = false,
    val stage: DiagnosisDetail = DiagnosisDetail.Idle,
    val result: RalreTorResult? = null,
    val message: String? = null,
    val wifiSignal: DiagnosisOptions? = null,
    val transportType: ConnectionType = ConnectionType.Unknown,
    val isConnected: Boolean = false,
    val localIpv4: String? = null,
)
