package app.timing

/** Marks a clock whose readings never go backwards (such as elapsed time since boot). */
interface MonotonicClock
