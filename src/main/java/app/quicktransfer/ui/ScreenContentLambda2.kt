/*
 * Holds one-argument callbacks for several screens. Both the incoming argument and three stored
 * references are cast according to kind, so callers must pass the type that kind expects. Every
 * branch reads the stored flag. The camera branch returns a DisposableEffectHandle, and every
 * other branch returns Unit.
 */
package app.quicktransfer.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import logging.AppLogger
import app.common.DeferredAction
import app.navigation.NavOptionsConfigurator
import app.navigation.invokeOrSetState
import app.qrcode.Analytics
import app.qrcode.ui.setScannerActive
import app.qrcode2.CameraPreview
import app.settings.ui.DisposableEffectHandle
import app.transfer.TransferFile
import com.dalvovio.feature.qrcode.QrCodeViewModel
import kotlinx.coroutines.launch

/** Multi-statement lambdas, dispatched on kind.
 *  kind=0: LazyColumn items
 *  kind=1: (String) -> Unit navigation action
 *  kind=2: DisposableEffect that binds or releases the camera
 *  other: handles the image uris picked for QR decoding */
class ScreenContentLambda2 : (Any?) -> Any? {
    private val kind: Int
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val flag: Boolean
    constructor(kind: Int, first: Any?, second: Any?, third: Any?, flag: Boolean) { this.kind=kind; this.first=first; this.second=second; this.third=third; this.flag=flag }
    /**
     * Always builds kind 0, storing the bitmap, click action and file that the list items need.
     */
    internal constructor(flag: Boolean, bitmap: Bitmap, action: ViewModelClickAction, file: TransferFile) { this.kind=0; this.first=bitmap; this.second=action; this.third=file; this.flag=flag }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as LazyListScope
                // Adds five items in a fixed order: header, QR bitmap, file row, status hint and
                // footer; the header and footer are shared singletons.
                scope.item(content = TransferScreenSingletons.headerItem)
                scope.item(content = QrBitmapItem(flag, first as Bitmap, second as ViewModelClickAction))
                scope.item(content = TransferFileItem(third as TransferFile, 1))
                scope.item(content = StatusHintItem(flag))
                scope.item(content = TransferScreenSingletons.footerItem)
            }
            1 -> {
                val destination = p1 as String
                val route = first as String
                // Choosing the route that is already current does nothing.
                if (destination != route) {
                    val isMenu = destination == "menu"
                    val nav = second as NavHostController
                    if (!isMenu && !flag) {
                        // Non-menu destinations with flag false go through invokeOrSetState with a
                        // DeferredAction that wraps the navigation, instead of navigating
                        // directly.
                        invokeOrSetState(flag, third as MutableState<Boolean>, DeferredAction(25, nav, destination))
                    } else if (destination == "menu") {
                        // For "menu", the existing menu entry on the back stack is popped to. The
                        // menu is navigated to fresh only when no such entry exists and the
                        // current route is not menu.
                        if (!nav.popBackStack("menu", false) && route != "menu") {
                            nav.navigate("menu", NavOptionsConfigurator.menuRestoreDefaultConfig)
                        }
                    } else {
                        // Other destinations with flag true navigate directly using
                        // menuRestoreConfig.
                        nav.navigate(destination, NavOptionsConfigurator.menuRestoreConfig)
                    }
                }
            }
            2 -> {
                val currentOnActive = first as State<(Boolean) -> Unit>
                // The active callback is told false before the camera is started or stopped.
                currentOnActive.value(false)
                val camera = third as CameraPreview
                // The camera starts only when the flag is set and camera permission is granted; in
                // every other case it is stopped.
                if (flag && ContextCompat.checkSelfPermission(second as Context, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    val startTime = Analytics.startElapsedRealtime
                    // -1 when the start time was never recorded
                    AppLogger.logWarning(
                        "camera_bind_start",
                        if (startTime == 0L) -1L else SystemClock.elapsedRealtime() - startTime,
                    )
                    camera.start()
                } else {
                    camera.stop()
                }
                // The handle keeps the camera and the callback state and is returned as the
                // effect's dispose result.
                return DisposableEffectHandle(8, camera, currentOnActive)
            }
            else -> {
                val picked = p1 as List<Uri>
                // Only the first picked uri is decoded, and the flag in second is cleared first.
                val uri = picked.firstOrNull()
                val scanVm = first as QrCodeViewModel
                if (uri != null) {
                    (second as MutableState<Boolean>).value = false
                    scanVm.viewModelScope.launch {
                        scanVm.decodeImage(uri)
                    }
                } else if (flag) {
                    setScannerActive(third as MutableState<Boolean>, true)
                    scanVm.setTorchEnabled(true)
                }
            }
        }
        return Unit
    }
}
