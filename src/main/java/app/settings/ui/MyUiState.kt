package app.settings.ui

/**
 * isLoading and isRewardLoading are separate flags, so both may be true.
 */
data class MyUiState(
    val isLoading: Boolean,
    val overview: QuickTransferSendAction,
    val adFreeActive: Boolean,
    val isRewardLoading: Boolean,
)

/** The "my" tab cards read this state under this name. */
typealias SettingsUiState = MyUiState
