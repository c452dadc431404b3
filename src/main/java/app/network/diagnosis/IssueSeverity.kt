package app.network.diagnosis

/** How serious a diagnosis issue is; Critical issues outrank warnings in the conclusion. */
enum class IssueSeverity {
    Critical,
    Warning,
    Info,
}
