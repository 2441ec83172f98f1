/*
 * Builds the bar in code: a vertical root holding a horizontal bar over a one-pixel divider. In
 * the bar, the left column takes the width that the wrapped right column leaves free. colors()
 * picks the background and item colours, from the model's custom colour or from its style.
 * onRenderLayout applies them, with optional rounded top corners, fixed padding, a minimum height
 * and the divider. onPopulateView rebuilds both columns from the model's item maps, reusing each
 * item component keyed by its gutter model and dropping those the model no longer holds. The
 * attach methods insert the bar into a fragment and then render it.
 */
package com.syrino.android.ui.components.headers

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.syrino.android.R
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.subcomponent.title.BaseGutterItem
import com.syrino.android.ui.components.subcomponent.title.BaseGutterModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A screen's title bar: the model's left items (back or menu, then the title) at the start, its
 * right items at the end, coloured by the model's style, with an optional bottom divider. Each
 * item is a gutter component drawn from its gutter model; taps reach the item models' handlers.
 */
open class TitleComponent(model: TitleModel) : BaseComponent<TitleComponent, TitleModel>(model) {

    private lateinit var bar: LinearLayout
    private lateinit var left: LinearLayout
    private lateinit var right: LinearLayout
    private lateinit var divider: View
    /**
     * Item components keyed by their gutter model, so the same model keeps the same component
     * across populates.
     */
    private val items = mutableMapOf<BaseGutterModel<*>, BaseComponent<*, *>>()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply {
            id = R.id.title_bar
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        bar = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        left = LinearLayout(context).apply { id = R.id.title_left_items; gravity = Gravity.CENTER_VERTICAL }
        right = LinearLayout(context).apply { id = R.id.title_right_items; gravity = Gravity.CENTER_VERTICAL or Gravity.END }
        // Width 0 with weight 1 lets the left column take every pixel the right column does not
        // need, which pushes the right items to the end.
        bar.addView(left, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(right, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        divider = View(context)
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(divider, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
        return root
    }

    override fun onInitializeLayout(view: View) = detachRootViewClickListener()

    /** Background and item colours for the model's style. */
    private fun colors(): Pair<Int?, Int> {
        val context = viewContext
        // A custom background overrides colorStyle; its items are white when customLightContent is
        // set, and grey_1 otherwise.
        model.customBackgroundColor?.let { custom ->
            return custom.get(context) to if (model.customLightContent) Color.WHITE else context.getColor(R.color.grey_1)
        }
        return when (model.colorStyle) {
            TitleColorStyle.DEFAULT -> context.getColor(ifDarkLight(R.color.white, R.color.surface)) to
                context.getColor(ifDarkLight(R.color.grey_1, R.color.text_primary))
            TitleColorStyle.DEFAULT_DARK -> context.getColor(R.color.grey_1) to Color.WHITE
            TitleColorStyle.DEFAULT_LIGHT -> context.getColor(R.color.white) to context.getColor(R.color.grey_1)
            // No background drawable, so whatever lies behind shows through under white items.
            TitleColorStyle.DEFAULT_TRANSPARENT -> null to Color.WHITE
            TitleColorStyle.THEME -> themeContext.headerColor.get(context) to themeContext.textOnHeaderColor.get(context)
        }
    }

    override fun onRenderLayout() {
        val (background, foreground) = colors()
        // A corner style other than 1 gives radius 0, so the drawable has square corners.
        val radius = if (model.cornerStyle == 1) resolveDimen(R.dimen.pixel_8dp).toFloat() else 0f
        bar.background = background?.let { color ->
            GradientDrawable().apply {
                setColor(color)
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }
        }
        val pad = resolveDimen(R.dimen.pixel_6dp)
        bar.setPadding(pad, pad, pad, pad)
        bar.minimumHeight = resolveDimen(R.dimen.pixel_55dp)
        divider.visibility = if (model.hasBottomDivider) View.VISIBLE else View.GONE
        // The model's divider colour wins when it is set; otherwise the colour follows the dark or
        // light theme.
        divider.setBackgroundColor(model.bottomDividerColor?.get(viewContext) ?: viewContext.getColor(ifDarkLight(R.color.grey_6, R.color.border)))
        // This recolours only items that already exist; new ones get their colour in fill. An item
        // that is not a BaseGutterItem keeps its own colour.
        items.values.forEach { (it as? BaseGutterItem<*, *>)?.foregroundColor = foreground }
    }

    override fun onPopulateView() {
        // The colour is computed again here because fill creates new items that onRenderLayout
        // never reached.
        val (_, foreground) = colors()
        fill(left, model.leftItems.values, foreground)
        fill(right, model.rightItems.values, foreground)
    }

    private fun fill(column: LinearLayout, models: Collection<BaseGutterModel<*>>, foreground: Int) {
        // The column is rebuilt from scratch, so the views follow the order of the model's map
        // values.
        column.removeAllViews()
        models.forEach { itemModel ->
            val item = items.getOrPut(itemModel) { itemModel.createItem() }
            (item as? BaseGutterItem<*, *>)?.foregroundColor = foreground
            val view = item.createView(LayoutInflater.from(column.context), column)
            (view.parent as? ViewGroup)?.removeView(view)
            column.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Renders each item after it is in the column, so it draws with the foreground colour
            // just set.
            item.renderAndPopulate()
        }
        // Prunes against both maps, not just this column's, so filling the left column does not
        // drop cached right items before they are filled.
        items.keys.retainAll(model.leftItems.values.toSet() + model.rightItems.values.toSet())
    }

    /** Puts the bar on top of [fragment]: in its header column, or first in its root view. */
    fun attachToFragment(fragment: Any): TitleComponent {
        // In a FullComponentFragment the bar becomes the first header component.
        if (fragment is FullComponentFragment) {
            fragment.addHeaderComponent(0, this)
            return this
        }
        // Otherwise the bar goes first in the fragment's root view. It is not attached when the
        // object is not a Fragment or its view is null or is not a ViewGroup.
        val root = (fragment as? Fragment)?.view as? ViewGroup
        if (root != null) attachTo(root, 0)
        return this
    }

    /** Puts the bar in [container] (a view of [fragment]). */
    fun attachToFragment(@Suppress("UNUSED_PARAMETER") fragment: Any, container: View): TitleComponent {
        // A container that is not a ViewGroup leaves the bar unattached.
        val group = container as? ViewGroup ?: return this
        attachTo(group, -1)
        return this
    }

    private fun attachTo(group: ViewGroup, index: Int) {
        val view = createView(LayoutInflater.from(group.context), group)
        (view.parent as? ViewGroup)?.removeView(view)
        // Index -1 appends the bar after the container's existing children.
        if (index >= 0) group.addView(view, index) else group.addView(view)
        // Renders and populates after insertion, so the bar has its colours and items filled in
        // from the model.
        renderAndPopulate()
    }
}
