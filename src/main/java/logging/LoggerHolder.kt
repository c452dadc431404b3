package logging

/** Java call sites read the app logger from this holder. */
object LoggerHolder {
    @JvmField
    val logger: AppLogger = AppLogger
}
