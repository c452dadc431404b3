package app.convert

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.rewardads.SplashAdManager
import app.rewardads.SplashCallbackTask
import app.transfer.DeviceInfo
import applist.ui.AppDetailUiState
import com.byazt.va.TTAdNative
import com.byazt.va.tc
import com.dalvovio.feature.qrcode.FastQrScanActivity
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import logging.AppLogger

/**
 * No-argument callback chosen by [kind]; [first] and [second] are the objects its branch needs,
 * cast without checks, so a kind paired with the wrong objects throws ClassCastException when
 * invoked, not when constructed. Kinds without a branch do nothing.
 */
class ActionCallback(private val kind: Int, private val first: Any?, private val second: Any?) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            // Quick transfer home: the previous batch's result is cleared before the receive (4)
            // or send (5) page opens, so the new page starts clean.
            4, 5 -> {
                (first as QuickTransferViewModel).resetTransfer()
                (second as () -> Unit).invoke()
            }
            // A nearby device tapped on the send-side connection card is offered the session.
            10 -> (first as QuickTransferViewModel).selectDevice(second as DeviceInfo)
            // The ad SDK has started: the splash ad is loaded for this activity. A loaded ad
            // becomes Ready through SplashCallbackTask; a failure dismisses the splash unless it
            // is already showing. startSplash's 4.5 s timeout covers a load that never answers.
            12 -> {
                val manager = first as SplashAdManager
                val activity = second as Activity
                val slot = f2.b().apply {
                    a = SPLASH_AD_UNIT_ID
                    b = activity.resources.displayMetrics.widthPixels
                    c = activity.resources.displayMetrics.heightPixels
                }
                runCatching {
                    f2.D_2.a.s()
                        .createAdNative(activity)
                        .loadSplashAd(slot, object : TTAdNative.CSJSplashAdListener {
                            override fun onSplashLoadFail(code: Int, message: String?) {
                                manager.handler.post { manager.dismissIfIdle() }
                            }

                            override fun onSplashRenderSuccess(ad: tc) {
                                manager.handler.post(SplashCallbackTask(ad, manager))
                            }
                        }, 3500)
                }.onFailure {
                    AppLogger.printer.logTrace(*emptyArray())
                    manager.handler.post { manager.dismissIfIdle() }
                }
            }
            // App detail: the system uninstall dialog for the shown package. Nothing happens
            // while the detail has not loaded.
            17 -> {
                val app = (second as State<AppDetailUiState>).value.app ?: return
                (first as NavHostController).context.startActivity(
                    Intent(Intent.ACTION_DELETE, Uri.parse("package:${app.packageName}"))
                )
            }
            // App detail: opens the shown package through its launch intent; a package without
            // a launcher entry is not opened.
            18 -> {
                val context = first as Context
                val app = (second as State<AppDetailUiState>).value.app ?: return
                val launch = context.packageManager.getLaunchIntentForPackage(app.packageName) ?: return
                context.startActivity(launch)
            }
            // QR_GENERATE launcher shortcut: the fast scanner is asked for the generate page and
            // answers at once, so QrScanResultHandler opens the QR code screen in Generate mode.
            24 -> {
                val context = first as Context
                val intent = Intent(context, FastQrScanActivity::class.java)
                    .putExtra("source", "launcher_shortcut")
                    .putExtra("fast_qr_scan_action", "generate")
                (second as ManagedActivityResultLauncher<Intent, *>).launch(intent)
            }
        }
    }

    private companion object {
        /** GroMore splash code id. */
        const val SPLASH_AD_UNIT_ID = "YOUR_SPLASH_AD_UNIT_ID"
    }
}
