/*
 * Holds DNS check output: configured servers, average resolve time and per-host results.
 */
package app.network.diagnosis

data class DnsResult(
    val configuredServers: ArrayList<String>,
    val averageResolveMs: Long?,
    val results: ArrayList<SingleDnsResult>,
)
