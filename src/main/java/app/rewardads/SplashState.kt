package app.rewardads

/**
 * Where the splash ad is: waiting to start (IosScaffoldContent), loading (IdleCheckContinuation),
 * loaded (SplashReady), on screen (SplashShowing), and gone (CacheUiState).
 */
sealed interface HistoryItemComposables

/** Not started yet. */
data object IosScaffoldContent : HistoryItemComposables

/** The ad is loading. */
data object IdleCheckContinuation : HistoryItemComposables

/** Dismissed, skipped or failed: the app is shown without the splash. */
data object CacheUiState : HistoryItemComposables

/** Whether this launch may show a splash ad at all. */
enum class ShareAppsConfig {
    Unknown,
    Eligible,
}

/** The splash state as the ad container reads it. */
typealias AdDisplayState = HistoryItemComposables

/** The state in which the container attaches the loaded ad. */
typealias AdVisibleState = SplashReady

/** The splash state handed to the splash host, which attaches the ad while it is ready. */
typealias PickerConfig = HistoryItemComposables
