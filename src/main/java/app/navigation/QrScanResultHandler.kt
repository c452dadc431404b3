/*
 * Turns the fast QR scan activity's result into navigation. It sets the shared mode and text
 * states before navigating, so the "qr_code" screen finds them when it opens. Results other than
 * RESULT_OK are ignored. The action extra is checked before the scanned-text extra, and when
 * neither extra is present nothing happens.
 */
package app.navigation

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.qrcode2.ImageMode

/**
 * Handles the fast QR scan result: opens the QR code screen in the requested mode,
 * or a quick transfer invite when the scanned text starts with "A2|".
 */
class QrScanResultHandler(
    private val navController: NavHostController,
    private val screenState: MutableState<ImageMode>,
    private val scannedValue: MutableState<String?>,
) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        // A known action returns early, so any scanned text in the same result is skipped; an
        // unknown action falls through to the text check.
        result.data?.getStringExtra("fast_qr_scan_action")?.let { target ->
            when (target) {
                "generate" -> {
                    screenState.value = ImageMode.Generate
                    scannedValue.value = null
                    navController.navigate("qr_code")
                    return
                }

                "history" -> {
                    screenState.value = ImageMode.History
                    scannedValue.value = null
                    navController.navigate("qr_code")
                    return
                }
            }
        }
        result.data?.getStringExtra("fast_qr_scan_result")?.let { text ->
            if (text.startsWith("A2|")) {
                // Encoding keeps "|" and other reserved characters from breaking the route path.
                navController.navigate("quick_transfer_receive_invite/${Uri.encode(text)}")
            } else {
                screenState.value = ImageMode.Decode
                scannedValue.value = text
                navController.navigate("qr_code")
            }
        }
    }
}
