/*
 * Copies an installed app's base package file into a per-session folder and wraps it as a pending
 * APK TransferFile ready to send. The ViewModel extension reads ApplicationInfo and PackageInfo
 * from the package manager and rejects split installs and unreadable sources. It then copies the
 * file, checks its size, and fills in the checksum, chunk count, app metadata and an icon preview.
 * runCatching turns any exception, including a failed check, into a failed Result.
 */
package app.quicktransfer.ui

import android.app.Application
import app.quicktransfer.SenderContext
import app.transfer.AppTransferMetadata
import app.transfer.FileType
import app.transfer.TransferFile
import app.transfer.TransferStatus
import app.util.FileNameSanitizer
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import java.util.UUID

internal suspend fun QuickTransferViewModel.shareApk(selection: SenderContext, packageName: String): Result<TransferFile> = runCatching {
    val pm = getApplication<Application>().packageManager
    val appInfo = pm.getApplicationInfo(packageName, 0)
    // Only sourceDir is copied, so an app with split files could not be sent complete.
    check(appInfo.splitSourceDirs.isNullOrEmpty()) { "\u8be5\u5e94\u7528\u7531\u591a\u4e2a\u5b89\u88c5\u6587\u4ef6\u7ec4\u6210\uff0c\u5f53\u524d\u7248\u672c\u6682\u4e0d\u652f\u6301\u76f4\u63a5\u5206\u4eab" }
    val packageInfo = pm.getPackageInfo(packageName, 0)
    val sourcePath = appInfo.sourceDir
    val source = java.io.File(sourcePath)
    check(source.exists() && source.canRead()) { "\u5e94\u7528\u6587\u4ef6\u4e0d\u53ef\u8bfb\u53d6\uff0c\u8bf7\u91cd\u8bd5" }

    val appName = appInfo.loadLabel(pm).toString().ifBlank { packageName }
    // A null or blank versionName falls back to the version code as text; for example, a null name
    // with code 42 gives "42".
    val versionName = packageInfo.versionName?.ifBlank { null }
        ?: if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) packageInfo.longVersionCode.toString() else packageInfo.versionCode.toString()
    // longVersionCode exists only from API 28 (P), so older devices use the int versionCode.
    val versionCode = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
    val safeName = FileNameSanitizer.sanitize(appName).ifBlank { "\u5e94\u7528" }
    val cacheDir = java.io.File(getApplication<Application>().filesDir, "QuickTransfer/selected/${selection.sessionId}").apply { mkdirs() }
    val apk = java.io.File(cacheDir, "${safeName}_${FileNameSanitizer.sanitize(versionName)}.apk")
    // copyTo is called without overwrite. If a file with this name already exists in the session
    // folder, it throws and the result is a failure.
    source.copyTo(apk)
    check(apk.length() > 0) { "\u5e94\u7528\u6587\u4ef6\u51c6\u5907\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5" }
    // The limit is 4 GiB, which is 4,294,967,296 bytes.
    check(apk.length() <= 4L * 1024 * 1024 * 1024) { "\u5e94\u7528\u6587\u4ef6\u8d85\u8fc7\u5355\u6b21\u4f20\u8f93\u4e0a\u9650 ${QuickTransferViewModel.formatSize(4L * 1024 * 1024 * 1024)}" }
    // totalChunks is a ceiling division by 512 KiB; for example, 1,048,577 bytes gives 3 chunks. A
    // lastAckedChunk of -1 means no chunk has been acknowledged yet.
    TransferFile(
        fileId = UUID.randomUUID().toString(), sessionId = selection.sessionId, fileName = apk.name, fileType = FileType.APK,
        fileSize = apk.length(), mimeType = "application/vnd.android.package-archive", localUri = apk.absolutePath,
        md5 = "sha256:${repository.computeSha256(apk)}", transferredSize = 0L, totalChunks = ((apk.length() + 512 * 1024 - 1) / (512 * 1024)).toInt(),
        completedChunks = 0, lastAckedChunk = -1, state = TransferStatus.PENDING,
    ).apply {
        metadata = AppTransferMetadata(
            minSdk = appInfo.minSdkVersion, packageName = packageName,
            appName = appName, versionCode = versionCode, versionName = versionName,
        )
        // The icon is drawn at 96 px and kept as PNG for the selection list; a failure leaves it unset.
        displayIconBase64 = runCatching {
            val bitmap = android.graphics.Bitmap.createBitmap(96, 96, android.graphics.Bitmap.Config.ARGB_8888)
            // A Drawable paints only within its bounds, so the bounds are set to fill the 96×96
            // bitmap.
            appInfo.loadIcon(pm).apply { setBounds(0, 0, 96, 96) }.draw(android.graphics.Canvas(bitmap))
            val png = java.io.ByteArrayOutputStream().also { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
            // NO_WRAP keeps the Base64 text on a single line without newlines.
            android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP)
        }.getOrNull()
    }
}
