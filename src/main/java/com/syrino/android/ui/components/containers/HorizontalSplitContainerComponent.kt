package com.syrino.android.ui.components.containers

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSplitContainerBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent

/**
 * A row of up to three components (left, center, right), each in its own column. The model's
 * column width code shares the row's width between the columns; the vertical alignment (0 top,
 * 1 center, 2 bottom) places each component in its column, the horizontal alignment (0 left,
 * 1 center, 2 right) places it across its column.
 */
open class HorizontalSplitContainerComponent(model: HorizontalSplitContainerModel) :
    BaseComponent<HorizontalSplitContainerComponent, HorizontalSplitContainerModel>(model),
    HorizontalAlignableComponent<HorizontalSplitContainerComponent> {

    val binding by AutoComponentViewBinding(this) { ComponentSplitContainerBinding.bind(it) }

    var leftComponent: BaseComponent<*, *>? = null
        private set
    var centerComponent: BaseComponent<*, *>? = null
        private set
    var rightComponent: BaseComponent<*, *>? = null
        private set

    private var verticalAlignment = 1
    private var horizontalAlignment = 0

    override fun getLayoutResource(): Int = R.layout.component_split_container

    override fun onInitializeLayout(view: View) {
        attach(0)
        attach(1)
        attach(2)
    }

    override fun onRenderLayout() {
        val root = rootView as LinearLayout
        if (model.height > 0) {
            root.layoutParams = (root.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, model.height))
                .also { it.height = model.height }
        }
        if (model.internalPaddingRes != 0) {
            val padding = resolveDimen(model.internalPaddingRes)
            root.setPadding(padding, padding, padding, padding)
        }
        val color = model.backgroundSpace?.let { runCatching { it.theme.buttonColor.get(viewContext) }.getOrNull() }
            ?: model.backgroundColor?.takeUnless { it.isEmpty() }?.get(viewContext)
            ?: if (model.style != HorizontalSplitContainerModel.Style.PLAIN) resolveColor(ifDarkLight(R.color.white, R.color.surface)) else null
        root.background = color?.let { c ->
            GradientDrawable().apply {
                setColor(c)
                val radius = resolveDimen(R.dimen.pixel_8dp).toFloat()
                when (model.style) {
                    HorizontalSplitContainerModel.Style.CARD -> cornerRadius = radius
                    HorizontalSplitContainerModel.Style.CARD_TOP_ONLY ->
                        cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
                    else -> Unit
                }
            }
        }
        val containers = columns()
        val present = BooleanArray(3) { slot(it) != null }
        val weights = model.columnWeights(present)
        val gravityV = when (verticalAlignment) {
            0 -> Gravity.TOP
            2 -> Gravity.BOTTOM
            else -> Gravity.CENTER_VERTICAL
        }
        val gravityH = when (horizontalAlignment) {
            1 -> Gravity.CENTER_HORIZONTAL
            2 -> Gravity.END
            else -> Gravity.START
        }
        containers.forEachIndexed { index, container ->
            container.visibility = if (present[index]) View.VISIBLE else View.GONE
            applyColumnWeight(container, weights[index])
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i)
                val params = child.layoutParams as? FrameLayout.LayoutParams
                    ?: FrameLayout.LayoutParams(child.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                params.gravity = gravityV or gravityH
                child.layoutParams = params
            }
        }
        // region: right-column fill and the divider under the row
        binding.rightComponentContainer.background = model.customRightComponentBgColor?.let { android.graphics.drawable.ColorDrawable(it) }
        if (model.showDivider) {
            val line = resolveDimen(R.dimen.pixel_1dp).coerceAtLeast(1)
            val gap = if (model.dividerVerticalMarginRes != 0) resolveDimen(model.dividerVerticalMarginRes) else 0
            root.setPadding(root.paddingLeft, root.paddingTop, root.paddingRight, gap + line)
            root.foreground = android.graphics.drawable.LayerDrawable(arrayOf(android.graphics.drawable.ColorDrawable(resolveColor(R.color.grey_7)))).apply {
                setLayerGravity(0, Gravity.BOTTOM or Gravity.FILL_HORIZONTAL)
                setLayerHeight(0, line)
            }
        } else {
            root.foreground = null
        }
        // endregion
    }

    override fun onPopulateView() {
        listOfNotNull(leftComponent, centerComponent, rightComponent).forEach { it.renderAndPopulate() }
        onRenderComplete?.let { action -> rootView.post { action() } }
    }

    /** Runs after each drawing of the row, once its columns are laid out (settings: plan pages' price row). */
    private var onRenderComplete: (() -> Unit)? = null

    fun setOnRenderComplete(action: () -> Unit): HorizontalSplitContainerComponent {
        onRenderComplete = action
        return this
    }

    /**
     * Gives [column] the share [weight] of the free width (0 wraps its content): with a
     * three-digit width code the column keeps its content's width and the share is added to it
     * ([HorizontalSplitRowLayout]); with a smaller one the share is the column's whole width.
     */
    fun applyColumnWeight(column: View, weight: Float) {
        val params = column.layoutParams as? LinearLayout.LayoutParams
            ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.width = if (weight > 0f && model.columnWidth < 100) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        params.weight = weight
        column.layoutParams = params
    }

    /**
     * As [applyColumnWeight] while [set] is being built for the row: the columns are
     * children of a LinearLayout, so the weight goes on the column's own layout parameters.
     */
    @Suppress("UNUSED_PARAMETER")
    fun applyColumnWeight(set: androidx.constraintlayout.widget.ConstraintSet, column: View, weight: Float) =
        applyColumnWeight(column, weight)

    fun setLeftComponent(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent = put(0, component)

    fun setCenterComponent(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent = put(1, component)

    fun setRightComponent(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent = put(2, component)

    /** Shows [component] on the left and removes the center and right ones. */
    fun setLeftComponentOnly(component: BaseComponent<*, *>?): HorizontalSplitContainerComponent {
        put(1, null)
        put(2, null)
        return put(0, component)
    }

    /** Removes the three components and their views. */
    fun clearComponentAndViews(): HorizontalSplitContainerComponent {
        put(0, null)
        put(1, null)
        return put(2, null)
    }

    /** 0 top, 1 center, 2 bottom. */
    fun setVerticalAlignment(alignment: Int): HorizontalSplitContainerComponent {
        verticalAlignment = alignment
        return renderLayout()
    }

    override fun setHorizontalAlignment(alignment: Int): HorizontalSplitContainerComponent {
        horizontalAlignment = alignment
        return renderLayout()
    }

    /** The left edge of the row on the screen, in pixels. */
    fun getXOnScreen(): Int {
        if (!hasView()) return 0
        val location = IntArray(2)
        rootView.getLocationOnScreen(location)
        return location[0]
    }

    private fun slot(index: Int): BaseComponent<*, *>? = when (index) {
        0 -> leftComponent
        1 -> centerComponent
        else -> rightComponent
    }

    private fun columns(): List<ViewGroup> =
        listOf(binding.leftComponentContainer, binding.centerComponentContainer, binding.rightComponentContainer)

    private fun put(index: Int, component: BaseComponent<*, *>?): HorizontalSplitContainerComponent {
        val previous = slot(index)
        if (hasView() && previous != null && previous !== component) columns()[index].removeAllViews()
        when (index) {
            0 -> leftComponent = component
            1 -> centerComponent = component
            else -> rightComponent = component
        }
        if (hasView()) {
            attach(index)
            renderLayout()
        }
        return this
    }

    private fun attach(index: Int) {
        val component = slot(index) ?: return
        val container = columns()[index]
        val view = component.createView(LayoutInflater.from(container.context), container)
        if (view.parent === container) return
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
    }
}
