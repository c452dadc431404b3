package app.quicktransfer.ui

import logging.AppLogger

/** Tagged log front used by the sender session: tag() sets the tag, the block builds the message. */
object CrashPrinter {

    fun tag(tag: String): CrashPrinter {
        AppLogger.tag(tag)
        return this
    }

    fun warning(message: () -> String) = AppLogger.warn(message())

    fun error(message: () -> String) = AppLogger.error(message())
}
