package util

import android.util.Log

/**
 * Debug log of the ad SDK adapters. Lines are written to android.util.Log only while [enabled] is
 * set; the SDK bridge sets it from the init config's debug flag.
 */
object AdLog {
    private const val TAG = "AdLog"

    @JvmField
    var enabled: Boolean = false

    @JvmStatic
    fun log(msg: String?) = logWithTag(TAG, msg)

    @JvmStatic
    fun logWithTag(tag: String, msg: String?) {
        if (enabled) Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun debug(msg: String?) = logWithTag(TAG, msg)

    @JvmStatic
    fun debug(tag: String, msg: String?) = logWithTag(tag, msg)

    @JvmStatic
    fun info(msg: String?) = info(TAG, msg)

    @JvmStatic
    fun info(tag: String, msg: String?) {
        if (enabled) Log.i(tag, msg.toString())
    }

    /** Same as [log]; the bidding bridge calls it by this name. */
    @JvmStatic
    fun b(msg: String?) = log(msg)
}

/** The mediation slot dump's logger; writes through [AdLog]. */
object DebugLogger {
    @JvmStatic
    fun log(msg: String?) = AdLog.log(msg)

    @JvmStatic
    fun debug(tag: String, msg: String?) = AdLog.debug(tag, msg)

    @JvmStatic
    fun info(msg: String?) = AdLog.info(msg)
}

/** Privacy-settings dump logger of one SDK type in AdConfig; writes through [AdLog]. */
object LogPrinter {
    @JvmStatic
    fun log(msg: String?) = AdLog.log(msg)
}

/** Privacy-settings dump logger of one SDK type in AdConfig; writes through [AdLog]. */
object LogWriter {
    @JvmStatic
    fun log(msg: String?) = AdLog.log(msg)
}

/** Privacy-settings dump logger of one SDK type in AdConfig; writes through [AdLog]. */
object LogOutput {
    @JvmStatic
    fun log(msg: String?) = AdLog.log(msg)
}
