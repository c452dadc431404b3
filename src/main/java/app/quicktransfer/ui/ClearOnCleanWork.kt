package app.quicktransfer.ui

import android.app.Application
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clean-up work of the quick-transfer screen: removes the copies made for sending
 * (filesDir/QuickTransfer/selected), keeping the folder itself. Errors leave files in place.
 */
class ClearOnCleanWork(
    private val viewModel: QuickTransferViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            val selected = File(viewModel.getApplication<Application>().filesDir, "QuickTransfer/selected")
            selected.listFiles()?.forEach { runCatching { it.deleteRecursively() } }
        }
    }
}
