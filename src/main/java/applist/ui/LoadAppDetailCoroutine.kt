/*
 * Collects viewModel.appDetail(pkg) with upstream work shifted to Dispatchers.IO and hands each
 * Result2 to an AppDetailSubscriber. collectLatest cancels handling of a value as soon as a newer
 * one is emitted.
 */
package applist.ui

import app.result.Result2
import com.dalvovio.feature.applist.ui.AppDetailViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

@Suppress("UNCHECKED_CAST")
internal suspend fun loadAppDetailCoroutine(viewModel: AppDetailViewModel, pkg: String) {
    val flow = viewModel.appDetail(pkg)
    val ioFlow = flow.flowOn(Dispatchers.IO)
    ioFlow.collectLatest(AppDetailSubscriber(viewModel, pkg, null) as suspend (Result2) -> Unit)
}
