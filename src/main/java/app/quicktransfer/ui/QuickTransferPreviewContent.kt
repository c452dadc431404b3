package app.quicktransfer.ui

import androidx.compose.runtime.Composable
import app.transfer.DeviceInfo
import app.transfer.TransferOffer

// Capture-free content lambdas that QuickTransferPreviewLambdas wraps once as shared
// ComposableLambda instances.

/** Status chip of the home header card (HomeHeaderContent): the same-Wi-Fi hint. */
val QuickTransferStatusContent: @Composable () -> Unit = {
    WifiHintRow()
}

/** Empty state while no sender has been found yet. */
val QuickTransferEmptyStateContent: @Composable () -> Unit = {
    SearchingHint()
}

/** One discovered device as a row. */
val QuickTransferDeviceRowContent: @Composable (DeviceInfo) -> Unit = { device ->
    DeviceRowContent(device = device)
}

/** Body of the incoming-transfer dialog for one offer. */
val QuickTransferDialogContent: @Composable (TransferOffer) -> Unit = { offer ->
    IncomingTransferDialogContent(offer)
}
