package app.settings.actions

import androidx.compose.material3.SnackbarHostState
import com.dalvovio.feature.settings.ui.MyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Result callbacks of the "my" tab boost card. Kind 6 shows a text in the snackbar (first is the
 * scope, second the host); kind 7 takes the reward result (first is the view model, second the
 * kind 6 callback): a watched ad marks today ad-free, and either way the user is told.
 */
class ResultCallback(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (kind) {
            6 -> {
                val snackbarHostState = second as SnackbarHostState
                (first as CoroutineScope).launch { snackbarHostState.showSnackbar(arg as String) }
            }
            7 -> {
                val viewModel = first as MyViewModel
                val showMessage = second as (Any?) -> Unit
                viewModel.uiState.update { it.copy(isRewardLoading = false) }
                if (arg == true) {
                    viewModel.adFreeStore.setAdFreeToday()
                    viewModel.refreshAdFreeState()
                    showMessage("今日已免开屏，感谢支持")
                } else {
                    showMessage("未看完广告，今日免开屏未开启")
                }
            }
        }
    }
}
