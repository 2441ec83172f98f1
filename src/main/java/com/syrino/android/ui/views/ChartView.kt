package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A bar of [SEGMENTS] slots coloured from cold (blue) to hot (red), as a poll's hot/cold scale.
 * When it draws, the listener hears the colour of the selected slot and its index, so a marker can
 * be placed over it.
 */
open class ChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /** Told where the marker goes each time the chart draws. */
    interface OnMarkerRenderEventListener {
        fun onRenderMarker(markerColor: Int, selectedMarkerIndex: Int)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: OnMarkerRenderEventListener? = null

    /** The selected slot, 0 to [SEGMENTS] - 1. */
    var selectedIndex: Int = 0
        set(value) {
            field = value.coerceIn(0, SEGMENTS - 1)
            invalidate()
        }

    fun setOnMarkerRenderEventListener(listener: OnMarkerRenderEventListener?) {
        this.listener = listener
        invalidate()
    }

    /** The colour of slot [index]: blue for 0, red for the last. */
    fun colorAt(index: Int): Int {
        val f = index.toFloat() / (SEGMENTS - 1)
        return Color.rgb((0x21 + (0xE5 - 0x21) * f).toInt(), (0x96 + (0x39 - 0x96) * f).toInt(), (0xF3 + (0x35 - 0xF3) * f).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val slot = width.toFloat() / SEGMENTS
        for (i in 0 until SEGMENTS) {
            paint.color = colorAt(i)
            canvas.drawRect(i * slot, 0f, (i + 1) * slot, height.toFloat(), paint)
        }
        listener?.onRenderMarker(colorAt(selectedIndex), selectedIndex)
    }

    companion object {
        const val SEGMENTS = 10
    }
}
