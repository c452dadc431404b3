package app.quicktransfer.ui

/**
 * A screen callback handed down through the quick-transfer and tool screens; it receives the item
 * the user acted on (a device, a file, an app, a printer...).
 */
typealias AppNavCallbacks = (Any?) -> Unit
