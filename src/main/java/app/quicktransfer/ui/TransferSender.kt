package app.quicktransfer.ui

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

/** The sending side of a connection card: the quick-transfer view model (devices are offered through selectDevice). */
typealias TransferSender = QuickTransferViewModel
