/*
 * Turns a list of images and the editor settings into a RenderPlan, then paints that plan either
 * as a scaled preview bitmap or as a full-size JPEG file. Both drawing paths call drawCell for
 * each cell. drawCell decodes the image through decodeOriented at about the size its cell needs
 * and recycles it right after drawing, so only one source bitmap is held at a time. Long plans
 * stack cells top to bottom at one shared width under a pixel budget, while grid plans place
 * square cells with an optional gap.
 */
package app.collage.render

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import app.collage.model.CellDestination
import app.collage.model.CollageEditorConfig
import app.collage.model.CollageImage
import app.collage.model.CollageMode
import app.collage.model.GridSpacing
import app.collage.model.LayoutCatalog
import app.collage.model.RenderCell
import app.collage.model.RenderPlan
import java.io.File
import java.io.FileOutputStream
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Plans and draws collages: Long stacks the images at one width, Grid puts them in square cells.
 */
object CollageRenderer {
    private const val MAX_LONG_WIDTH = 1440
    private const val GRID_WIDTH = 2160
    /**
     * Caps width times height of a long image, so at 1440 wide the stack can be about 27777 px
     * tall before the width is reduced.
     */
    private const val MAX_PIXELS = 40_000_000L
    private const val GRID_GAP = 12

    fun buildPlan(images: List<CollageImage>, config: CollageEditorConfig): RenderPlan {
        require(images.isNotEmpty()) { "没有可拼接的图片" }
        // A single image is always stitched as a long image.
        return if (config.mode == CollageMode.Long || images.size == 1) longPlan(images) else gridPlan(images, config)
    }

    private fun longPlan(images: List<CollageImage>): RenderPlan {
        // Uses the widest image's displayWidth, capped at 1440 and kept at least 1; images 1080
        // and 2000 wide give 1440.
        val requestedWidth = min(images.maxOf { it.displayWidth }, MAX_LONG_WIDTH).coerceAtLeast(1)
        val requestedHeight = images.sumOf { heightAt(it, requestedWidth) }
        var width = requestedWidth
        var reason: String? = null
        // The product is taken as Long to avoid Int overflow. For example, 1440 by 40000 is 57.6M
        // pixels, so the factor is sqrt(40M/57.6M) ≈ 0.833 and the width becomes 1200, with the
        // heights recomputed at that width.
        if (requestedWidth.toLong() * requestedHeight > MAX_PIXELS) {
            val factor = sqrt(MAX_PIXELS.toDouble() / (requestedWidth.toLong() * requestedHeight))
            width = (requestedWidth * factor).toInt().coerceAtLeast(1)
            reason = "长图尺寸较大，宽度已从 $requestedWidth 调整为 $width"
        }
        var top = 0
        // top accumulates so each cell starts where the previous one ends, and its final value
        // becomes the plan height; heights truncate, so the sum can be slightly below the scaled
        // request.
        val cells = images.map { image ->
            val height = heightAt(image, width)
            RenderCell(image, CellDestination(0, top, width, height)).also { top += height }
        }
        return RenderPlan(width, top, cells, requestedWidth, reason)
    }

    /**
     * Scales the height in proportion to the width, in Long arithmetic with truncation; a
     * 3000x4000 image at width 1200 gives 1600, never less than 1.
     */
    private fun heightAt(image: CollageImage, width: Int): Int =
        (image.displayHeight.toLong() * width / image.displayWidth.coerceAtLeast(1)).toInt().coerceAtLeast(1)

    private fun gridPlan(images: List<CollageImage>, config: CollageEditorConfig): RenderPlan {
        // A chosen layout gives the column count; without one it follows the image count.
        val columns = (LayoutCatalog.find(config.layoutId)?.cells?.firstOrNull() as? Int) ?: when (images.size) {
            2, 4 -> 2
            else -> 3
        }
        val rows = ceil(images.size / columns.toDouble()).toInt()
        val gap = if (config.gridSpacing == GridSpacing.Standard) GRID_GAP else 0
        // Gaps sit on both outer edges as well as between cells; with the 12 px gap and 3 columns,
        // (2160 - 48) / 3 = 704 and the width is again 2160, but a remainder from the division
        // would make the width fall short of 2160.
        val cell = (GRID_WIDTH - gap * (columns + 1)) / columns
        val width = cell * columns + gap * (columns + 1)
        val height = cell * rows + gap * (rows + 1)
        val cells = images.mapIndexed { index, image ->
            val column = index % columns
            val row = index / columns
            // Index 4 with 3 columns lands in column 1, row 1, so with a 12 px gap its left and
            // top are both 12 + 716 = 728.
            RenderCell(image, CellDestination(gap + column * (cell + gap), gap + row * (cell + gap), cell, cell))
        }
        return RenderPlan(width, height, cells, GRID_WIDTH, null)
    }

    /**
     * Draws the plan scaled down to at most maxWidth pixels wide, for the on-screen preview.
     */
    fun drawPreview(plan: RenderPlan, mode: CollageMode, background: Int, maxWidth: Int = 1080): Bitmap {
        // The preview is only ever shrunk, never enlarged; a 2160-wide plan with maxWidth 1080
        // gets scale 0.5. The canvas is scaled so cells keep plan coordinates, while the scale
        // passed to drawCell keeps the decode at preview size.
        val scale = min(1f, maxWidth / plan.width.toFloat())
        val bitmap = Bitmap.createBitmap(
            (plan.width * scale).roundToInt().coerceAtLeast(1),
            (plan.height * scale).roundToInt().coerceAtLeast(1),
            Bitmap.Config.ARGB_8888,
        )
        val canvas = Canvas(bitmap)
        canvas.drawColor(background)
        canvas.scale(scale, scale)
        plan.cells.forEach { drawCell(canvas, it, mode, scale) }
        return bitmap
    }

