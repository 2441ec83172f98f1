/*
 * Draws a pill from a mutable BadgeModel. Almost every setter writes into the current model and
 * calls render(), which reapplies padding, background, title style, left icon, spinner and id from
 * the model each time. The setters change the model object itself, so a model handed to
 * setBadgeModel is altered by later calls. setRightIcon and toggleSpinner change the child views
 * directly and do not call render().
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.extensions.load
import com.syrino.android.models.view.BadgeModel

/**
 * A pill drawn from a [BadgeModel]: a left icon or round avatar, a title, an optional right icon
 * and a spinner, on a rounded background. Sizes go from 0 (small) to 3 (large).
 */
open class BadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val leftIcon = ImageView(context)
    private val titleView = CustomTextView(context)
    private val rightIcon = ImageView(context)
    private val spinner = SpinnerView(context).setSize(12)
    /**
     * 0 means no override, and render() then falls back to the avatar or icon size.
     */
    private var leftIconSizeOverride = 0
    /**
     * When set, this colour outlines the pill even if the model has no border.
     */
    private var rightBorderColor: MNColor? = null

    /** The model drawn; setting it redraws the badge. */
    @set:JvmName("assignBadgeModel")
    var badgeModel: BadgeModel = BadgeModel()
        set(value) {
            field = value
            render()
        }

    /** The background colour, over the model's. */
    var badgeColor: MNColor
        get() = badgeModel.backgroundColor
        set(value) {
            // This writes into the model in place instead of copying it, so the change stays with
            // that model.
            badgeModel.backgroundColor = value
            render()
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(leftIcon)
        addView(titleView)
        addView(rightIcon)
        addView(spinner)
        rightIcon.visibility = View.GONE
        spinner.visibility = View.GONE
        // render() can run here because badgeModel and the child views are initialised above, and
        // Kotlin runs initialisers in declaration order.
        render()
    }

    fun setBadgeModel(model: BadgeModel) { badgeModel = model }

    fun setText(text: String?) { badgeModel.title = MNString.fromString(text); render() }

    fun setTitle(text: String?) = setText(text)

    fun setTitle(text: MNString) { badgeModel.title = text; render() }

    /** The title text shown, resolved against this view's context. */
    var title: String
        @JvmName("getTitleText") get() = badgeModel.title.get(context)
        @JvmName("setTitleText") set(value) = setText(value)

    /**
     * An avatar with no size (0 or less) gets 24 dp; a size already set is kept.
     */
    fun setAvatarUrl(url: String?) { badgeModel.avatarUrl = url; badgeModel.avatarSize = badgeModel.avatarSize.takeIf { it > 0 } ?: 24; render() }

    /** Loads a thumbnail image as the left avatar. */
    fun loadThumbnail(url: String?) = setAvatarUrl(url)

    fun setLeftIconSizeOverride(sizeDp: Int) { leftIconSizeOverride = sizeDp; render() }

    fun setRightBorderColor(color: MNColor?) { rightBorderColor = color; render() }

    fun setSize(size: Int) { badgeModel.size = size; render() }

    /** Same as [setSize]. */
    fun setStyle(size: Int) = setSize(size)

    fun setFgColor(color: MNColor) { badgeModel.foregroundColor = color; render() }

    fun setBgColor(color: MNColor) { badgeColor = color }

    fun setRightIcon(@DrawableRes id: Int) {
        rightIcon.setImageResource(id)
        rightIcon.visibility = if (id != 0) View.VISIBLE else View.GONE
    }

    fun clearRightIcon() = setRightIcon(0)

    /**
     * The flag is also stored in the model, so the next render() keeps the spinner in the same
     * state.
     */
    fun toggleSpinner(show: Boolean) { badgeModel.showSpinner = show; spinner.visibility = if (show) View.VISIBLE else View.GONE }

    private fun dp(value: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private fun render() {
        val model = badgeModel
        // Sizes above 2, or below 0, fall to the else branch. Example: size 1 gives 4 dp top and
        // bottom and 8 dp left and right.
        val vertical = dp(when (model.size) { 0 -> 2; 1 -> 4; 2 -> 6; else -> 8 })
        val horizontal = dp(when (model.size) { 0 -> 6; 1 -> 8; 2 -> 12; else -> 14 })
        setPadding(horizontal, vertical, horizontal, vertical)
        // The pill has no background only when its colour is empty and it has no border.
        background = if (model.backgroundColor.isEmpty() && !model.hasBorder) null else GradientDrawable().apply {
            cornerRadius = dp(100).toFloat()
            setColor(model.backgroundColor.get(context))
            // rightBorderColor wins over the model. Otherwise the model's foreground colour is the
            // border only when hasBorder is set.
            val border = rightBorderColor ?: if (model.hasBorder) model.foregroundColor else null
            if (border != null) setStroke(dp(1), border.get(context))
        }
        val title = model.title.get(context)
        titleView.text = title
        titleView.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        // Sizes 0 and 1, and any negative size, use 12sp; larger sizes use 14sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (model.size <= 1) 12f else 14f)
        titleView.font = if (model.isBold) FontWeights.Bold else FontWeights.Medium
        titleView.setTextColor(model.foregroundColor)
        // The size is chosen in this order: the override, then the avatar size if there is an
        // avatar, then the model's icon size. Example: override 0 and an avatar of 24 gives 24 dp.
        val iconPx = dp(if (leftIconSizeOverride > 0) leftIconSizeOverride else if (model.hasAvatar()) model.avatarSize else model.iconSize)
        // The 4 dp gap after the icon is added only when there is a title to separate it from.
        leftIcon.layoutParams = LayoutParams(iconPx, iconPx).apply { if (title.isNotEmpty()) marginEnd = dp(4) }
        when {
            model.hasAvatar() -> {
                leftIcon.visibility = View.VISIBLE
                leftIcon.clearColorFilter()
                // Clipping to the oval background's outline shows the loaded picture as a circle.
                leftIcon.clipToOutline = true
                leftIcon.background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
                leftIcon.load(model.avatarUrl)
            }
            model.hasIcon() -> {
                leftIcon.visibility = View.VISIBLE
                leftIcon.background = null
                leftIcon.setImageResource(model.leftIcon)
                // Without a tint the filter is cleared, so a tint from an earlier model does not
                // stay on the new icon.
                model.iconTint?.let { leftIcon.setColorFilter(it.get(context)) } ?: leftIcon.clearColorFilter()
            }
            else -> leftIcon.visibility = View.GONE
        }
        spinner.visibility = if (model.showSpinner) View.VISIBLE else View.GONE
        // The model's id is applied only when the view has none yet, so an id set in XML is kept.
        if (model.viewId != 0 && id == View.NO_ID) id = model.viewId
    }
}
