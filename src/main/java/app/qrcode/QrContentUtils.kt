/*
 * Classifies scanned QR text by prefix, parses Wi-Fi payloads into WifiQrPayload, and writes a QR
 * bitmap as a PNG through the MediaStore content resolver. The functions share no state;
 * parseWifiConfig checks the prefix itself.
 */
package app.qrcode

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.qrcode2.QrContentType
import app.qrcode2.WifiQrPayload
import java.io.File

/**
 * 二维码内容解析与图片保存工具类
 */
object QrContentUtils {
    /**
     * 识别二维码内容类型
     */
    fun detectType(text: String): QrContentType {
        val trimmed = text.trim()
        // Prefixes match case-insensitively after trimming and are tried in order; empty or
        // unmatched text yields Text.
        return when {
            trimmed.startsWith("WIFI:", ignoreCase = true) -> QrContentType.Wifi
            trimmed.startsWith("BEGIN:VCARD", ignoreCase = true) -> QrContentType.Contact
            trimmed.startsWith("geo:", ignoreCase = true) -> QrContentType.Location
            trimmed.startsWith("http://", ignoreCase = true) ||
                    trimmed.startsWith("https://", ignoreCase = true) -> QrContentType.Link

            else -> QrContentType.Text
        }
    }

    /**
     * 解析 Wi-Fi 配置二维码内容
     */
    fun parseWifiConfig(text: String): WifiQrPayload? {
        // Unlike detectType, this does not trim, so leading whitespace yields null.
        if (!text.startsWith("WIFI:", ignoreCase = true)) return null
        // Only one trailing ';' is removed, so a body ending in ";;" keeps one ';', which closes
        // its last pair.
        val body = text.substring("WIFI:".length).removeSuffix(";")
        val result = mutableMapOf<String, String>()
        var currentKey = StringBuilder()
        var currentValue = StringBuilder()
        var isKey = true
        var escape = false

        // A backslash copies the next character literally. The first ':' of a pair starts the
        // value and ';' in the value ends it, so "S:My\;Net;P:pw" gives S="My;Net" and P="pw".
        for (ch in body) {
            when {
                escape -> {
                    (if (isKey) currentKey else currentValue).append(ch)
                    escape = false
                }

                ch == '\\' -> escape = true
                isKey && ch == ':' -> isKey = false
                !isKey && ch == ';' -> {
                    val key = currentKey.toString()
                    if (key.isNotBlank()) {
                        // A repeated key overwrites the earlier value, and blank keys are dropped.
                        result[key] = currentValue.toString()
                    }
                    currentKey = StringBuilder()
                    currentValue = StringBuilder()
                    isKey = true
                }

                else -> (if (isKey) currentKey else currentValue).append(ch)
            }
        }

        // Stores the last pair when no ';' closed it; a key without ':' gets an empty value.
        val lastKey = currentKey.toString()
        if (lastKey.isNotBlank()) {
            result[lastKey] = currentValue.toString()
        }

        val ssid = result["S"].orEmpty()
        if (ssid.isBlank()) return null

        // A missing P gives an empty password and a blank T gives a fixed label. hidden is true
        // only when H equals "true", ignoring case.
        return WifiQrPayload(
            ssid = ssid,
            password = result["P"].orEmpty(),
            encryption = result["T"].orEmpty().ifBlank { "未指定" },
            hidden = result["H"].equals("true", ignoreCase = true)
        )
    }

    /**
     * 保存二维码位图到系统相册
     */
    fun saveQrImage(context: Context, bitmap: Bitmap): Boolean {
        val resolver = context.contentResolver
        val fileName = "qr_${System.currentTimeMillis()}.png"
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // On Android 10 (API 29) and later, the image goes under Pictures by relative path and
            // stays pending until it is written. Older versions create the folder and set the
            // absolute file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/DalvoVio"
                )
                put(MediaStore.Images.Media.IS_PENDING, 1)
            } else {
                val dir = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "DalvoVio"
                )
                dir.mkdirs()
                put(MediaStore.Images.Media.DATA, File(dir, fileName).absolutePath)
            }
        }

        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            ?: return false
        return try {
            // If compress reports failure, check throws, and the catch deletes the entry.
            resolver.openOutputStream(uri)?.use { outputStream ->
                check(bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream))
            } ?: return false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(uri, contentValues, null, null)
            }
            true
        } catch (_: Throwable) {
            resolver.delete(uri, null, null)
            false
        }
    }
}
