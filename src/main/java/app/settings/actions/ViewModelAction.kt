package app.settings.actions

import com.dalvovio.feature.settings.ui.MyViewModel
import kotlinx.coroutines.flow.update

/**
 * A "my" tab action on its view model. Kind 4 marks the reward ad as loading, so the boost card
 * shows its spinner until the result callback clears it.
 */
class ViewModelAction(private val viewModel: MyViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> viewModel.uiState.update { it.copy(isRewardLoading = true) }
        }
    }
}
