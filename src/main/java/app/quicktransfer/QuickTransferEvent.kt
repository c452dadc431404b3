package app.quicktransfer

/**
 * One-off events of the transfer engine: a peer connected (ClientConnected) or an error to show
 * (ErrorEvent).
 */
sealed class QuickTransferEvent
