/*
 * Shows a back-camera preview on this SurfaceView through the legacy Camera API and passes NV21
 * preview frames to an ML Kit scanner that only looks for QR codes. Each decoded value is reported
 * with the milliseconds since start(). openCamera() needs both running, which start() sets, and a
 * valid surface. releaseCamera() drops the camera but keeps running, so the next surface reopens
 * it, while stop() also clears running. Three callback buffers circulate between the camera and
 * onPreviewFrame, which decodes one frame at a time under frameBusy and gives every buffer back
 * through recycleBuffer.
 */
package app.qrcode2

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 基于 android.hardware.Camera 的预览层：在 onPreviewFrame 中识别预览帧，
 * 并通过回调把结果交给调用方。识别进行中时到达的帧会直接归还缓冲区。
 */
class CameraPreview(context: Context) : SurfaceView(context),
    SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Called after startPreview succeeds, on every successful open, including the reopen after a
     * surface change.
     */
    var onCameraStarted: () -> Unit = {}
    /**
     * Fires at most once per fresh start(), on the first frame that arrives while running, even
     * when analysis is paused.
     */
    var onFirstFrame: () -> Unit = {}
    /**
     * Receives the decoded text and the milliseconds since the last fresh start(). It is called on
     * the main thread for every frame that yields a value.
     */
    var onDecoded: (String, Long) -> Unit = { _, _ -> }
    var onCameraError: (Throwable) -> Unit = {}

    private var camera: Camera? = null
    private var surfaceReady = false
    private var running = false
    private var previewing = false
    private var startTime = 0L
    private var previewWidth = 0
    private var previewHeight = 0
    /**
     * The same degree value drives setDisplayOrientation and the rotation passed to InputImage.
     */
    private var orientation = 0

    private val handler = Handler(Looper.getMainLooper())
    /**
     * frameBuffers is the ML Kit barcode scanner client, limited to QR codes, that decodes the
     * preview frames.
     */
    private val frameBuffers = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build(),
    )
    /**
     * frameBusy is held while one frame decodes. stopped lets the asynchronous ML Kit listeners
     * ignore results that arrive after stop().
     */
    private val frameBusy = AtomicBoolean(false)
    private val stopped = AtomicBoolean(false)
    private val firstFrameSeen = AtomicBoolean(false)
    /** While set (a result or the picker is open), frames still preview but are not decoded. */
    val analysisPaused = AtomicBoolean(false)

    /**
     * configurePreview sets this only when FOCUS_MODE_AUTO is chosen, because the continuous modes
     * focus without explicit calls.
     */
    private var autoFocusPolling = false
    /**
     * Second half of the focus cycle. 800 ms after a focus pass completes, this cancels it and,
     * while polling and previewing, schedules the next pass 1500 ms later.
     */
    private val autoFocusCancelRunnable: Runnable = Runnable {
        try { camera?.cancelAutoFocus() } catch (_: Throwable) {}
        if (autoFocusPolling && previewing) {
            handler.postDelayed(autoFocusRunnable, 1500L)
        }
    }
    private val autoFocusRunnable: Runnable = Runnable {
        if (!previewing) return@Runnable
        val current = camera ?: return@Runnable
        try {
            // The completion callback ignores the success flag, so a failed focus attempt still
            // keeps the cycle going.
            current.autoFocus { _, _ ->
                handler.postDelayed(autoFocusCancelRunnable, 800L)
            }
        } catch (_: Throwable) {}
    }

    init {
        holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) = Unit

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // openCamera proceeds only on a valid surface. surfaceCreated is ignored because
        // surfaceChanged follows it with the real size.
        surfaceReady = holder.surface?.isValid == true
        // 预览进行中时先释放相机，再按新的 surface 重新打开。
        if (previewing) {
            releaseCamera()
        }
        // Without the release above, openCamera would return early because camera is still set,
        // and the old size and orientation would stay.
        openCamera()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // This keeps openCamera off a dead surface until surfaceChanged reports a new one. running
        // is left unchanged.
        surfaceReady = false
        releaseCamera()
    }

    fun start() {
        // A repeated start() keeps startTime, frameBusy and firstFrameSeen, so elapsed times carry
        // on from the first start. openCamera returns at once if a camera is already held.
        if (running) {
            stopped.set(false)
            openCamera()
            return
        }
        running = true
        startTime = SystemClock.elapsedRealtime()
        // Clearing this keeps a decode that was still pending from before stop() from blocking new
        // frames.
        frameBusy.set(false)
        stopped.set(false)
        firstFrameSeen.set(false)
        openCamera()
    }

    fun stop() {
        // running is cleared first, so frames that arrive later give no buffers back to this
        // camera.
        running = false
        stopped.set(true)
        handler.removeCallbacks(autoFocusRunnable)
        handler.removeCallbacks(autoFocusCancelRunnable)
        val current = camera
        camera = null
        previewing = false
        // Each call is wrapped separately, so one that throws does not skip release().
        runCatching { current?.setPreviewCallbackWithBuffer(null) }
        runCatching { current?.cancelAutoFocus() }
        runCatching { current?.stopPreview() }
        runCatching { current?.release() }
    }

    private fun openCamera() {
        if (!running || !surfaceReady) return
        if (camera != null) return
        try {
            val info = Camera.CameraInfo()
            // Falls back to camera 0 when no camera reports back-facing.
            var backIndex = 0
            for (i in 0 until Camera.getNumberOfCameras()) {
                Camera.getCameraInfo(i, info)
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    backIndex = i
                    break
                }
            }
            val opened = Camera.open(backIndex)
            // The camera is stored before configuring, so the catch block's releaseCamera frees it
            // if a later step throws.
            camera = opened
            val displayOrientation = computeDisplayOrientation(backIndex)
            configurePreview(opened, displayOrientation)
            opened.setDisplayOrientation(displayOrientation)
            opened.setPreviewDisplay(holder)
            opened.setPreviewCallbackWithBuffer(this)
            // configurePreview has already set previewWidth and previewHeight. NV21 is 12 bits per
            // pixel, so a 1280x720 preview gives 12*1280*720/8+1 = 1,382,401 bytes.
            val bytesPerFrame = ImageFormat.getBitsPerPixel(ImageFormat.NV21) *
                previewWidth * previewHeight / 8 + 1
            // With spare buffers queued, the camera can keep filling frames while one buffer sits
            // with the decoder.
            repeat(3) {
                opened.addCallbackBuffer(ByteArray(bytesPerFrame))
            }
            opened.startPreview()
            previewing = true
            onCameraStarted()
            if (autoFocusPolling) {
                handler.post(autoFocusRunnable)
            }
        } catch (t: Throwable) {
            // running stays true after a failure, so a later surfaceChanged tries the open again.
            releaseCamera()
            onCameraError(t)
        }
    }

    /**
     * Unlike stop(), this leaves running and stopped untouched, so the next valid surface reopens
     * the camera.
     */
    private fun releaseCamera() {
        handler.removeCallbacks(autoFocusRunnable)
        handler.removeCallbacks(autoFocusCancelRunnable)
        val current = camera
        camera = null
        previewing = false
        runCatching { current?.setPreviewCallbackWithBuffer(null) }
        runCatching { current?.stopPreview() }
        runCatching { current?.release() }
    }

    private fun configurePreview(opened: Camera, displayOrientation: Int) {
        val params = opened.parameters
        val previewSizes = params.supportedPreviewSizes ?: emptyList()
        if (previewSizes.isEmpty()) {
            throw IllegalStateException("Camera has no supported preview sizes")
        }
        // Each size scores its aspect-ratio distance from 16:9 times 10,000, plus its pixel
        // distance from 1280x720, and the lowest score wins. For example, 1280x720 scores 0,
        // 1920x1080 scores 640+360 = 1000, and 1280x960 scores about 4444+240 = 4684, so the ratio
        // term dominates.
        val targetRatio = 16.0 / 9.0
        val best = previewSizes.minByOrNull {
            val ratio = it.width.toDouble() / it.height.toDouble()
            val ratioError = kotlin.math.abs(ratio - targetRatio) * 10_000.0
            val resolutionError =
                kotlin.math.abs(it.width - 1280) + kotlin.math.abs(it.height - 720)
            ratioError + resolutionError
        } ?: previewSizes.first()
        params.setPreviewSize(best.width, best.height)
        // NV21 is set only when the camera lists it; otherwise the camera's current preview format
        // stays.
        params.supportedPreviewFormats?.let { formats ->
            if (formats.contains(ImageFormat.NV21)) {
                params.previewFormat = ImageFormat.NV21
            }
        }
        val modes = params.supportedFocusModes ?: emptyList()
        // hadFocus is true only for AUTO. When none of the three modes is listed, the focus mode
        // is left as it was.
        val hadFocus = when {
            modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) -> {
                params.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                false
            }
            modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) -> {
                params.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                false
            }
            modes.contains(Camera.Parameters.FOCUS_MODE_AUTO) -> {
                params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
                true
            }
            else -> false
        }
        autoFocusPolling = hadFocus
        opened.parameters = params
        // The size is read back after applying, so the buffer size and InputImage use the size the
        // camera accepted.
        val finalSize = opened.parameters.previewSize
        previewWidth = finalSize.width
        previewHeight = finalSize.height
        orientation = displayOrientation
    }

    @Suppress("DEPRECATION")
    private fun computeDisplayOrientation(cameraId: Int): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val rotation = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.rotation
        val degrees = when (rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // A front camera's sum is inverted: orientation 270 at rotation 0 gives 270, then
        // (360-270)%360 = 90. A back camera with orientation 90 gives 90 at rotation 0 and 0 at
        // rotation 90.
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            ((info.orientation + degrees) % 360)
                .let { (360 - it) % 360 }
        } else {
            (info.orientation - degrees + 360) % 360
        }
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        if (data == null || camera == null) return
        // recycleBuffer keeps this buffer because running is false, so the frame is simply
        // dropped.
        if (!running) {
            recycleBuffer(data, camera)
            return
        }
        // compareAndSet succeeds only once between fresh starts, so onFirstFrame runs once.
        firstFrameSeen.compareAndSet(false, true).let { first ->
            if (first) onFirstFrame()
        }
        // Short-circuit order means frameBusy is claimed only after the stopped and paused checks
        // pass. Any frame that is not decoded gets its buffer back at once.
        if (stopped.get() || analysisPaused.get() || !frameBusy.compareAndSet(false, true)) {
            recycleBuffer(data, camera)
            return
        }
        val w = previewWidth
        val h = previewHeight
        val rotation = orientation
        // wrap shares the camera's array without copying, which is why the buffer is handed back
        // only in the completion listener.
        val frame = InputImage.fromByteBuffer(
            ByteBuffer.wrap(data),
            w,
            h,
            rotation,
            InputImage.IMAGE_FORMAT_NV21,
        )
        frameBuffers.process(frame)
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, { barcodes ->
                if (!stopped.get() && barcodes.isNotEmpty()) {
                    val value = (barcodes.first().displayValue
                        ?: barcodes.first().rawValue)
                    if (value != null) {
                        val elapsed = SystemClock.elapsedRealtime() - startTime
                        onDecoded(value, elapsed)
                    }
                }
            })
            .addOnFailureListener(TaskExecutors.MAIN_THREAD) {
                // 识别失败时忽略该帧，缓冲区在完成回调中归还。
            }
            .addOnCompleteListener(TaskExecutors.MAIN_THREAD) {
                // Runs after either success or failure. It frees the decoder slot and offers the
                // buffer back to the camera that filled it.
                frameBusy.set(false)
                recycleBuffer(data, camera)
            }
    }

    private fun recycleBuffer(buffer: ByteArray?, camera: Camera?) {
        if (buffer == null || camera == null) return
        // Buffers from a released or replaced camera, or any buffer after stop(), are dropped
        // rather than re-queued.
        if (camera == this.camera && running) {
            runCatching { camera.addCallbackBuffer(buffer) }
        }
    }
}
