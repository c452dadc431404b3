package ralretor.probe

import app.network.diagnosis.ConnectionType

/** Snapshot of the active network taken from ConnectivityManager when a run starts. */
data class DiagnosisRequest(
    val transportType: ConnectionType,
    val isConnected: Boolean,
    val hasVpn: Boolean,
    val systemValidated: Boolean,
    val captivePortal: Boolean,
    val dnsServers: List<String>,
)
