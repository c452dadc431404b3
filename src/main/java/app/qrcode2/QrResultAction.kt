/*
 * Carries out one follow-up action on a scanned text, chosen by the integer kind, and always
 * returns Unit. Kind 0 opens a new-contact screen with the text as a note. Kinds 1 and 6, and any
 * unknown kind, hand the text to openScannedUri; kinds 2 and 4 both pass it to finishWithResult;
 * kind 3 copies it to the clipboard. Kind 5 treats the text as an APK link and enqueues it with
 * DownloadManager. It records the download id and swaps the result dialog for a progress dialog.
 * The dialog's views are stored on the activity so that code outside this class can update them.
 */
package app.qrcode2

import android.app.Dialog
import android.app.DownloadManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Environment
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.dalvovio.feature.qrcode.FastQrScanActivity

// Each kind is a separate action on a scanned result text.
class QrResultAction(
    val activity: FastQrScanActivity,
    val text: String,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        val result = text
        when (kind) {
            0 -> {
                // Uses the system insert screen for a raw contact, and the scanned text goes only
                // into the notes field, so no parsing of the text is needed.
                val intent = Intent(Intent.ACTION_INSERT).apply {
                    type = ContactsContract.RawContacts.CONTENT_TYPE
                    putExtra(ContactsContract.Intents.Insert.NOTES, result)
                }
                activity.launchIntent(intent)
            }
            1 -> FastQrScanActivity.openScannedUri(activity, result)
            2 -> FastQrScanActivity.finishWithResult(activity, result)
            3 -> {
                // The clip label is only a description shown by the system; the copied content is
                // the unchanged scanned text.
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("二维码识别结果", result))
                Toast.makeText(activity, "识别内容已复制", Toast.LENGTH_SHORT).show()
            }
            4 -> FastQrScanActivity.finishWithResult(activity, result)
            5 -> {
                val downloadUri = runCatching { Uri.parse(result) }.getOrNull()
                if (downloadUri == null || downloadUri.scheme !in listOf("http", "https")) {
                    Toast.makeText(activity, "下载链接无效", Toast.LENGTH_SHORT).show()
                } else {
                    // The file name is guessed from the URL. The APK MIME type is passed as a hint
                    // for when the URL does not supply a usable name.
                    val fileName = URLUtil.guessFileName(
                        result,
                        null,
                        "application/vnd.android.package-archive"
                    )
                    // Forces an .apk suffix: a guessed name of "tool" becomes "tool.apk".
                    // "Tool.APK" is kept as is, because the check ignores case.
                    val finalFileName = if (fileName.endsWith(".apk", ignoreCase = true)) fileName else "$fileName.apk"
                    // Any exception from building the request, setting the public Downloads
                    // destination or enqueueing lands in onFailure. There a toast suggests opening
                    // the link in a browser, and no dialog is shown.
                    runCatching {
                        val request = DownloadManager.Request(downloadUri)
                            .setTitle(finalFileName)
                            .setDescription("正在下载识别到的 APK 文件")
                            .setMimeType("application/vnd.android.package-archive")
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, finalFileName)
                        val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        manager.enqueue(request)
                    }.onSuccess { downloadId ->
                        // Mark this download id as one started from a scanned code
                        val trackedDownloads = activity.applicationContext.getSharedPreferences("qr_apk_downloads", Context.MODE_PRIVATE)
                        // apply() writes the flag asynchronously, keyed by the download id as a
                        // string, with the value true.
                        trackedDownloads.edit().putBoolean(downloadId.toString(), true).apply()
                        // dismissable is read before dismissResultDialog(false) runs. The value
                        // saved into pendingResultOwnsCamera therefore reflects the state while
                        // the result dialog was still up.
                        val ownsCamera = activity.dismissable
                        activity.dismissResultDialog(false)
                        // The download id and the percent, progress, size and cancel views
                        // assigned below are activity fields. That is the only link between this
                        // dialog and whatever later reports download progress.
                        activity.downloadId = downloadId
                        activity.pendingResultOwnsCamera = ownsCamera
                        val panel = LinearLayout(activity).apply {
                            orientation = LinearLayout.VERTICAL
                            gravity = Gravity.CENTER_HORIZONTAL
                            setPadding(activity.dpToPx(22), activity.dpToPx(25), activity.dpToPx(22), activity.dpToPx(20))
                            background = activity.createRoundedFill(Color.WHITE, 26f)
                        }
                        panel.addView(
                            ImageView(activity).apply {
                                setImageResource(android.R.drawable.stat_sys_download)
                                setColorFilter(Color.rgb(0, 122, 255))
                                setPadding(activity.dpToPx(15), activity.dpToPx(15), activity.dpToPx(15), activity.dpToPx(15))
                                background = activity.createRoundedFill(Color.rgb(232, 242, 255), 28f)
                                contentDescription = null
                            },
                            LinearLayout.LayoutParams(activity.dpToPx(56), activity.dpToPx(56))
                        )
                        panel.addView(TextView(activity).apply {
                            text = "正在下载 APK"
                            textSize = 21f
                            gravity = Gravity.CENTER
                            setTextColor(Color.rgb(24, 31, 42))
                            setTypeface(typeface, Typeface.BOLD)
                        }, activity.createTopMarginParams(15))
                        panel.addView(TextView(activity).apply {
                            text = finalFileName
                            textSize = 13f
                            gravity = Gravity.CENTER
                            setTextColor(Color.rgb(105, 113, 126))
                            maxLines = 1
                            ellipsize = TextUtils.TruncateAt.MIDDLE
                        }, activity.createTopMarginParams(6))
                        val percentText = TextView(activity).apply {
                            // The placeholder text stays until other code replaces it through
                            // activity.downloadPercent.
                            text = "准备下载…"
                            textSize = 28f
                            gravity = Gravity.CENTER
                            setTextColor(Color.rgb(0, 122, 255))
                            setTypeface(typeface, Typeface.BOLD)
                        }
                        activity.downloadPercent = percentText
                        panel.addView(percentText, activity.createTopMarginParams(22))
                        // A max of 1000 allows progress in tenths of a percent: 45.3% corresponds
                        // to a progress of 453.
                        val progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).apply {
                            max = 1000
                            progress = 0
                            progressTintList = ColorStateList.valueOf(Color.rgb(0, 122, 255))
                            progressBackgroundTintList = ColorStateList.valueOf(Color.rgb(225, 229, 235))
                        }
                        activity.downloadProgress = progressBar
                        panel.addView(
                            progressBar,
                            LinearLayout.LayoutParams(-1, activity.dpToPx(6)).apply {
                                topMargin = activity.dpToPx(15)
                            }
                        )
                        val sizeText = TextView(activity).apply {
                            text = "正在连接下载服务器"
                            textSize = 13f
                            gravity = Gravity.CENTER
                            setTextColor(Color.rgb(105, 113, 126))
                        }
                        activity.downloadSize = sizeText
                        panel.addView(sizeText, activity.createTopMarginParams(12))
                        val closeButton = TextView(activity).apply {
                            text = "取消下载"
                            textSize = 16f
                            gravity = Gravity.CENTER
                            setTypeface(typeface, Typeface.BOLD)
                            setTextColor(Color.rgb(220, 53, 69))
                            background = activity.createStrokedFill(Color.WHITE, Color.rgb(244, 190, 197), 15)
                            setOnClickListener(ScanActionClickListener(activity, 1))
                        }
                        activity.downloadCloseButton = closeButton
                        panel.addView(
                            closeButton,
                            LinearLayout.LayoutParams(-1, activity.dpToPx(50)).apply {
                                topMargin = activity.dpToPx(22)
                            }
                        )
                        panel.addView(TextView(activity).apply {
                            text = "下载完成后将自动进入 Android 系统安装确认"
                            textSize = 12f
                            gravity = Gravity.CENTER
                            setTextColor(Color.rgb(142, 149, 160))
                        }, activity.createTopMarginParams(13))
                        // The dialog can be neither cancelled nor dismissed by an outside touch,
                        // which leaves the cancel button as the way out. It is stored in auxDialog
                        // before show() so the activity can reach it.
                        Dialog(activity).apply {
                            setContentView(panel)
                            setCancelable(false)
                            setCanceledOnTouchOutside(false)
                            activity.auxDialog = this
                            show()
                            // Window settings are applied after show(). The transparent background
                            // lets the panel's rounded corners show, the dim is set to 0.52, and
                            // the width spans the screen minus 20dp on each side.
                            window?.let { window ->
                                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                                window.attributes = window.attributes.apply { dimAmount = 0.52f }
                                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                                window.decorView.setPadding(activity.dpToPx(20), 0, activity.dpToPx(20), 0)
                            }
                        }
                        // Removing the callback before posting keeps scanRunnable queued at most
                        // once, even if it was already pending.
                        activity.mainHandler.removeCallbacks(activity.scanRunnable)
                        activity.mainHandler.post(activity.scanRunnable)
                    }.onFailure {
                        Toast.makeText(activity, "无法开始下载，请使用浏览器打开", Toast.LENGTH_LONG).show()
                    }
                }
            }
            // Kind 6 behaves the same as the else branch.
            6 -> FastQrScanActivity.openScannedUri(activity, result)
            else -> FastQrScanActivity.openScannedUri(activity, result)
        }
        return Unit
    }
}
