package util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.ContactsContract
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.FileProvider
import app.qrcode.QrContentUtils
import app.qrcode2.QrContentType
import app.qrcode2.WifiQrPayload
import java.io.File

/** Wi-Fi network of a "WIFI:" payload, or null when the text is not one. */
fun parseWifi(text: String): WifiQrPayload? = QrContentUtils.parseWifiConfig(text)

/**
 * Opens decoded QR content with the matching system screen: the browser for links, Wi-Fi settings,
 * a new contact filled with the card, or a map for geo: locations. Plain text opens nothing.
 */
fun openQrContent(context: Context, text: String, type: QrContentType) {
    val value = text.trim()
    val intent = when (type) {
        QrContentType.Link, QrContentType.Location -> Intent(Intent.ACTION_VIEW, Uri.parse(value))
        QrContentType.Wifi -> Intent(Settings.ACTION_WIFI_SETTINGS)
        QrContentType.Contact -> Intent(Intent.ACTION_INSERT).apply {
            setType(ContactsContract.RawContacts.CONTENT_TYPE)
            putExtra(ContactsContract.Intents.Insert.NOTES, value)
        }
        QrContentType.Text -> return
    }
    try {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (_: ActivityNotFoundException) {
        Toast.makeText(context, "没有可打开此内容的应用", Toast.LENGTH_SHORT).show()
    }
}

/** Shares the QR image as a PNG through the system share sheet (via the app's FileProvider). */
fun shareQrImage(context: Context, bitmap: Bitmap) {
    runCatching {
        val dir = File(context.cacheDir, "shared_qr").apply { mkdirs() }
        val file = File(dir, "qr_${System.currentTimeMillis()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(send, "分享二维码").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }.onFailure {
        Toast.makeText(context, "分享失败，请重试", Toast.LENGTH_SHORT).show()
    }
}
