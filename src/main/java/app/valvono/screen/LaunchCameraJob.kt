/*
 * Sets the home state to loading and asks LaunchCameraWork, on the IO dispatcher, for a camera
 * launch. It stores the returned Intent in pendingCameraIntent rather than starting it here. Both
 * outcomes clear loading; a failure sets the camera-start error message instead.
 */
package app.valvono.screen

import R.LaunchCameraWork
import com.dalvovio.feature.valvono.ui.DocumentScanHomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun LaunchCameraJob(viewModel: DocumentScanHomeViewModel) {
    viewModel.uiState.update {
        it.copy(isLoading = true)
    }
    val repository = viewModel.repository
    runCatching {
        withContext(Dispatchers.IO) { LaunchCameraWork(repository) }
    }.fold(
        onSuccess = { launchResult ->
            viewModel.uiState.update {
                it.copy(isLoading = false, pendingCameraIntent = launchResult.intent)
            }
        },
        onFailure = {
            viewModel.uiState.update {
                it.copy(isLoading = false, message = "相机启动失败")
            }
        },
    )
}
