package strings

/**
 * Holder of the hidden string app.coroutine.CoroutineTags takes its log tag from. No value is kept
 * in the source; it stays empty unless the running app is given one.
 */
object ResourceStrings {
    @JvmField
    var value: String = ""
}
