package app.navigation

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.navigation.NavHostController
import com.dalvovio.feature.qrcode.FastQrScanActivity

/**
 * Opens the full-screen QR scanner for a result; [source] tells which entry point asked for it.
 * The result comes back to QrScanResultHandler, which navigates.
 */
@Suppress("UNCHECKED_CAST")
fun launchQrScan(context: Context, navController: NavHostController, launcher: ManagedActivityResultLauncher<*, *>, source: String) {
    val intent = Intent(context, FastQrScanActivity::class.java).putExtra("source", source)
    (launcher as ManagedActivityResultLauncher<Intent, *>).launch(intent)
}

