package app.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Resumes [cont] when the observed lifecycle reaches STARTED. */
internal class LifecycleStartObserver(
    private val cont: CancellableContinuation<Unit>,
) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        cont.resume(Unit)
    }
}