    /**
     * Renders the plan at full size into output as a JPEG, reporting progress per cell.
     */
    fun renderToFile(
        plan: RenderPlan,
        mode: CollageMode,
        background: Int,
        output: File,
        progress: (Int, String) -> Unit,
    ): File {
        // The whole collage is held in memory at 4 bytes per pixel, so a plan at the 40M-pixel cap
        // needs about 160 MB.
        val bitmap = Bitmap.createBitmap(plan.width, plan.height, Bitmap.Config.ARGB_8888)
        try {
            val canvas = Canvas(bitmap)
            canvas.drawColor(background)
            // Progress runs from 0 to below 90 over the cells, so 4 cells report 0, 22, 45 and 67
            // before the write step's 90.
            plan.cells.forEachIndexed { index, cell ->
                progress(index * 90 / plan.cells.size, "正在绘制第 ${index + 1}/${plan.cells.size} 张")
                drawCell(canvas, cell, mode, 1f)
            }
            progress(90, "正在写入图片")
            FileOutputStream(output).use { stream ->
                check(bitmap.compress(Bitmap.CompressFormat.JPEG, 92, stream)) { "图片编码失败" }
            }
            progress(100, "已完成")
            return output
        } catch (error: Throwable) {
            output.delete()
            throw error
        } finally {
            bitmap.recycle()
        }
    }

    private fun drawCell(canvas: Canvas, cell: RenderCell, mode: CollageMode, scale: Float) {
        val dest = cell.destination
        // Uses the destination's long side in the pixels actually drawn, so decoding stops near
        // the size the cell shows.
        val target = max(dest.width, dest.height) * scale
        // An image that cannot be decoded is skipped, and its cell keeps the background colour.
        val source = decodeOriented(cell.image, target.roundToInt().coerceAtLeast(1)) ?: return
        try {
            val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
            val destRect = RectF(
                dest.left.toFloat(),
                dest.top.toFloat(),
                (dest.left + dest.width).toFloat(),
                (dest.top + dest.height).toFloat(),
            )
            if (mode == CollageMode.Long) {
                canvas.drawBitmap(source, null, destRect, paint)
            } else {
                // Grid cells crop the centre of the image, moved and zoomed by its transform.
                val transform = cell.image.transform
                // Fits the largest crop of the cell's shape into the source: a 1000x800 source in
                // a square cell gives 1000x1000, which is too tall and becomes 800x800, and a
                // transform scale of 2 then makes it 400x400. Scales below 1 count as 1, so the
                // crop never grows past the fitted size.
                val cellRatio = dest.width / dest.height.toFloat()
                var cropWidth = source.width.toFloat()
                var cropHeight = cropWidth / cellRatio
                if (cropHeight > source.height) {
                    cropHeight = source.height.toFloat()
                    cropWidth = cropHeight * cellRatio
                }
                cropWidth /= transform.scale.coerceAtLeast(1f)
                cropHeight /= transform.scale.coerceAtLeast(1f)
                // Offsets are fractions of the source size, and the centre is clamped so the crop
                // stays inside the image; offsetX 0.5 on a 1000-wide source with a 400 crop asks
                // for 1000 but is clamped to 800.
                val centerX = (source.width / 2f + transform.offsetX * source.width)
                    .coerceIn(cropWidth / 2, source.width - cropWidth / 2)
                val centerY = (source.height / 2f + transform.offsetY * source.height)
                    .coerceIn(cropHeight / 2, source.height - cropHeight / 2)
                val srcRect = Rect(
                    (centerX - cropWidth / 2).roundToInt(),
                    (centerY - cropHeight / 2).roundToInt(),
                    (centerX + cropWidth / 2).roundToInt(),
                    (centerY + cropHeight / 2).roundToInt(),
                )
                canvas.drawBitmap(source, srcRect, destRect, paint)
            }
        } finally {
            source.recycle()
        }
    }

    /**
     * Decodes the image sampled down to about targetSize on its long side, with its EXIF rotation
     * and flip applied.
     */
    fun decodeOriented(image: CollageImage, targetSize: Int): Bitmap? {
        // This path returns ImageDecoder's bitmap directly and skips the sampling and matrix steps
        // below; a software allocation is requested so the bitmap can be drawn on the software
        // Canvas used here.
        if (image.usesImageDecoder && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return ImageDecoder.decodeBitmap(ImageDecoder.createSource(image.sourceFile)) { decoder, info, _ ->
                val longSide = max(info.size.width, info.size.height)
                if (longSide > targetSize) {
                    val factor = targetSize / longSide.toFloat()
                    decoder.setTargetSize(
                        (info.size.width * factor).roundToInt().coerceAtLeast(1),
                        (info.size.height * factor).roundToInt().coerceAtLeast(1),
                    )
                }
                decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
            }
        }
        var sample = 1
        val longSide = max(image.sourceWidth, image.sourceHeight)
        // The sample size doubles only while the halved long side still reaches the target; a long
        // side of 4000 with a target of 704 stops at sample 4, giving a long side of 1000.
        while (longSide / (sample * 2) >= targetSize) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val decoded = BitmapFactory.decodeFile(image.sourceFile.absolutePath, options) ?: return null
        if (image.rotationDegrees == 0 && !image.isFlipped) return decoded
        val matrix = Matrix()
        // The flip is added before the rotation, so the image is mirrored first and then rotated.
        if (image.isFlipped) matrix.postScale(-1f, 1f)
        matrix.postRotate(image.rotationDegrees.toFloat())
        val oriented = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
        // createBitmap can hand back the same object, so the decoded bitmap is recycled only when
        // a new one was made.
        if (oriented !== decoded) decoded.recycle()
        return oriented
    }
}
