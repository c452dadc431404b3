/*
 * Records one hostname lookup with its timing and resolved addresses.
 */
package app.network.diagnosis

data class SingleDnsResult(
    val label: String,
    val hostname: String,
    val durationMs: Long?,
    val resolvedAddresses: List<String>,
)
