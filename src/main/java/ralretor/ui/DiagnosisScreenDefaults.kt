package ralretor.ui

/** Callbacks that do nothing, for previews of the diagnosis content. */
internal object DiagnosisScreenDefaults {
    val onRetry: () -> Unit = {}
    val onCopyResult: () -> Unit = {}
    val onUnlockPro: () -> Unit = {}
}
