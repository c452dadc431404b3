/*
 * Carries internet reachability findings: system validation, captive portal, probe response code,
 * timing and redirect.
 */
package app.network.diagnosis

data class InternetConnectivityResult(
    val systemValidated: Boolean,
    val captivePortalDetected: Boolean,
    val endpointReachable: Boolean,
    val responseCode: Int?,
    val responseMs: Long?,
    val redirected: Boolean,
    val finalUrl: String?,
)
