/*
 * Kind 0 is the one-second show deadline and kind 1 the 4.5-second load deadline. Kind 3 marks
 * completion and runs each waiting onComplete, while kind 2 marks failure and runs each onFailure.
 */
package app.rewardads

import logging.AppLogger

// Posted runnable whose action is chosen by kind.
internal class SplashTimeoutTask(
    private val manager: SplashAdManager,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // A state past SplashReady means the show callback arrived, so nothing happens.
                if (manager.state.value is SplashReady) {
                    AppLogger.printer.logVerbose(*emptyArray<Any>())
                    manager.dismissSplash()
                }
            }

            1 -> manager.dismissIfIdle()
            2 -> {
                manager.failedFlag = true
                manager.flushCallbacks(success = false)
            }

            3 -> {
                manager.completedFlag = true
                manager.flushCallbacks(success = true)
            }

            4 -> manager.dismissIfIdle()
            else -> manager.dismissSplash()
        }
    }
}
