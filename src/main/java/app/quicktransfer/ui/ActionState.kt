package app.quicktransfer.ui

/**
 * A screen action kept with the state it belongs to (start, stop, cancel, dismiss...). Callers
 * only invoke it, or hand it on to a button's onClick.
 */
typealias ActionState = () -> Unit
