package app.network.diagnosis

/** Four-step rating, used for the Wi-Fi signal. */
enum class OverallRating {
    Excellent,
    Good,
    Fair,
    Poor,
}
