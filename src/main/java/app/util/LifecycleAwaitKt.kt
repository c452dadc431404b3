package app.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.suspendCancellableCoroutine

/** 等待 [Lifecycle] 进入 STARTED 或更高状态 */
suspend fun Lifecycle.awaitStarted() {
    if (currentState.isAtLeast(Lifecycle.State.STARTED)) return

    var observer: LifecycleObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            // The observer resumes the continuation once the lifecycle has started
            val startObserver = LifecycleStartObserver(cont)
            observer = startObserver
            addObserver(startObserver)
        }
    } finally {
        // Removed in finally so the observer is detached both after resuming and when the waiting
        // coroutine is cancelled.
        observer?.let { removeObserver(it) }
    }
}
