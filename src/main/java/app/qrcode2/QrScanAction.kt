/*
 * Runs one scan-screen action chosen by the integer kind, each bound to the scan activity. Kind 0
 * builds the camera-permission explanation dialog; its two buttons are new instances with kinds 7
 * and 8. Kind 7 closes that dialog and requests the CAMERA permission, while kind 8 and any
 * unknown kind close it and show the camera start card. Kind 1 pauses scanning and tries to
 * capture the preview with PixelCopy before the image picker. Kinds 2 to 4 open tool screens or
 * Wi-Fi settings, and kind 6 handles the first preview frame on the main thread. Kind 5 returns a
 * new QrHistoryRepository; all other kinds return Unit.
 */
package app.qrcode2

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.PixelCopy
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.qrcode.Analytics
import app.qrcode.AnalyticsHolder
import com.dalvovio.feature.qrcode.FastQrScanActivity

// Each kind is a separate action bound to the scan activity.
class QrScanAction(
    val activity: FastQrScanActivity,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // Builds a new dialog only when none is stored or the stored one is no longer showing,
            // so repeated calls do not stack dialogs.
            if (activity.pendingDialog?.isShowing != true) {
                val panel = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_HORIZONTAL
                    setPadding(activity.dpToPx(22), activity.dpToPx(26), activity.dpToPx(22), activity.dpToPx(20))
                    background = activity.createRoundedFill(Color.WHITE, 26f)
                }
                panel.addView(
                    ImageView(activity).apply {
                        setImageResource(android.R.drawable.ic_menu_camera)
                        setColorFilter(Color.rgb(0, 122, 255))
                        setPadding(activity.dpToPx(15), activity.dpToPx(15), activity.dpToPx(15), activity.dpToPx(15))
                        background = activity.createRoundedFill(Color.rgb(232, 242, 255), 28f)
                        contentDescription = null
                    },
                    LinearLayout.LayoutParams(activity.dpToPx(56), activity.dpToPx(56))
                )
                panel.addView(TextView(activity).apply {
                    text = "允许使用相机"
                    textSize = 22f
                    gravity = Gravity.CENTER
                    setTextColor(Color.rgb(24, 31, 42))
                    setTypeface(typeface, Typeface.BOLD)
                }, activity.createTopMarginParams(15))
                panel.addView(TextView(activity).apply {
                    text = "扫一扫需要相机实时读取二维码画面"
                    textSize = 14f
                    gravity = Gravity.CENTER
                    setTextColor(Color.rgb(105, 113, 126))
                }, activity.createTopMarginParams(7))

                val privacy = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(activity.dpToPx(15), activity.dpToPx(13), activity.dpToPx(15), activity.dpToPx(13))
                    background = activity.createStrokedFill(Color.rgb(247, 248, 250), Color.rgb(229, 232, 237), 16)
                }
                privacy.addView(activity.createInfoRow("用途", "实时识别二维码"))
                privacy.addView(activity.createInfoRow("处理", "相机画面仅在本机分析"), activity.createTopMarginParams(8))
                privacy.addView(activity.createInfoRow("隐私", "不拍照、不录像、不上传"), activity.createTopMarginParams(8))
                panel.addView(privacy, activity.createTopMarginParams(20))

                // The primary button runs kind 7 and the secondary button runs kind 8. Both clear
                // pendingDialog before dismissing it.
                activity.addActionButton(panel, "继续授权", true, QrScanAction(activity, 7))
                activity.addActionButton(panel, "暂不使用", false, QrScanAction(activity, 8))
                panel.addView(TextView(activity).apply {
                    text = "拒绝后将无法使用实时扫码，可稍后再次授权"
                    textSize = 12f
                    gravity = Gravity.CENTER
                    setTextColor(Color.rgb(142, 149, 160))
                }, activity.createTopMarginParams(13))

                Dialog(activity).apply {
                    setContentView(panel)
                    setCancelable(false)
                    // Kind 7 and the else branch clear this dismiss listener before calling
                    // dismiss(). The listener therefore does not run when a button closes the
                    // dialog.
                    setOnDismissListener(DismissListener(activity, this))
                    activity.pendingDialog = this
                    show()
                    window?.let { window ->
                        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        window.attributes = window.attributes.apply { dimAmount = 0.48f }
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                        window.decorView.setPadding(activity.dpToPx(20), 0, activity.dpToPx(20), 0)
                    }
                }
            }
            Unit
        }
        1 -> {
            AnalyticsHolder.eventLogger?.invoke("qr_album_click", emptyMap())
            // After a result has been delivered, the album click is ignored entirely, and the
            // camera state is left untouched.
            if (!activity.resultDelivered) {
                activity.cameraActive = false
                activity.scanOverlay.reset()
                activity.cameraView.analysisPaused.set(true)
                val launcher = activity.imagePickerLauncher
                // Bitmap.createBitmap throws for a zero width or height. A camera view that has
                // not been laid out yet skips the capture and goes straight to the picker.
                if (activity.cameraView.width > 0 && activity.cameraView.height > 0) {
                    val bitmap = Bitmap.createBitmap(
                        activity.cameraView.width,
                        activity.cameraView.height,
                        Bitmap.Config.ARGB_8888
                    )
                    // Capture the current preview frame; fall back to the picker directly if that fails
                    runCatching {
                        // The copy completes asynchronously, and the result is delivered on
                        // mainHandler to PixelCopyCallback, which receives the same bitmap.
                        PixelCopy.request(
                            activity.cameraView,
                            bitmap,
                            PixelCopyCallback(activity, bitmap),
                            activity.mainHandler
                        )
                    }.onFailure {
                        // When the request itself throws, no callback will ever receive the
                        // bitmap. It is recycled here, and the picker is launched directly, as in
                        // the no-size branch.
                        bitmap.recycle()
                        activity.previewBitmap = null
                        activity.cameraView.stop()
                        launcher.launch(Unit)
                    }
                } else {
                    activity.previewBitmap = null
                    activity.cameraView.stop()
                    launcher.launch(Unit)
                }
            }
            Unit
        }
        2 -> {
            AnalyticsHolder.eventLogger?.invoke("qr_generate_click", emptyMap())
            activity.showToolScreen(ToolScreen.Generate)
            Unit
        }
        3 -> {
            AnalyticsHolder.eventLogger?.invoke("qr_history_click", emptyMap())
            activity.showToolScreen(ToolScreen.History)
            Unit
        }
        4 -> {
            activity.launchIntent(Intent(Settings.ACTION_WIFI_SETTINGS))
            Unit
        }
        // This is the only kind that returns something other than Unit: a new repository built on
        // the application context.
        5 -> QrHistoryRepository(activity.applicationContext)
        6 -> {
            // The first-frame work touches views, so it runs inline only on the main thread. Other
            // threads post a ScanActivityTask with kind 1 instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Analytics.logEvent("analysis_first_frame")
                Analytics.logEvent("preview_first_frame")
                // While the activity is not resumed, the analytics events are still logged, but
                // the preview cover and hint are left as they are.
                if (activity.resumed) {
                    FastQrScanActivity.clearPreviewCover(activity)
                    if (FastQrScanActivity.shouldStartCamera(activity)) {
                        activity.showScanHint(true)
                    } else {
                        activity.scanOverlay.reset()
                    }
                }
            } else {
                activity.mainHandler.post(ScanActivityTask(activity, 1))
            }
            Unit
        }
        7 -> {
            // The field is cleared and the listener removed before dismiss(). As a result,
            // DismissListener does not react to a close that this button started.
            activity.pendingDialog?.let {
                activity.pendingDialog = null
                it.setOnDismissListener(null)
                it.dismiss()
            }
            activity.permissionLauncher.launch(Manifest.permission.CAMERA)
            Unit
        }
        else -> {
            activity.pendingDialog?.let {
                activity.pendingDialog = null
                it.setOnDismissListener(null)
                it.dismiss()
            }
            // Covers kind 8 and any unrecognised kind: the camera is marked inactive and the start
            // card is shown, so scanning can be started again.
            activity.cameraActive = false
            activity.cameraStartCard.visibility = View.VISIBLE
            activity.hideScanStatus()
            Unit
        }
    }
}
