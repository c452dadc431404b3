/*
 * Handles the permission result for kind 0 and the picker result for any other kind, and also
 * serves as the failure listener when decoding a picked image. A grant hides the start card, shows
 * the starting state and starts the preview. A denial shows the card, hides the status and shows a
 * toast. A picked image is decoded with barcodeScanner on the main thread, and canShowResult
 * chooses between handleDecodedCodes and noMatch. A missing, unreadable or undecodable image ends
 * in refreshCameraState.
 */
package app.qrcode2

import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import com.dalvovio.feature.qrcode.FastQrScanActivity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.common.InputImage

/**
 * 相机权限结果、选图结果与图片识别失败共用的回调：[kind] 决定执行哪种处理。
 */
class ScanResultCallback(
    private val activity: FastQrScanActivity,
    private val kind: Int,
) : ActivityResultCallback<Any?>, OnFailureListener {

    override fun onActivityResult(result: Any?) {
        when (kind) {
            ScanResultCallback.KIND_PERMISSION -> {
                // result must be a Boolean here; any other type throws ClassCastException.
                val granted = result as Boolean
                if (granted) {
                    activity.cameraActive = true
                    activity.cameraStartCard.visibility = View.GONE
                    activity.showStartingState()
                    activity.startCameraPreview()
                } else {
                    activity.cameraActive = false
                    activity.cameraStartCard.visibility = View.VISIBLE
                    activity.hideScanStatus()
                    Toast.makeText(activity, "未获得相机权限", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // An empty list, or a null first element, means nothing was picked. In that case
                // no decoding happens and the camera state is refreshed.
                val imageUri = (result as List<*>).firstOrNull() as Uri?
                if (imageUri == null) {
                    activity.refreshCameraState()
                    return
                }
                // runCatching turns a failure to load the uri into a Result, so the toast branch
                // below handles it.
                val imageResult = runCatching { InputImage.fromFilePath(activity, imageUri) }
                if (imageResult.isSuccess) {
                    activity.barcodeScanner
                        .process(imageResult.getOrThrow())
                        .addOnSuccessListener(TaskExecutors.MAIN_THREAD) { code ->
                            if (code.isNotEmpty()) {
                                if (activity.canShowResult(Uri.EMPTY)) {
                                    activity.handleDecodedCodes(code)
                                } else {
                                    activity.noMatch(code)
                                }
                            }
                        }
                        .addOnFailureListener(
                            TaskExecutors.MAIN_THREAD,
                            ScanResultCallback(activity, ScanResultCallback.KIND_IMAGE_DECODE),
                        )
                }
                // Only one of the two branches runs, because the Result is either a success or a
                // failure.
                imageResult.exceptionOrNull()?.let {
                    Toast.makeText(activity, "无法读取图片", Toast.LENGTH_SHORT).show()
                    activity.refreshCameraState()
                }
            }
        }
    }

    override fun onFailure(exception: Exception) {
        Toast.makeText(activity, "图片识别失败", Toast.LENGTH_SHORT).show()
        activity.refreshCameraState()
    }

    private companion object {
        /**
         * Any kind other than 0, KIND_IMAGE_DECODE included, takes the image branch of
         * onActivityResult.
         */
        const val KIND_PERMISSION = 0
        const val KIND_IMAGE_DECODE = 2
    }
}
