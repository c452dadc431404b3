package app.collage.model

/**
 * Export state of a collage: idle (CollageExportMessage), RunningState, SuccessState or FailedState.
 */
sealed interface CollageState

/**
 * Idle export state: nothing is exported yet.
 */
data object CollageExportMessage : CollageState
