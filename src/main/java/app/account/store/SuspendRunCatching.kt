/*
 * Runs a suspending block and wraps its value or any Exception in a Result, but rethrows
 * cancellation so coroutines still stop.
 */
package app.account.store

import java.util.concurrent.CancellationException

internal class SuspendRunCatching<T>(private val block: suspend () -> T) {
    suspend operator fun invoke(): Result<T> {
        return try {
            Result.success(block())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
