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
)
