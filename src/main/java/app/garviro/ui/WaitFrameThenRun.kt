/*
 * Runs navigation callbacks only after the next frame is produced.
 */
package app.garviro.ui

import androidx.compose.runtime.withFrameNanos
import app.navigation.NavigationCallbacks

internal suspend fun waitFrameThenRun(callbacks: NavigationCallbacks) {
    // Suspends until the next frame, then continues.
    withFrameNanos { }
    callbacks.invoke()
}
