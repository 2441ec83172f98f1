/*
 * A button whose look comes from setButtonModel (the model's colours and size) or from
 * setButtonFromStyle (a fixed table of styles partly using the current network's theme). Both
 * write the background, the text colour, the icon tint and the spinner colour, so the one called
 * last decides those. setIcon moves the single icon view before or after the title. showSpinner
 * swaps the content for the spinner and blocks clicks while busy.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.models.view.ButtonViewModel

/**
 * A button laid out in XML: a title with an optional icon, drawn from a [ButtonViewModel]; a
 * spinner replaces the content while busy.
 */
class ButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val icon = ImageView(context).apply { visibility = View.GONE }
    private val textView = CustomTextView(context).apply { gravity = Gravity.CENTER }
    private val spinner = SpinnerView(context).apply { visibility = View.GONE }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addView(icon)
        // A width of 0 with weight 1 makes the title fill the space left by the icon and spinner,
        // and its text is centred in that space.
        addView(textView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(spinner)
    }

    /** Sets the title, colours and padding from [model]. */
    fun setButtonModel(model: ButtonViewModel) {
        setText(model.title)
        val text = model.textColor.get(context)
        textView.setTextColor(text)
        // The icon takes the text colour, so a later setIcon tint is replaced here.
        icon.setColorFilter(text)
        val fill = model.fillColor?.get(context)
        // With no fill colour the button has no background at all.
        background = if (fill == null) null else GradientDrawable().apply {
            cornerRadius = resources.getDimensionPixelSize(R.dimen.pixel_8dp).toFloat()
            setColor(fill)
        }
        // A light fill (luminance above 0.5) gets the dark spinner so it stays visible. Any other
        // fill, or no fill, gets the light one.
        spinner.color = if (fill != null && Color.luminance(fill) > 0.5f) SpinnerView.Color.DARK else SpinnerView.Color.LIGHT
        val vertical = resources.getDimensionPixelSize(
            when (model.size) { 0 -> R.dimen.pixel_16dp; 1 -> R.dimen.pixel_12dp; 2 -> R.dimen.pixel_8dp; else -> R.dimen.pixel_6dp }
        )
        // Horizontal padding is twice the vertical. Example: size 0 gives 16 dp top and bottom and
        // 32 dp left and right.
        setPadding(vertical * 2, vertical, vertical * 2, vertical)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (model.size >= 2) 14f else 16f)
    }

    fun setText(text: MNString?) {
        // A null title leaves the text empty.
        textView.text = text?.get(context) ?: ""
    }

    /** Shows [iconRes] tinted [tint]: LEFT before the title, RIGHT after it, else centred alone. */
    fun setIcon(@DrawableRes iconRes: Int, tint: MNColor, alignment: HorizontalAlignment) {
        icon.setImageResource(iconRes)
        icon.setColorFilter(tint.get(context))
        icon.visibility = View.VISIBLE
        removeView(icon)
        // After removeView the children are title and spinner, so index 1 puts the icon between
        // them and index 0 puts it before the title. Any alignment other than RIGHT takes index 0.
        addView(icon, if (alignment == HorizontalAlignment.RIGHT) 1 else 0)
        val gap = resources.getDimensionPixelSize(R.dimen.pixel_8dp)
        // New params replace the old ones, so only the margin facing the title stays set.
        icon.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            if (alignment == HorizontalAlignment.RIGHT) marginStart = gap else marginEnd = gap
        }
    }

    /** Colours the box and title for [style], in the current network's theme colours where it uses them. */
    fun setButtonFromStyle(style: ButtonStyle) {
        // The theme is read on each call, so the colours follow whichever network is current at
        // that moment.
        val theme = Network.current().theme
        val themeFill = theme.buttonColor.get(context)
        val themeText = theme.textOnButtonColor.get(context)
        val white = context.getColor(ifDarkLight(R.color.white, R.color.surface))
        val grey = context.getColor(ifDarkLight(R.color.grey_1, R.color.text_primary))
        val warning = context.getColor(R.color.text_warning)
        // fill colour (null: none), text colour, border colour (null: none)
        val (fill, text, border) = when (style) {
            ButtonStyle.DISABLED -> Triple(context.getColor(R.color.grey_6), context.getColor(R.color.grey_4), null)
            ButtonStyle.FILL_GREY_8 -> Triple(context.getColor(R.color.grey_8), grey, null)
            ButtonStyle.FILL_INTERMEDIATE -> Triple(warning, Color.WHITE, null)
            ButtonStyle.FILL_NETWORK_NO_MARGINS, ButtonStyle.FILL_SPACE, ButtonStyle.FILL_SPACE_NO_MARGINS,
            ButtonStyle.LIVE_BUTTON, ButtonStyle.PARTICIPANT_BUTTON -> Triple(themeFill, themeText, null)
            ButtonStyle.FILL_WHITE_NETWORK, ButtonStyle.FILL_WHITE_SPACE_SMALL -> Triple(white, themeFill, null)
            ButtonStyle.OUTLINE_INTERMEDIATE -> Triple(null, warning, warning)
            ButtonStyle.OUTLINE_SPACE -> Triple(null, themeFill, themeFill)
            ButtonStyle.OUTLINE_WHITE, ButtonStyle.PROFILE_FOLLOW_BUTTON -> Triple(null, Color.WHITE, Color.WHITE)
            ButtonStyle.TEXT_SPACE -> Triple(null, themeFill, null)
        }
        // Outline styles get a transparent fill under the stroke; styles with neither fill nor
        // border drop the background.
        background = if (fill == null && border == null) null else GradientDrawable().apply {
            cornerRadius = resources.getDimensionPixelSize(R.dimen.pixel_8dp).toFloat()
            setColor(fill ?: Color.TRANSPARENT)
            if (border != null) setStroke(resources.getDimensionPixelSize(R.dimen.pixel_1dp), border)
        }
        textView.setTextColor(text)
        icon.setColorFilter(text)
        // Outline and text styles have no fill, so they always get the light spinner.
        spinner.color = if (fill != null && Color.luminance(fill) > 0.5f) SpinnerView.Color.DARK else SpinnerView.Color.LIGHT
    }

    /** Sets the weight this button takes in a horizontal LinearLayout parent. */
    fun setLayoutParamsWeight(weight: Float) {
        // Nothing changes unless the parent gave LinearLayout params, since only those carry a
        // weight.
        val params = layoutParams as? LayoutParams ?: return
        params.weight = weight
        layoutParams = params
    }

    /** While [busy], the spinner replaces the icon and title and clicks are ignored. */
    fun showSpinner(busy: Boolean) {
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
        textView.visibility = if (busy) View.GONE else View.VISIBLE
        // The icon returns after busy only if setIcon gave it a drawable; otherwise it stays GONE.
        icon.visibility = if (busy || icon.drawable == null) View.GONE else View.VISIBLE
        isEnabled = !busy
        // Disabling and making the button unclickable together keep taps from reaching the click
        // listener while the spinner shows.
        isClickable = !busy
    }
}
