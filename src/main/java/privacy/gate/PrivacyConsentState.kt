package privacy.gate

/** How far the consent has been read. */
enum class PrivacyStatus {
    /** Nothing known yet: no startup snapshot, and the DataStore has not answered. */
    Loading,

    /** The startup snapshot gave a value; the DataStore has not answered yet. */
    Resolving,

    /** The value comes from the DataStore. */
    Ready,
}

/** UI state of the privacy gate, as exposed by PrivacyConsentViewModel.uiState. */
data class PrivacyConsentState(
    val loadStatus: PrivacyStatus = PrivacyStatus.Loading,
    val status: ConsentState = ConsentState.Unknown,
) {
    /** Consent was given: tools, Umeng and ads may run. */
    val isAccepted: Boolean
        get() = status == ConsentState.Accepted

    /** The user has answered the gate (accepted or chose guest mode), so the home can be shown. */
    val isDecided: Boolean
        get() = status != ConsentState.Unknown

    /** The gate must be shown: the answer is known to be missing. */
    val showGate: Boolean
        get() = loadStatus != PrivacyStatus.Loading && status == ConsentState.Unknown
}
