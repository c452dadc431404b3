/*
 * Coroutine body that shows message through snackbarHostState and suspends until the snackbar is
 * dismissed or its action is taken.
 */
package app.settings.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

class ShowSnackbarCoroutine(
    val snackbarHostState: SnackbarHostState,
    val message: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackbarHostState.showSnackbar(message = message)
    }
}
