package com.dalvovio.feature.auth.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Collapses concurrent refresh attempts into a single in-flight call. Callers that arrive
 * while a refresh is running await the same result; a failed refresh yields `false`.
 */
internal class SingleRefreshGate(private val refresh: suspend () -> Boolean) {
    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    private var inFlight: Deferred<Boolean>? = null

    suspend fun refreshOnce(): Boolean {
        val job = mutex.withLock {
            // Exceptions become false, so every waiting caller gets a result instead of an
            // exception.
            inFlight ?: scope.async { runCatching { refresh() }.getOrDefault(false) }
                .also { inFlight = it }
        }
        val result = job.await()
        mutex.withLock {
            // Each waiter tries to clear the slot; the identity check stops a late waiter from
            // dropping a newer refresh.
            if (inFlight === job) inFlight = null
        }
        return result
    }
}
