/*
 * Draws a fixed 1080×1920 share poster at hard-coded pixel positions. The background drawable is
 * stretched over the whole canvas, and on top of it go a scan title, a shadowed white rounded card
 * holding the scaled QR code, and a subtitle. renderPoster does the drawing and keeps no state.
 * renderPosterCached wraps it and keeps the single most recent result behind a soft reference, so
 * repeated requests with the same key and labels reuse one bitmap.
 */
package app.settings.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import java.lang.ref.SoftReference

// 海报渲染器：提供 renderPoster（纯绘制逻辑）和 renderPosterCached（带缓存）。
class PosterRenderer {
    /**
     * Only one entry is kept, and a new key replaces it, so alternating between two keys
     * re-renders on every call.
     */
    private var cache: PosterCacheEntry? = null

    /**
     * Synchronized so that concurrent callers can't both miss and render at once, or race on
     * cache. Every hit returns the same shared bitmap, so a caller that recycles it forces the
     * next call to redraw.
     */
    @Synchronized
    fun renderPosterCached(
        cacheKey: String,
        labels: PosterContent,
        qrBitmap: Bitmap,
        background: Drawable,
    ): Bitmap {
        // 缓存键由模板版本、调用方键和文案的哈希组成
        val key = "2|$cacheKey|${labels.hashCode()}"
        // Yields null when the key differs or the garbage collector has cleared the soft
        // reference. Only cacheKey and the labels' hash are compared, not qrBitmap or background.
        val cached = cache?.takeIf { it.key == key }?.bitmapRef?.get()
        if (cached != null && !cached.isRecycled) return cached
        return renderPoster(labels, qrBitmap, background).also {
            cache = PosterCacheEntry(key, SoftReference(it))
        }
    }

    companion object {
        fun renderPoster(
            labels: PosterContent,
            qrBitmap: Bitmap,
            background: Drawable,
        ): Bitmap {
            // At 4 bytes per pixel, each poster takes 1080 × 1920 × 4 = 8,294,400 bytes, about 7.9
            // MB.
            val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // 绘制背景图（拉伸铺满整张画布）
            val bgBitmap = background.toBitmap(config = Bitmap.Config.ARGB_8888)
            // The source rect covers the whole background and the destination covers the whole
            // canvas, so a background with another aspect ratio is stretched, not cropped.
            // FILTER_BITMAP_FLAG smooths that scaling.
            canvas.drawBitmap(bgBitmap, Rect(0, 0, bgBitmap.width, bgBitmap.height), RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()), Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))

            // 二维码卡片位于海报右下角
            val qrCardRect = RectF(740f, 1570f, 1020f, 1850f)

            // 扫码标题（粗体，位于卡片上方）
            val scanTitlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = -12400677
                textSize = 28f
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                textAlign = Paint.Align.CENTER
            }
            // drawText's y is the text baseline, so 1530 puts the title's baseline 40px above the
            // card top at 1570.
            canvas.drawText(labels.scanTitle, qrCardRect.centerX(), 1530f, scanTitlePaint)

            // 卡片阴影（向下偏移 12px 的半透明黑色圆角矩形）
            val qrShadowRect = RectF(qrCardRect.left, qrCardRect.top + 12f, qrCardRect.right, qrCardRect.bottom + 12f)
            val qrShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = 1711276032
            }
            // The shadow is drawn before the card, so the card hides all of it except the 12px
            // strip below its bottom edge.
            canvas.drawRoundRect(qrShadowRect, 26f, 26f, qrShadowPaint)

            // 二维码白色底板
            val qrLocalBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = -1
            }
            canvas.drawRoundRect(qrCardRect, 26f, 26f, qrLocalBgPaint)

            // 底板描边
            val qrBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = 1715652571
                style = Paint.Style.STROKE
                strokeWidth = 2f
            }
            canvas.drawRoundRect(qrCardRect, 26f, 26f, qrBorderPaint)

            // 二维码居中绘制在卡片内
            val qrSize = 232f
            // With a 280px card and a 232px code, the margin is (280 − 232) / 2 = 24, which gives
            // left 764 and top 1594.
            val qrLeft = (qrCardRect.width() - qrSize) / 2f + qrCardRect.left
            val qrTop = (qrCardRect.height() - qrSize) / 2f + qrCardRect.top
            // filter=false keeps the QR modules hard-edged. createScaledBitmap can return the
            // input itself when it is already 232×232, which is why the identity check below is
            // needed.
            val scaledQrBitmap = Bitmap.createScaledBitmap(qrBitmap, qrSize.toInt(), qrSize.toInt(), false)
            canvas.drawBitmap(scaledQrBitmap, qrLeft, qrTop, null)
            // 仅回收缩放产生的副本，传入的原始二维码 Bitmap 不回收
            if (scaledQrBitmap !== qrBitmap) scaledQrBitmap.recycle()

            // 二维码卡片下方的提示文字
            val scanSubtitlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = -4668721
                textSize = 22f
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                textAlign = Paint.Align.CENTER
            }
            // The baseline at 1892 sits 42px below the card bottom at 1850, leaving 28px before
            // the canvas ends at 1920.
            canvas.drawText(labels.scanSubtitle, qrCardRect.centerX(), 1892f, scanSubtitlePaint)

            return bitmap
        }
    }
}
