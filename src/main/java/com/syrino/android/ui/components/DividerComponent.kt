/*
 * Draws a divider as a FrameLayout holding a single child view that acts as the line. The line is
 * created in onCreateView with zero height. onRenderLayout then sizes it from the model: the
 * height comes from a dimension resource, the width from an optional MNDimen or the full width,
 * and optional 16dp side margins are applied. It also fills the line with the model's colour.
 * There is nothing to populate, because every value is applied when the layout is rendered.
 */
package com.syrino.android.ui.components

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A horizontal line or a blank vertical space between components. */
open class DividerComponent(model: DividerModel) : BaseComponent<DividerComponent, DividerModel>(model) {

    /**
     * Set in onCreateView, which must run before onRenderLayout reads it.
     */
    private lateinit var line: View

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val frame = FrameLayout(inflater.context)
        frame.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        line = View(inflater.context)
        // Starts at zero height; onRenderLayout sets the real size, and the gravity centres the
        // line when a fixed width is narrower than the frame.
        frame.addView(line, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.CENTER_HORIZONTAL))
        return frame
    }

    override fun onInitializeLayout(view: View) = detachRootViewClickListener()

    override fun onRenderLayout() {
        val params = line.layoutParams as FrameLayout.LayoutParams
        // Turns the model's dimension resource into pixels; the model's default is pixel_1dp.
        params.height = resolveDimen(model.height)
        // A null width makes the line fill the row.
        params.width = model.width?.get(viewContext) ?: ViewGroup.LayoutParams.MATCH_PARENT
        // Applies the same margin on both sides, 16dp or none.
        val side = if (model.hasSideMargins) resolveDimen(R.dimen.pixel_16dp) else 0
        params.leftMargin = side
        params.rightMargin = side
        line.layoutParams = params
        // The colour is resolved against the view's context on each render.
        line.setBackgroundColor(model.color.get(viewContext))
    }

    override fun onPopulateView() = Unit

    companion object {
        /** A 1 px line of [color], inset from the sides when [withMargins]. */
        @JvmStatic
        fun separator(color: MNColor, withMargins: Boolean = false): DividerComponent =
            DividerComponent(DividerModel().apply { this.color = color; hasSideMargins = withMargins })

        /** A full-width line [height] high. */
        @JvmStatic
        fun separator(@DimenRes height: Int, color: MNColor): DividerComponent =
            DividerComponent(DividerModel().apply { this.height = height; this.color = color })

        /** Blank space [height] high. */
        @JvmStatic
        fun spaceDivider(@DimenRes height: Int): DividerComponent = DividerComponent(DividerModel().apply { this.height = height })

        /**
         * Short forms of spaceDivider for blank spaces of 10, 20 and 40 dp.
         */
        @JvmStatic fun spaceDivider10dp(): DividerComponent = spaceDivider(R.dimen.pixel_10dp)
        @JvmStatic fun spaceDivider20dp(): DividerComponent = spaceDivider(R.dimen.pixel_20dp)
        @JvmStatic fun spaceDivider40dp(): DividerComponent = spaceDivider(R.dimen.pixel_40dp)
    }
}
