package privacy.gate

/**
 * The user's answer to the privacy gate. Unknown until the user accepts or chooses guest mode.
 */
enum class ConsentState {
    Unknown,
    Accepted,
    Guest,
}

/** Reads a stored [ConsentState.name]; a missing or unrecognised value is [ConsentState.Unknown]. */
fun String?.toConsentState(): ConsentState =
    ConsentState.entries.firstOrNull { it.name == this } ?: ConsentState.Unknown
