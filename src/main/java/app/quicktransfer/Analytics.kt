package app.quicktransfer

import logging.AppLogger

/**
 * Quick-transfer event log: each event (name and its key/value pairs) is written to the app's
 * local log through [AppLogger]; nothing leaves the device.
 */
object Analytics {

    @JvmField
    val instance: Analytics = this

    @JvmField
    val shared: Analytics = this

    @JvmStatic
    fun track(name: String, vararg params: Pair<String, Any?>) {
        AppLogger.tag("QuickTransfer")
        AppLogger.d(name, *params)
    }

    @JvmStatic
    fun logEvent(name: String, vararg params: Pair<String, Any?>) = track(name, *params)

    @JvmStatic
    @JvmName("logEventArray")
    fun logEvent(name: String, params: Array<out Pair<String, Any?>>) = track(name, *params)

    @JvmStatic
    fun trackError(name: String, error: Throwable, vararg params: Pair<String, Any?>) {
        AppLogger.tag("QuickTransfer")
        AppLogger.e(name, *params, error)
    }

    @JvmStatic
    fun logError(name: String, error: Throwable, vararg params: Pair<String, Any?>) = trackError(name, error, *params)

    @JvmStatic
    fun error(name: String, error: Throwable, vararg params: Pair<String, Any?>) = trackError(name, error, *params)
}

typealias AnalyticsTracker = Analytics
