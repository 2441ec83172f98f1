/*
 * Zooms by scaling the whole view about its pivot and pans by changing its translation. Both are
 * driven by a pinch detector and a gesture detector that see every touch event. Every return to
 * zoom 1 also clears the translation.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

/** An image view the user can zoom (pinch or double tap) and pan while zoomed. */
class ZoomImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Pinches multiply the current zoom, clamped to 1–5: at 4, a factor of 1.5 gives 6,
            // which is kept at 5.
            zoom = (zoom * detector.scaleFactor).coerceIn(MIN_ZOOM, MAX_ZOOM)
            if (zoom <= MIN_ZOOM) resetZoom()
            return true
        }
    })
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Double tap toggles between fitted and 2.5.
            if (zoom > MIN_ZOOM) resetZoom() else zoom = DOUBLE_TAP_ZOOM
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // While unzoomed, drags are not consumed and never move the image.
            if (zoom <= MIN_ZOOM) return false
            // Scroll distances are the old position minus the new one, so subtracting them makes
            // the image follow the finger.
            translationX -= distanceX
            translationY -= distanceY
            return true
        }
    })

    /** The current zoom factor (1 = fitted). */
    var zoom: Float = MIN_ZOOM
        private set(value) {
            field = value
            scaleX = value
            scaleY = value
        }

    /** Back to the fitted, centred image. */
    fun resetZoom() {
        zoom = MIN_ZOOM
        translationX = 0f
        translationY = 0f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // Returning true keeps the rest of the gesture arriving after the first down event.
        return true
    }

    private companion object {
        const val MIN_ZOOM = 1f
        const val MAX_ZOOM = 5f
        const val DOUBLE_TAP_ZOOM = 2.5f
    }
}
