package app.network.diagnosis

/**
 * The statistics are nullable; requestFailureRate and successCount are always present.
 */
data class LatencyResult(
    val averageMs: Long?,
    val minMs: Long?,
    val maxMs: Long?,
    val jitterMs: Double?,
    val requestFailureRate: Double,
    val successCount: Int,
    val level: LatencyLevel,
) {
    /**
     * Stability in 0..100 for the stability bar: 100 less the failure rate in percent and the
     * jitter in ms. Without a successful sample it is 0.
     */
    val stabilityScore: Int
        get() = if (successCount == 0) 0 else (100 - requestFailureRate * 100 - (jitterMs ?: 0.0)).toInt().coerceIn(0, 100)
}
