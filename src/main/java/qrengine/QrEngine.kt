package qrengine

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import app.qrcode2.QrCandidate
import app.qrcode2.QrCodeStyle
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.EncodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.Encoder

/** A generated code and the note to show with it (null when nothing had to change). */
class GeneratedQr(val bitmap: Bitmap, val message: String?)

/**
 * QR encoding and decoding for the QR screen, on ZXing. A code with a centre logo uses error
 * correction level H, and every candidate is read back before it is accepted: when the logo makes
 * a code unreadable, a smaller logo and then the plain style without logo are tried.
 */
class QrEngine {

    fun generate(text: String, style: QrCodeStyle, logo: Bitmap?, size: Int = 768): GeneratedQr {
        val candidates = if (logo == null) {
            listOf(QrCandidate(style, null, ""), QrCandidate(QrCodeStyle.Standard, null, "当前样式不易识别，已改用标准样式"))
        } else {
            listOf(
                QrCandidate(style, 0.22f, ""),
                QrCandidate(style, 0.16f, "中心图标已缩小，以保证可扫"),
                QrCandidate(QrCodeStyle.Standard, 0.16f, "已改用标准样式，以保证可扫"),
                QrCandidate(QrCodeStyle.Standard, null, "中心图标影响识别，已移除图标"),
            )
        }
        var last: Bitmap? = null
        for (candidate in candidates) {
            last?.recycle()
            val bitmap = render(text, candidate.style, logo, candidate.logoFraction, size)
            if (decode(bitmap) == text) {
                return GeneratedQr(bitmap, candidate.message.ifEmpty { null })
            }
            last = bitmap
        }
        return GeneratedQr(last!!, "生成的二维码可能不易识别")
    }

    /** One rendering without the read-back check (share poster); a fraction of 0 means no logo. */
    fun renderQrCode(text: String, style: QrCodeStyle? = null, logo: Bitmap? = null, logoFraction: Float = 0f, size: Int = 768): Bitmap =
        render(text, style ?: QrCodeStyle.Standard, logo, if (logo != null && logoFraction > 0f) logoFraction else null, size)

    fun render(text: String, style: QrCodeStyle, logo: Bitmap?, logoFraction: Float?, size: Int): Bitmap {
        val level = if (logo != null && logoFraction != null) ErrorCorrectionLevel.H else ErrorCorrectionLevel.M
        val code = Encoder.encode(text, level, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        val matrix = code.matrix
        val modules = matrix.width
        val quiet = 2
        // Whole-pixel modules: touching modules with fractional edges leave anti-aliased light
        // seams inside dark areas, which the binarizer reads as white (the code did not read back).
        val cell = size / (modules + quiet * 2)
        val margin = (size - cell * (modules + quiet * 2)) / 2 + quiet * cell
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
        for (y in 0 until modules) {
            for (x in 0 until modules) {
                if (matrix.get(x, y).toInt() != 1) continue
                val left = (margin + x * cell).toFloat()
                val top = (margin + y * cell).toFloat()
                val rect = RectF(left, top, left + cell, top + cell)
                // Finder patterns stay square in every style so scanners lock on quickly.
                val finder = (x < 7 && y < 7) || (x >= modules - 7 && y < 7) || (x < 7 && y >= modules - 7)
                when {
                    finder || style == QrCodeStyle.Standard -> canvas.drawRect(rect, paint)
                    style == QrCodeStyle.Rounded -> canvas.drawRoundRect(rect, cell * 0.35f, cell * 0.35f, paint)
                    else -> canvas.drawCircle(rect.centerX(), rect.centerY(), cell * 0.45f, paint)
                }
            }
        }
        if (logo != null && logoFraction != null) {
            val side = size * logoFraction
            val pad = side * 0.12f
            val center = size / 2f
            val back = RectF(center - side / 2 - pad, center - side / 2 - pad, center + side / 2 + pad, center + side / 2 + pad)
            canvas.drawRoundRect(back, pad * 2, pad * 2, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE })
            val target = RectF(center - side / 2, center - side / 2, center + side / 2, center + side / 2)
            canvas.drawBitmap(logo, null, target, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
        }
        return bitmap
    }

    /** The text of the QR code in the bitmap, or null when none can be read. */
    fun decode(bitmap: Bitmap): String? {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val source = RGBLuminanceSource(width, height, pixels)
        val hints = mapOf(
            DecodeHintType.TRY_HARDER to true,
            DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
            DecodeHintType.CHARACTER_SET to "UTF-8",
        )
        return runCatching { QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), hints).text }
            .recoverCatching { QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source.invert())), hints).text }
            .getOrNull()
    }
}
