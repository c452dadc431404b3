package app.core

import androidx.compose.runtime.withFrameNanos

/**
 * withFrameNanos needs a MonotonicFrameClock in the caller's coroutine context.
 */
internal suspend fun startDelayedContent(enabled: Boolean, action: () -> Unit) {
    if (!enabled) return
    // Wait for the next frame before running the action
    withFrameNanos {}
    action()
}
