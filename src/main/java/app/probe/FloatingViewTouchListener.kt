/*
 * Turns touches on the overlay into either a click or a drag of its window. ACTION_DOWN records
 * the window's start position and the raw touch point. ACTION_MOVE switches to dragging once the
 * finger has moved farther than the slop, then moves the window by the raw offset. ACTION_UP
 * either runs the click action or snaps the window to the nearer side edge and stores that
 * position on the controller.
 */
package app.probe

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import kotlin.math.hypot

class FloatingViewTouchListener(
    private val controller: FloatingOverlayController,
    private val params: WindowManager.LayoutParams,
    private val onClick: ProbeServiceAction,
    density: Float
) : View.OnTouchListener {
    /**
     * Both values scale with density; for example, density 2.75 gives a 22 px slop and a 33 px
     * edge margin.
     */
    private val dragSlop = 8f * density
    private val edgeMargin = (12f * density).toInt()
    private var startX = 0
    private var startY = 0
    private var touchDownRawX = 0f
    private var touchDownRawY = 0f
    private var dragging = false

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = params.x
                startY = params.y
                touchDownRawX = event.rawX
                touchDownRawY = event.rawY
                dragging = false
                true
            }

            MotionEvent.ACTION_MOVE -> {
                val movedX = event.rawX - touchDownRawX
                val movedY = event.rawY - touchDownRawY
                // Once set, dragging stays true until the next ACTION_DOWN or a cancel, so a
                // finger that drifts back inside the slop keeps dragging.
                if (!dragging && hypot(movedX.toDouble(), movedY.toDouble()) > dragSlop) {
                    dragging = true
                }
                if (dragging) {
                    // Raw screen coordinates are used because the view moves with the window, so
                    // view-local coordinates would shift under the finger.
                    params.x = startX + movedX.toInt()
                    params.y = startY + movedY.toInt()
                    controller.windowManager.updateViewLayout(controller.rootView ?: view, params)
                }
                true
            }

            MotionEvent.ACTION_UP -> {
                if (!dragging) {
                    view.performClick()
                    onClick()
                    true
                } else {
                    // Snap to the nearest horizontal edge and keep the view inside the screen vertically
                    val screenWidth = controller.service.resources.displayMetrics.widthPixels
                    val target = controller.rootView ?: view
                    val centerX = params.x + target.width / 2
                    controller.snapX =
                        if (centerX >= screenWidth / 2) screenWidth - target.width - edgeMargin else edgeMargin
                    controller.snapY =
                        params.y.coerceIn(0, controller.service.resources.displayMetrics.heightPixels - target.height)
                    params.x = controller.snapX
                    params.y = controller.snapY
                    controller.windowManager.updateViewLayout(target, params)
                    true
                }
            }

            // Cancel only clears the flag; the window stays where the last move left it, with no
            // snap.
            MotionEvent.ACTION_CANCEL -> {
                dragging = false
                true
            }

            else -> false
        }
    }




}
