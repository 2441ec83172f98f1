/*
 * Builds a view button as a frame holding a box of icon, label and spinner. On each render the
 * padding, text size, colours, width and anchoring are worked out from the model and its style.
 * The text and icon are filled in from the model separately, so a busy state can hide them and
 * restore them later. The views are lateinit and are created with the frame, so rendering,
 * populating and spinner calls must come after it.
 */
package com.syrino.android.app.component.button

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IconWords
import com.syrino.android.ui.views.SpinnerView

/**
 * A button built in code: icon and text in a rounded box coloured by the model's style (or the
 * theme's button colour), a spinner in place of the content while busy, greyed while disabled.
 */
open class ButtonComponent(model: ButtonModel) : BaseComponent<ButtonComponent, ButtonModel>(model),
    androidx.lifecycle.LifecycleOwner {

    // region lifecycle
    /**
     * The button's own lifecycle, for work a tap starts (lifecycleScope): resumed while the
     * button exists, so that work runs to its end even if the row is redrawn meanwhile.
     */
    private val buttonLifecycle = androidx.lifecycle.LifecycleRegistry.createUnsafe(this).apply {
        // The state goes straight to RESUMED when the button is created, so lifecycle-bound work
        // starts at once; nothing in this class lowers it.
        currentState = androidx.lifecycle.Lifecycle.State.RESUMED
    }
    override val lifecycle: androidx.lifecycle.Lifecycle get() = buttonLifecycle
    // endregion

    private lateinit var box: LinearLayout
    private lateinit var icon: ImageView
    /** The label of the button. */
    lateinit var textView: CustomTextView
        private set
    private lateinit var spinner: SpinnerView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val frame = FrameLayout(context)
        // The frame spans the full width and wraps its height; the box's own width is set later in
        // onRenderLayout.
        frame.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        box = LinearLayout(context).apply {
            id = R.id.button_box
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        icon = ImageView(context)
        textView = CustomTextView(context).apply { id = R.id.button_text }
        spinner = SpinnerView(context).setSize(20)
        box.addView(icon)
        box.addView(textView)
        box.addView(spinner)
        frame.addView(box, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return frame
    }

    override fun onInitializeLayout(view: View) {
        // Taps land on the box, the visible button.
        detachRootViewClickListener()
        // The frame is full width while the box may wrap, so without this a tap on the empty frame
        // beside the button would also count.
        attachViewClickListener(box)
    }

    override fun onRenderLayout() {
        val style = model.componentStyle
        // A negative model size (the default is -1) falls back to the style's size. For example,
        // size 1 gives the 12dp padding resource, doubled on the sides, and 16sp text.
        val size = if (model.size >= 0) model.size else style.buttonSize
        val padding = when (size) { 0 -> R.dimen.pixel_16dp; 1 -> R.dimen.pixel_12dp; 2 -> R.dimen.pixel_8dp; else -> R.dimen.pixel_6dp }
        val vertical = resolveDimen(padding)
        box.setPadding(vertical * 2, vertical, vertical * 2, vertical)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (size >= 2) 14f else 16f)
        // An icon's word sits small under the icon.
        box.orientation = if (iconWord() != 0) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        // This runs after the size rules above, so its padding (half at the bottom) and 10sp text
        // replace theirs.
        if (iconWord() != 0) {
            box.setPadding(vertical, vertical, vertical, vertical / 2)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        }
        textView.font = if (style.isBold) FontWeights.Bold else FontWeights.Medium
        val theme = themeContext
        // Disabled wins over a style colour, and a style colour wins over the theme; the text
        // colour below uses the same order.
        val background = when {
            !model.isEnabled -> style.disabledBackgroundColor.get(viewContext)
            style.backgroundColor != null -> style.backgroundColor!!.get(viewContext)
            else -> theme.buttonColor.get(viewContext)
        }
        val text = when {
            !model.isEnabled -> style.disabledTextColor.get(viewContext)
            style.textColor != null -> style.textColor!!.get(viewContext)
            else -> theme.textOnButtonColor.get(viewContext)
        }
        box.background = GradientDrawable().apply {
            cornerRadius = resolveDimen(R.dimen.pixel_8dp).toFloat()
            setColor(background)
        }
        textView.setTextColor(text)
        // The icon is tinted with the text colour so the two match.
        icon.setColorFilter(text)
        (icon.layoutParams as? LinearLayout.LayoutParams)?.marginEnd = if (iconWord() != 0) 0 else style.iconTextPadding.get(viewContext)
        spinner.color = if (isLight(background)) SpinnerView.Color.DARK else SpinnerView.Color.LIGHT
        val params = box.layoutParams as FrameLayout.LayoutParams
        // Only a FILL-anchored button without wrap-content spans the row; LEFT, CENTER and RIGHT
        // anchors wrap even when wrap-content was never set.
        params.width = if (model.isWrapContentWidth || model.horizontalAnchor != HorizontalAlignment.FILL) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        params.gravity = model.horizontalAnchor.gravity
        // Assigning the params back applies the changed width and gravity.
        box.layoutParams = params
    }

    override fun onPopulateView() {
        val word = iconWord()
        // The icon's word takes over only when the model's text is empty, so a set text is never
        // replaced.
        textView.text = if (word != 0) viewContext.getString(word) else model.buttonText.get(viewContext)
        // Empty text collapses the label, so an icon-only button has no gap beside the icon.
        textView.visibility = if (textView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (model.hasIcon()) icon.setImageResource(model.iconResId)
        icon.visibility = if (model.hasIcon()) View.VISIBLE else View.GONE
        box.isEnabled = model.isEnabled
    }

    override fun onShowSpinner(busy: Boolean) {
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
        if (busy) {
            // INVISIBLE keeps the label's space, so the box does not shrink around the spinner.
            textView.visibility = View.INVISIBLE
            icon.visibility = View.GONE
        } else {
            // When busy ends, the text and icon visibility are rebuilt from the model.
            onPopulateView()
        }
    }

    /** A button with an icon and no text shows the icon's word (0: none). */
    private fun iconWord(): Int = if (model.buttonText.isEmpty() && model.hasIcon()) IconWords.of(model.iconResId) else 0

    private fun parse(hex: String?): Int? =
        hex?.takeIf { it.isNotBlank() }?.let { runCatching { Color.parseColor(if (it.startsWith("#")) it else "#$it") }.getOrNull() }

    /**
     * Weighted brightness on a 0–255 scale. White gives 255, above 160, so it is light and gets
     * the dark spinner; black gives 0 and gets the light spinner.
     */
    private fun isLight(color: Int): Boolean =
        (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) > 160
}
