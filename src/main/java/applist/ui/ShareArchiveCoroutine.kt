/*
 * Builds the suspend block for a share action. It extracts the APK on the IO dispatcher, then
 * hands the file to ShareApkJob. If either step fails, it shows a toast with the error message or
 * a fallback text.
 */
package applist.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.inspector.model.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The block launched for a share tap; [sharingItem] holds the package being shared until it ends. */
fun ShareArchiveCoroutine(
    context: Context,
    item: AppInfo,
    sharingItem: MutableState<String?>,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
): suspend CoroutineScope.() -> Unit = {
    try {
        val result = withContext(Dispatchers.IO) {
            extractApk(context, item)
        }
        result.onSuccess { apkFile ->
            runCatching {
                // Wrapped in runCatching so that a sharing error gets its own toast instead of
                // escaping the block.
                context.ShareApkJob(apkFile)
            }.onFailure {
                Toast.makeText(context, it.message ?: "分享失败", Toast.LENGTH_SHORT).show()
            }
        }.onFailure {
            Toast.makeText(context, it.message ?: "提取失败", Toast.LENGTH_SHORT).show()
        }
    } finally {
        // This runs on success, failure or cancellation, so the in-progress marker is cleared in
        // every case.
        sharingItem.value = null
    }
}
