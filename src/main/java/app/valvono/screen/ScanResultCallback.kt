/*
 * Handles activity results for the document scan home screen. For kind 0 it takes a camera
 * ActivityResult and, on RESULT_OK, consumes the pending capture session id stored in shared
 * preferences. It then either writes an expiry message into the state or starts HandleCaptureJob
 * in viewModelScope. Other kinds take a list of picked URIs and start watermarkImportCoroutine
 * with the first one, and both jobs receive onComplete.
 */
package app.valvono.screen

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.navigation.DocumentScanResultNavigator
import kotlinx.coroutines.launch

class ScanResultCallback(
    private val viewModel: com.dalvovio.feature.valvono.ui.DocumentScanHomeViewModel,
    private val onComplete: (String) -> Unit,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val result = p1 as androidx.activity.result.ActivityResult
                // Any other result code does nothing and leaves the stored session id in place.
                if (result.resultCode == android.app.Activity.RESULT_OK) {
                    val prefs = viewModel.repository.context
                        .getSharedPreferences("privacy_watermark_camera", android.content.Context.MODE_PRIVATE)
                    val pendingId = prefs.getString("pending_camera_session_id", null)
                    // The id is removed before it is used, so one session id is handled at most
                    // once.
                    prefs.edit().remove("pending_camera_session_id").apply()
                    if (pendingId == null) {
                        // Retries compareAndSet until the message is written without overwriting a
                        // concurrent state change.
                        while (true) {
                            val prevState = viewModel.state.value
                            val newState = prevState.copy(message = "拍照结果已失效，请重拍")
                            if (viewModel.state.compareAndSet(prevState, newState)) break
                        }
                    } else {
                        viewModel.viewModelScope.launch {
                            HandleCaptureJob(this, viewModel, pendingId, onComplete)
                        }
                    }
                }
            }
            else -> {
                // An empty list gives null and launches nothing; with several URIs only the first
                // is imported.
                val uri = (p1 as List<*>).firstOrNull() as Uri?
                if (uri != null) {
                    viewModel.viewModelScope.launch {
                        app.valvono.screen.watermarkImportCoroutine(viewModel, uri, onComplete)
                    }
                }
            }
        }
    }
}
