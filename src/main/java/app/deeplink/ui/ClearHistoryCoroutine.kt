/*
 * Asks the view model's DAO to delete all history, then posts a confirmation message and clears
 * the clear-confirmation flag.
 */
package app.deeplink.ui

import com.dalvovio.feature.deeplink.ui.DeepLinkTesterViewModel
import kotlinx.coroutines.flow.update

suspend fun clearHistoryCoroutine(viewModel: DeepLinkTesterViewModel) {
    viewModel.query.dao.deleteAll()
    viewModel.state.update { it.copy(message = "历史记录已清空", showClearConfirm = false) }
}
