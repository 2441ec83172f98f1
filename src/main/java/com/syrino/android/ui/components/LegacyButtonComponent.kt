/*
 * Draws the button entirely in code: a frame holding a horizontal box with an icon, a text and a
 * spinner. onRenderLayout turns the current style, the model's enabled state and its size into
 * colours, a rounded background, paddings and a width. onPopulateView fills in the title and icon
 * and hides the spinner. onShowSpinner swaps the content for the spinner while the button is busy.
 * The style starts as FILL_SPACE, and only setStyle changes it and redraws.
 */
package com.syrino.android.ui.components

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
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.SpinnerView

/**
 * The classic button: a text (and optional icon) in a box drawn by its [ButtonStyle]: filled,
 * outlined or bare text, in white, grey or the model's theme colours. A spinner replaces the
 * content while busy; a disabled button is greyed.
 */
open class LegacyButtonComponent @JvmOverloads constructor(model: LegacyButtonModel = LegacyButtonModel()) :
    BaseComponent<LegacyButtonComponent, LegacyButtonModel>(model) {

    var style: ButtonStyle = ButtonStyle.FILL_SPACE
        private set
    private lateinit var box: LinearLayout
    private lateinit var icon: ImageView
    lateinit var textView: CustomTextView
        private set
    private lateinit var spinner: SpinnerView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val frame = FrameLayout(context)
        frame.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        box = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER }
        icon = ImageView(context)
        textView = CustomTextView(context).apply { gravity = Gravity.CENTER }
        spinner = SpinnerView(context).setSize(20)
        box.addView(icon)
        box.addView(textView)
        box.addView(spinner)
        frame.addView(box, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return frame
    }

    override fun onInitializeLayout(view: View) {
        // Clicks move from the full-width frame to the inner box, so for a wrap-content box only
        // taps on the drawn button count.
        detachRootViewClickListener()
        attachViewClickListener(box)
    }

    override fun onRenderLayout() {
        val theme = themeContext
        val context = viewContext
        val white = context.getColor(ifDarkLight(R.color.white, R.color.surface))
        val grey = context.getColor(ifDarkLight(R.color.grey_1, R.color.text_primary))
        val themeFill = theme.buttonColor.get(context)
        val themeText = theme.textOnButtonColor.get(context)
        // fill colour (null: none), text colour, border colour (null: none)
        val (fill, text, border) = when (style) {
            ButtonStyle.DISABLED -> Triple(context.getColor(R.color.grey_6), context.getColor(R.color.grey_4), null)
            ButtonStyle.FILL_GREY_8 -> Triple(context.getColor(R.color.grey_8), grey, null)
            ButtonStyle.FILL_INTERMEDIATE -> Triple(context.getColor(R.color.text_warning), Color.WHITE, null)
            ButtonStyle.FILL_NETWORK_NO_MARGINS, ButtonStyle.FILL_SPACE, ButtonStyle.FILL_SPACE_NO_MARGINS,
            ButtonStyle.LIVE_BUTTON, ButtonStyle.PARTICIPANT_BUTTON -> Triple(themeFill, themeText, null)
            ButtonStyle.FILL_WHITE_NETWORK, ButtonStyle.FILL_WHITE_SPACE_SMALL -> Triple(white, themeFill, null)
            ButtonStyle.OUTLINE_INTERMEDIATE -> Triple(null, context.getColor(R.color.text_warning), context.getColor(R.color.text_warning))
            ButtonStyle.OUTLINE_SPACE -> Triple(null, themeFill, themeFill)
            ButtonStyle.OUTLINE_WHITE, ButtonStyle.PROFILE_FOLLOW_BUTTON -> Triple(null, Color.WHITE, Color.WHITE)
            ButtonStyle.TEXT_SPACE -> Triple(null, themeFill, null)
        }
        val enabled = model.isEnabled
        // Styles with neither fill nor border, such as TEXT_SPACE, get no background at all. The
        // others get a rounded 8dp shape. When disabled, its fill becomes grey_6 (only if the
        // style has a fill; outlines stay transparent) and its border becomes grey_5.
        box.background = if (fill == null && border == null) null else GradientDrawable().apply {
            cornerRadius = resolveDimen(R.dimen.pixel_8dp).toFloat()
            setColor(if (!enabled && fill != null) context.getColor(R.color.grey_6) else fill ?: Color.TRANSPARENT)
            if (border != null) setStroke(resolveDimen(R.dimen.pixel_1dp), if (enabled) border else context.getColor(R.color.grey_5))
        }
        // A disabled button greys its text, and the icon is tinted with that same colour.
        val textColor = if (enabled) text else context.getColor(R.color.grey_4)
        textView.setTextColor(textColor)
        if (model.hasIcon()) icon.setColorFilter(textColor)
        // A non-negative model size wins, and -1 defers to the style: the two narrow styles get 2,
        // all others 1. For example, FILL_SPACE at size -1 resolves to 1, giving 12dp vertical
        // padding, twice that horizontally, and 16sp text.
        val size = when {
            model.size >= 0 -> model.size
            style == ButtonStyle.FILL_WHITE_SPACE_SMALL || style == ButtonStyle.TEXT_SPACE -> 2
            else -> 1
        }
        // Any size above 2 maps to the 6dp padding.
        val vertical = resolveDimen(when (size) { 0 -> R.dimen.pixel_16dp; 1 -> R.dimen.pixel_12dp; 2 -> R.dimen.pixel_8dp; else -> R.dimen.pixel_6dp })
        // Bare text buttons get no side padding.
        val horizontal = if (style == ButtonStyle.TEXT_SPACE) 0 else vertical * 2
        box.setPadding(horizontal, vertical, horizontal, vertical)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (size >= 2) 14f else 16f)
        textView.font = FontWeights.Medium
        // The spinner contrasts with the style's fill, not the greyed disabled fill. It is dark on
        // a light fill, light on a dark fill, and dark when there is no fill.
        spinner.color = if (fill != null && isLight(fill)) SpinnerView.Color.DARK else if (fill != null) SpinnerView.Color.LIGHT else SpinnerView.Color.DARK
        // The cast holds because onCreateView adds the box to a FrameLayout.
        val params = box.layoutParams as FrameLayout.LayoutParams
        params.width = if (style == ButtonStyle.TEXT_SPACE || style == ButtonStyle.FILL_WHITE_SPACE_SMALL) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER_HORIZONTAL
        box.layoutParams = params
    }

    override fun onPopulateView() {
        textView.text = model.title.get(viewContext)
        icon.visibility = if (model.hasIcon()) View.VISIBLE else View.GONE
        if (model.hasIcon()) {
            icon.setImageResource(model.iconRes)
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, model.iconSize.toFloat(), viewContext.resources.displayMetrics).toInt()
            icon.layoutParams = LinearLayout.LayoutParams(px, px).apply { marginEnd = if (model.title.isEmpty()) 0 else resolveDimen(R.dimen.pixel_8dp) }
        }
        // An empty title leaves an icon-only button, and the icon's end margin is dropped to 0 for
        // it.
        textView.visibility = if (model.title.isEmpty()) View.GONE else View.VISIBLE
        box.isEnabled = model.isEnabled
        // Each populate ends with the spinner hidden; a busy state appears only through
        // onShowSpinner.
        spinner.visibility = View.GONE
    }

    override fun onShowSpinner(busy: Boolean) {
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the text's space, so a wrap-content button does not
        // shrink while the spinner shows.
        textView.visibility = if (busy) View.INVISIBLE else if (model.title.isEmpty()) View.GONE else View.VISIBLE
        if (busy) icon.visibility = View.GONE else if (model.hasIcon()) icon.visibility = View.VISIBLE
    }

    /** A locked or busy button ignores taps. */
    override fun performClick() {
        // A busy model swallows the tap before the base click handling runs.
        if (model.isBusy) return
        super.performClick()
    }

    /** Changes the look and redraws. */
    fun setStyle(style: ButtonStyle): LegacyButtonComponent {
        this.style = style
        // Only FILL_SPACE and OUTLINE_SPACE add the default horizontal margins; nothing here takes
        // them off again.
        if (style == ButtonStyle.FILL_SPACE || style == ButtonStyle.OUTLINE_SPACE) withDefaultHorizontalMargins()
        return renderAndPopulate()
    }

    /** Taps call [listener] with this component. */
    fun setOnClickListener(listener: MNConsumer<LegacyButtonComponent>): LegacyButtonComponent {
        model.setOnClickHandler { listener.accept(this) }
        return this
    }

    /**
     * Weighs the 0–255 channels by perceived brightness, and a result above 160 counts as light.
     * Pure yellow (255,255,0) gives 76.2 + 149.7 = 225.9, so it is light. Pure blue gives 29.1, so
     * it is dark.
     */
    private fun isLight(color: Int): Boolean =
        (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) > 160

    companion object {
        /**
         * Each factory builds a fresh model with the title and applies the style, so the button is
         * drawn and given its margins before first use. The Int and String forms wrap their
         * argument in an MNString and delegate here.
         */
        @JvmStatic
        fun create(title: MNString, style: ButtonStyle): LegacyButtonComponent =
            LegacyButtonComponent(LegacyButtonModel().setTitle(title)).setStyle(style)

        @JvmStatic
        fun create(@StringRes title: Int, style: ButtonStyle): LegacyButtonComponent = create(MNString.fromStringRes(title), style)

        @JvmStatic
        fun create(title: String, style: ButtonStyle): LegacyButtonComponent = create(MNString.fromString(title), style)
    }
}
