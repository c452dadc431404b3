package app.qrcode.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import app.dispatch.LambdaDispatcher
import app.garviro.ui.GarviRoState
import app.quicktransfer.ui.ScreenContentLambda3

@Composable
fun QrScreenContent(
    enabled: Boolean,
    snackbarHostState: androidx.compose.material3.SnackbarHostState,
    uiState: LambdaDispatcher,
    scrollState: GarviRoState,
    callbacks: LambdaDispatcher,
    actions: ActivityRowContent,
    menuActions: ActivityRowContent,
    insets: ScreenContentLambda3
) {
    // Every argument is passed on unchanged and in the same order.
    QuickScanContent(enabled, snackbarHostState, uiState, scrollState, callbacks, actions, menuActions, insets)
}
