package app.garviro.ui

import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal suspend fun clearCachedFile(viewModel: GarviRoViewModel, file: File) {
    // Suspends until the cached file is deleted, even when the caller is cancelled.
    withContext(Dispatchers.IO + NonCancellable) { file.delete() }
}
