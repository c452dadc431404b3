package app.probe

import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.probe.engine.ProbeSnapshot

/**
 * The collector that keeps the floating probe window in step with the engine: the window is added
 * on the first snapshot (only with overlay permission) and then shows the simple class name and the
 * package of the foreground activity.
 */
internal fun observeOverlay(controller: FloatingOverlayController): suspend (ProbeSnapshot?) -> Unit = { snapshot ->
    if (snapshot != null && Settings.canDrawOverlays(controller.service)) {
        if (controller.rootView == null) attachOverlay(controller)
        controller.titleView?.text = snapshot.className?.substringAfterLast('.') ?: "系统未返回类名"
        controller.statusView?.text = snapshot.packageName
        controller.visibleState.value = true
    }
}

/** Adds the draggable capsule at the last snapped position; a tap copies the current activity. */
private fun attachOverlay(controller: FloatingOverlayController) {
    val service = controller.service
    val density = service.resources.displayMetrics.density
    val padding = (10 * density).toInt()
    val title = TextView(service).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        maxLines = 1
    }
    val status = TextView(service).apply {
        setTextColor(Color.argb(200, 255, 255, 255))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        maxLines = 1
    }
    val column = LinearLayout(service).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(padding, padding / 2, padding, padding / 2)
        addView(title)
        addView(status)
    }
    val root = FrameLayout(service).apply {
        background = GradientDrawable().apply {
            cornerRadius = 18 * density
            setColor(Color.argb((controller.alpha * 255).toInt(), 0, 0, 0))
        }
        addView(column)
    }
    val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        PixelFormat.TRANSLUCENT,
    ).apply {
        gravity = Gravity.TOP or Gravity.START
        x = controller.snapX
        y = controller.snapY
    }
    root.setOnTouchListener(FloatingViewTouchListener(controller, params, ProbeServiceAction(service, 1), density))
    controller.windowManager.addView(root, params)
    controller.rootView = root
    controller.titleView = title
    controller.statusView = status
}

/** Removes the capsule if it is shown. */
internal fun FloatingOverlayController.detach() {
    rootView?.let { runCatching { windowManager.removeView(it) } }
    rootView = null
    titleView = null
    statusView = null
    visibleState.value = false
}
