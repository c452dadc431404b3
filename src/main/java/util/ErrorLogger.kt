package util

import logging.AppLogger

/** Logs a caught failure through the app logger at error level. */
object ErrorLogger {
    @JvmStatic
    fun log(t: Throwable) = AppLogger.e(t)
}
