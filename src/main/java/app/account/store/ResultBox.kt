package app.account.store

/**
 * Wraps a raw coroutine result (a value or the failure object of [Result]) into a [Result] box,
 * as compiled Kotlin does, for the Java coroutine frames that return one.
 */
object ResultBox {
    @JvmStatic
    fun box(value: Any?): Any = Result.success(value)
}
