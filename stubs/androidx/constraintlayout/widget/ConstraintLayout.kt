// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (Google's repository only): a
// RelativeLayout whose children are placed by the edge connections a ConstraintSet applies, with
// the set's dimension ratios and horizontal biases honoured when measuring and laying out.
package androidx.constraintlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

/** Places its children by the constraints of the [ConstraintSet] last applied to it. */
open class ConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /** Width:height ratios by child id. */
    internal val ratios = mutableMapOf<Int, Float>()

    /** Horizontal biases (0 = left, 1 = right) by child id, for children held between both parent edges. */
    internal val horizontalBiases = mutableMapOf<Int, Float>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (ratios.isEmpty()) return
        var changed = false
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val ratio = ratios[child.id] ?: continue
            if (child.visibility == View.GONE || ratio <= 0f || child.measuredWidth == 0) continue
            val height = (child.measuredWidth / ratio).toInt()
            if (height != child.measuredHeight) {
                child.measure(
                    MeasureSpec.makeMeasureSpec(child.measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                )
                changed = true
            }
        }
        if (changed && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            var bottom = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.visibility == View.GONE) continue
                val params = child.layoutParams as? MarginLayoutParams
                bottom = maxOf(bottom, child.measuredHeight + (params?.topMargin ?: 0) + (params?.bottomMargin ?: 0))
            }
            setMeasuredDimension(measuredWidth, resolveSize(bottom + paddingTop + paddingBottom, heightMeasureSpec))
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val bias = horizontalBiases[child.id] ?: continue
            val params = child.layoutParams as? MarginLayoutParams ?: continue
            val space = width - paddingLeft - paddingRight - params.leftMargin - params.rightMargin - child.measuredWidth
            val left = paddingLeft + params.leftMargin + (space * bias).toInt()
            child.layout(left, child.top, left + child.measuredWidth, child.top + child.measuredHeight)
        }
    }

    /** Layout parameters of a child (RelativeLayout's, with margins). */
    open class LayoutParams : RelativeLayout.LayoutParams {
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: android.view.ViewGroup.LayoutParams) : super(source)
    }
}
