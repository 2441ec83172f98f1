/*
 * Builds the bullet row in code rather than from a layout file: a 16 dp image bullet, a text dot,
 * then the text filling the remaining width. onRenderLayout applies the style's text size and
 * colour and tints the image with the theme's button colour. onPopulateView then shows either the
 * image or the dot, never both.
 */
package com.syrino.android.ui.components

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows a [BulletTextModel]: the bullet (a dot, or the model's drawable) then the text. Style 1
 * is small grey text, 2 regular body text (benefit lists), others the default.
 */
class BulletTextComponent(model: BulletTextModel) : BaseComponent<BulletTextComponent, BulletTextModel>(model) {

    /**
     * Stays 0 unless setStyle changes it; any value other than 1 or 2 falls to the default branch,
     * 14 sp dark text.
     */
    private var style = 0
    /**
     * These are assigned in onCreateView; onRenderLayout and onPopulateView read them, so they
     * must not run before the view is created.
     */
    private lateinit var bullet: ImageView
    private lateinit var dot: TextView
    private lateinit var text: TextView

    /**
     * Stores the style and calls renderLayout, so the new text size and colour are applied.
     */
    fun setStyle(style: Int): BulletTextComponent {
        this.style = style
        return renderLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Side of the image bullet in pixels: at density 2.0 this is 32 px, which is 16 dp.
        val size = (16 * density).toInt()
        bullet = ImageView(context)
        dot = TextView(context).apply { text = "\u2022" }
        text = TextView(context)
        row.addView(bullet, LinearLayout.LayoutParams(size, size).apply { marginEnd = (8 * density).toInt() })
        row.addView(dot, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = (8 * density).toInt() })
        // Zero width with weight 1 gives the text all the width left after the bullet and the dot,
        // so long text wraps instead of pushing them out.
        row.addView(text, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        return row
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        when (style) {
            1 -> { text.textSize = 13f; text.setTextColor(Color.GRAY) }
            2 -> { text.textSize = 15f; text.setTextColor(Color.parseColor("#222226")) }
            else -> { text.textSize = 14f; text.setTextColor(Color.parseColor("#222226")) }
        }
        // The tint applies to any drawable set as the bullet, so a check mark takes the theme's
        // button colour.
        bullet.setColorFilter(themeContext.buttonColor.get(viewContext))
    }

    override fun onPopulateView() {
        text.text = model.text
        // A bulletRes of 0 means no drawable, so the dot stands in; exactly one of the two is
        // visible.
        val hasIcon = model.bulletRes != 0
        if (hasIcon) bullet.setImageResource(model.bulletRes)
        bullet.visibility = if (hasIcon) View.VISIBLE else View.GONE
        dot.visibility = if (hasIcon) View.GONE else View.VISIBLE
    }
}
