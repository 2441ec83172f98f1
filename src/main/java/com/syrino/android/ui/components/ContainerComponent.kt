package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A linear container of child components (top to bottom, or side by side when the model says so),
 * drawn plain or as a card. Children added before the view exists are shown when it is made.
 */
open class ContainerComponent @JvmOverloads constructor(model: ContainerModel = ContainerModel()) :
    BaseComponent<ContainerComponent, ContainerModel>(model) {

    private val children = mutableListOf<BaseComponent<*, *>>()

    /** The child components, in order. */
    val childComponents: List<BaseComponent<*, *>> get() = children

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        LinearLayout(inflater.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    private val layout: LinearLayout get() = rootView as LinearLayout

    override fun onInitializeLayout(view: View) {
        children.forEach { attach(it) }
    }

    override fun onRenderLayout() {
        layout.orientation = if (model.isHorizontal) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        if (model.fixedHeight > 0) layout.layoutParams?.let { it.height = model.fixedHeight; layout.layoutParams = it }
        else if (model.fillsParentHeight) layout.layoutParams?.let { it.height = ViewGroup.LayoutParams.MATCH_PARENT; layout.layoutParams = it }
        val color = when {
            model.backgroundColorRes != 0 -> resolveColor(model.backgroundColorRes)
            model.style == ContainerModel.STYLE_WHITE_CARD || model.whiteColorLightBorder ->
                resolveColor(ifDarkLight(R.color.white, R.color.surface))
            model.style == ContainerModel.STYLE_CARD -> resolveColor(ifDarkLight(R.color.grey_7, R.color.surface))
            else -> null
        }
        layout.background = color?.let { c ->
            GradientDrawable().apply {
                setColor(c)
                if (model.style != ContainerModel.STYLE_PLAIN) cornerRadius = resolveDimen(R.dimen.pixel_8dp).toFloat()
                if (model.whiteColorLightBorder) setStroke(resolveDimen(R.dimen.pixel_1dp), resolveColor(ifDarkLight(R.color.grey_6, R.color.border)))
            }
        }
    }

    override fun onPopulateView() = Unit

    /** Adds [components] after the others. */
    fun addChild(vararg components: BaseComponent<*, *>): ContainerComponent {
        components.forEach {
            children.add(it)
            if (hasView()) attach(it)
        }
        return this
    }

    fun removeChild(component: BaseComponent<*, *>): ContainerComponent {
        children.remove(component)
        if (hasView() && component.hasView()) layout.removeView(component.rootView)
        return this
    }

    fun hasChild(component: BaseComponent<*, *>): Boolean = children.contains(component)

    /** Puts [replacement] where [current] is (or last when [current] is not a child). */
    fun replaceChild(current: BaseComponent<*, *>, replacement: BaseComponent<*, *>): ContainerComponent {
        val index = children.indexOf(current)
        if (index < 0) return addChild(replacement)
        val viewIndex = if (hasView() && current.hasView()) layout.indexOfChild(current.rootView) else -1
        children[index] = replacement
        if (hasView()) {
            if (viewIndex >= 0) layout.removeViewAt(viewIndex)
            val view = replacement.createView(LayoutInflater.from(layout.context), layout)
            (view.parent as? ViewGroup)?.removeView(view)
            if (viewIndex >= 0) layout.addView(view, viewIndex) else layout.addView(view)
            replacement.renderAndPopulate()
        }
        return this
    }

    /** Removes every child component and its view. */
    fun clearChildren(): ContainerComponent {
        children.clear()
        if (hasView()) layout.removeAllViews()
        return this
    }

    private fun attach(component: BaseComponent<*, *>) {
        val view = component.createView(LayoutInflater.from(layout.context), layout)
        (view.parent as? ViewGroup)?.removeView(view)
        layout.addView(view)
        // A child's model may be filled after it is added (without a redraw): it draws once its
        // parent's populate is over.
        layout.post { if (component in children) component.renderAndPopulate() }
    }

    // region style by name, visibility
    /** How the container is drawn: plain, a card, a white card, or a white box with a light border. */
    enum class Style { PLAIN, CARD, WHITE_CARD, BOX, /** Same as [PLAIN]. */ NONE }

    /** The model's style by name; [Style.BOX] is a white card with a light border. */
    var style: Style
        get() = when {
            model.whiteColorLightBorder -> Style.BOX
            model.style == ContainerModel.STYLE_CARD -> Style.CARD
            model.style == ContainerModel.STYLE_WHITE_CARD -> Style.WHITE_CARD
            else -> Style.PLAIN
        }
        set(value) {
            model.style = when (value) {
                Style.PLAIN, Style.NONE -> ContainerModel.STYLE_PLAIN
                Style.CARD -> ContainerModel.STYLE_CARD
                Style.WHITE_CARD, Style.BOX -> ContainerModel.STYLE_WHITE_CARD
            }
            model.whiteColorLightBorder = value == Style.BOX
            if (hasView()) onRenderLayout()
        }

    // region live layout
    /** Spans the parent's whole width: as wide as the parent, no side margins. */
    fun setAsFullWidth(): ContainerComponent = withHorizontalMargins(0)

    /** Puts [component] beneath the others: it comes first, before every child added so far. */
    fun addBackgroundComponent(component: BaseComponent<*, *>): ContainerComponent {
        children.add(0, component)
        if (hasView()) {
            val view = component.createView(LayoutInflater.from(layout.context), layout)
            (view.parent as? ViewGroup)?.removeView(view)
            layout.addView(view, 0)
        }
        return this
    }
    // endregion

    /** Shows ([visible]) or hides the container. */
    fun setVisible(visible: Boolean): ContainerComponent {
        model.setVisible(visible)
        return this
    }
    // endregion

    companion object {
        @JvmStatic
        fun create(): ContainerComponent = ContainerComponent(ContainerModel())

        /** A card on the grey background. */
        @JvmStatic
        fun createCard(): ContainerComponent = ContainerComponent(ContainerModel().apply { style = ContainerModel.STYLE_CARD })

        /** A white card. */
        @JvmStatic
        fun createWhiteCard(): ContainerComponent = ContainerComponent(ContainerModel().apply { style = ContainerModel.STYLE_WHITE_CARD })
    }
}
