package app.garviro.ui

import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import java.io.File

internal suspend fun clearCachedFile(viewModel: GarviRoViewModel, file: File) {
    // Suspends until the session store's decodeBounds finishes for this file.
    viewModel.sessions.decodeBounds(file)
}
