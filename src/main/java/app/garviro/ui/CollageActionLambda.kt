package app.garviro.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Back action of the collage screen: while the collage is being saved it only tells the user to
 * wait; an open result preview (actionState) is closed first; otherwise it navigates back.
 */
class CollageActionLambda(
    private val scope: CoroutineScope,
    private val navigator: () -> Unit,
    private val collageState: State<*>,
    private val snackbarHostState: SnackbarHostState,
    private val actionState: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when {
            (collageState.value as GarviRoState).isSaving -> scope.launch { showSavingSnackbar(snackbarHostState) }
            actionState.value != null -> (actionState as MutableState<Any?>).value = null
            else -> navigator()
        }
    }
}
