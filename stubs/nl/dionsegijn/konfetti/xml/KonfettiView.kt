// Stand-in for nl.dionsegijn.konfetti.xml.KonfettiView (Konfetti library): a View on which
// confetti pieces fall from the top edge while a party runs.
package nl.dionsegijn.konfetti.xml

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import nl.dionsegijn.konfetti.core.Party
import kotlin.random.Random

/** Draws falling confetti for each [start]ed party. */
open class KonfettiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private class Piece(var x: Float, var y: Float, val vy: Float, val size: Float, val color: Int)

    private val pieces = mutableListOf<Piece>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var animator: ValueAnimator? = null

    /** True while a party runs. */
    fun isActive(): Boolean = animator?.isRunning == true

    /** Starts [parties]: pieces appear along the top and fall until the longest one ends. */
    fun start(vararg parties: Party) {
        val duration = parties.maxOfOrNull { it.durationMs } ?: return
        var lastMs = 0L
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            addUpdateListener { animation ->
                val now = animation.currentPlayTime
                val elapsed = (now - lastMs).coerceAtLeast(0L)
                lastMs = now
                parties.forEach { party -> emit(party, elapsed) }
                val h = height.toFloat().takeIf { it > 0f } ?: Float.MAX_VALUE
                pieces.forEach { it.y += it.vy * elapsed }
                pieces.removeAll { it.y > h }
                invalidate()
            }
            start()
        }
    }

    private fun emit(party: Party, elapsedMs: Long) {
        val count = (party.amountPerSecond * elapsedMs / 1000L).toInt().coerceAtLeast(if (elapsedMs > 0) 1 else 0)
        val w = width.coerceAtLeast(1).toFloat()
        repeat(count) {
            pieces.add(Piece(Random.nextFloat() * w, 0f, party.speed * (0.5f + Random.nextFloat()), 6f + Random.nextFloat() * 6f,
                party.colors.randomOrNull() ?: 0xFFFFC107.toInt()))
        }
    }

    /** The pieces now on screen. */
    fun getActiveSystems(): Int = pieces.size

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        pieces.forEach {
            paint.color = it.color
            canvas.drawRect(it.x, it.y, it.x + it.size, it.y + it.size, paint)
        }
    }
}
