package app.qrcode

import startup.AppStartClock

/** Event logging with inline properties, sent through AnalyticsHolder's reporter. */
object Analytics {
    /** When the process started (elapsedRealtime ms), 0 when not recorded. */
    @JvmStatic
    val startElapsedRealtime: Long get() = AppStartClock.startElapsedRealtime

    @JvmStatic
    fun logEvent(name: String, vararg properties: Pair<String, Any?>) {
        AnalyticsHolder.eventLogger?.invoke(name, properties.toMap())
    }
}
