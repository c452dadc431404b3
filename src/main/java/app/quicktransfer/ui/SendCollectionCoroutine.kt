/*
 * Suspends while the view model's repository processes the given strings, copied into a list; the
 * type lets it be passed where a coroutine block is expected.
 */
package app.quicktransfer.ui

import app.quicktransfer.store.TransferRepository
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.CoroutineScope

/** 把集合交给仓库处理的协程 */
class SendCollectionCoroutine(
    private val viewModel: QuickTransferViewModel,
    private val items: Collection<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.repository.processSessions(items.toList())
    }
}
