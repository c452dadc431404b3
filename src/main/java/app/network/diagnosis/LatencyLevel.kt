package app.network.diagnosis

/** Rating of the average response time of the diagnosis service. */
enum class LatencyLevel {
    Excellent,
    Good,
    Fair,
    Poor,
    Unknown,
}
