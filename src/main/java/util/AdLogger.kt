package util

import android.util.Log

/**
 * Debug log of the Kuaishou adapter and the mediation loader. Lines are written to
 * android.util.Log only while [debug] is set; the adapter sets it from the init config.
 */
object AdLogger {
    private const val TAG = "AdLogger"

    @JvmField
    var debug: Boolean = false

    @JvmStatic
    fun log(msg: String?) = debug(TAG, msg)

    @JvmStatic
    fun debug(tag: String, msg: String?) {
        if (debug) Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun info(tag: String, msg: String?) {
        if (debug) Log.i(tag, msg.toString())
    }
}
