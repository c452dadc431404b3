package app.clock

/** A clock that reads elapsed time in milliseconds. */
interface ElapsedClock {
    fun elapsedTime(): Long
}
