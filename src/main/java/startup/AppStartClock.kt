package startup

/** When the process started, in SystemClock.elapsedRealtime() milliseconds; set by the application. */
object AppStartClock {
    @JvmStatic
    var startElapsedRealtime: Long = 0L
}
