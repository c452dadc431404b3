package applist.ui

import com.dalvovio.feature.applist.ui.AppDetailViewModel
import kotlinx.coroutines.flow.update

/**
 * Run when the detail flow reports Idle: marks [packageName] as loading and clears any earlier
 * error, keeping the details already shown. Every kind does the same.
 */
class DownloadItemState(
    private val viewModel: AppDetailViewModel,
    private val packageName: String,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.state.update { it.copy(packageName = packageName, isLoading = true, error = null) }
    }
}
