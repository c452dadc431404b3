/*
 * Runs one network diagnosis for the view model and records its progress and outcome in the view
 * model's shared state flow. It first marks the state as running, then passes on each stage the
 * diagnoser reports, and finally writes either the completed result or a failure message.
 */
package ralretor.ui

import com.dalvovio.feature.ralretor.ui.RalreTorViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import ralretor.probe.DiagnosisDetail

internal suspend fun RunDiagnosisCoroutine(model: RalreTorViewModel) {
    var starting: RalreTorUiState
    // The compareAndSet loop rereads the state until no other writer has changed it in between, so
    // fields updated concurrently are kept.
    do {
        starting = model.mutableUiState.value
    } while (!model.mutableUiState.compareAndSet(
            starting,
            starting.copy(
                isRunning = true,
                stage = DiagnosisDetail.CheckingLocalNetwork,
                message = null,
            ),
        ))

    runCatching {
        model.diagnoser.runDiagnosis { stage ->
            model.mutableUiState.update { it.copy(stage = stage) }
        }
    }.onSuccess { result ->
        var next: RalreTorUiState
        // The WiFi signal falls back to the previously known value when the result carries none.
        do {
            next = model.mutableUiState.value
        } while (!model.mutableUiState.compareAndSet(
                next,
                next.copy(
                    isRunning = false,
                    stage = DiagnosisDetail.Completed,
                    result = result,
                    message = "诊断完成",
                    wifiSignal = result.wifiSignal ?: next.wifiSignal,
                ),
            ))
    }.onFailure { error ->
        // A cancelled run leaves the state as it is.
        if (error !is CancellationException) {
            // The stage is left unchanged here, so the screen still shows the step that was
            // reached when the error occurred.
            var failed: RalreTorUiState
            do {
                failed = model.mutableUiState.value
            } while (!model.mutableUiState.compareAndSet(
                    failed,
                    failed.copy(isRunning = false, message = "诊断失败，请稍后重试"),
                ))
        }
    }
}
