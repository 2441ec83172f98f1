/*
 * Binds a NavigationButtonModel to the views of an inflated layout. onInitializeLayout looks up
 * the views once, onRenderLayout sets colours, font and the disabled dimming, onPopulateView fills
 * text, badge, avatars, icon and count from the model, and onShowSpinner swaps the chevron for the
 * spinner while busy. The style field is read in all of them, so setStyle re-runs both render and
 * populate. The lateinit view fields must be assigned by onInitializeLayout before the other hooks
 * run. The companion factories build preset rows for the invite, profile and status styles.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.SpinnerView
import com.syrino.android.ui.views.StackedAvatarView

/**
 * A row that leads to another screen or runs an action (res/layout/component_navigation_button):
 * avatars or an icon, title and subtitle, badge, unread count, spinner while busy and a chevron.
 * [style] picks the look: [STYLE_DEFAULT], [STYLE_INVITE] (badge as a leading icon),
 * [STYLE_PROFILE] (a row on a profile), [STYLE_STATUS] (a small icon before the title).
 */
open class NavigationButtonComponent @JvmOverloads constructor(
    model: NavigationButtonModel = NavigationButtonModel(),
    var style: Int = STYLE_DEFAULT,
) : BaseComponent<NavigationButtonComponent, NavigationButtonModel>(model) {

    /**
     * Set only in onInitializeLayout; reading any of these views earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var leftBadge: BadgeView
    private lateinit var avatarsView: StackedAvatarView
    private lateinit var icon: ImageView
    private lateinit var title: CustomTextView
    private lateinit var subtitle: CustomTextView
    private lateinit var badge: BadgeView
    private lateinit var indicator: CustomTextView
    private lateinit var spinner: SpinnerView
    private lateinit var chevron: ImageView

    override fun getLayoutResource(): Int = R.layout.component_navigation_button

    override fun onInitializeLayout(view: View) {
        leftBadge = view.findViewById(R.id.nav_button_left_badge)
        avatarsView = view.findViewById(R.id.nav_button_avatars)
        icon = view.findViewById(R.id.nav_button_icon)
        title = view.findViewById(R.id.nav_button_title)
        subtitle = view.findViewById(R.id.nav_button_subtitle)
        badge = view.findViewById(R.id.nav_button_badge)
        indicator = view.findViewById(R.id.nav_button_indicator)
        spinner = view.findViewById(R.id.nav_button_spinner)
        chevron = view.findViewById(R.id.nav_button_chevron)
        // The spinner size is set once here and is never changed by render or populate.
        spinner.setSize(16)
    }

    /**
     * Style decides the title font (render) and the badge side and chevron (populate), so both
     * passes must run again after it changes.
     */
    fun setStyle(style: Int): NavigationButtonComponent {
        this.style = style
        return renderAndPopulate()
    }

    override fun onRenderLayout() {
        val context = viewContext
        // ifDarkLight chooses between the two colour resources; the chosen one is then resolved
        // against the view's context.
        title.setTextColor(context.getColor(ifDarkLight(R.color.grey_1, R.color.text_primary)))
        title.font = if (style == STYLE_INVITE) FontWeights.Medium else FontWeights.Regular
        subtitle.setTextColor(context.getColor(ifDarkLight(R.color.grey_4, R.color.text_secondary)))
        chevron.setColorFilter(context.getColor(R.color.grey_4))
        indicator.setTextColor(context.getColor(R.color.white))
        // A new rounded drawable is built on each render and filled with the theme's button
        // colour, so the count pill follows the current theme.
        indicator.background = GradientDrawable().apply {
            cornerRadius = resolveDimen(R.dimen.pixel_10dp).toFloat()
            setColor(themeContext.buttonColor.get(context))
        }
        // The enabled dimming is applied in render, not populate, so a change to isEnabled shows
        // only after a render pass.
        rootView.alpha = if (model.isEnabled) 1f else 0.5f
    }

    override fun onPopulateView() {
        title.text = model.titleText.get(viewContext)
        // A titleMaxLines of 0 or below still shows one line.
        title.maxLines = model.titleMaxLines.coerceAtLeast(1)
        subtitle.text = model.subtitleText.get(viewContext)
        // An empty subtitle is hidden so it leaves no blank line under the title.
        subtitle.visibility = if (model.subtitleText.isEmpty()) View.GONE else View.VISIBLE
        val badgeModel = model.badge
        val leading = style == STYLE_INVITE
        // At most one badge view shows: with a badge in STYLE_INVITE the left one is VISIBLE and
        // the trailing one GONE, the reverse in any other style, and both are GONE with no badge.
        leftBadge.visibility = if (badgeModel != null && leading) View.VISIBLE else View.GONE
        badge.visibility = if (badgeModel != null && !leading) View.VISIBLE else View.GONE
        if (badgeModel != null) (if (leading) leftBadge else badge).badgeModel = badgeModel
        // AvatarItems come first and URLs after them in one mixed list; e.g. 2 items and 1 URL
        // give 3 avatars in that order, and none hides the stack.
        val avatars: List<Any?> = model.avatars + model.avatarUrls
        avatarsView.visibility = if (avatars.isEmpty()) View.GONE else View.VISIBLE
        if (avatars.isNotEmpty()) avatarsView.setSize(StackedAvatarView.Size.MEDIUM).setAvatars(avatars)
        // An iconRes of 0 means no icon.
        icon.visibility = if (model.iconRes != 0) View.VISIBLE else View.GONE
        if (model.iconRes != 0) icon.setImageResource(model.iconRes)
        indicator.visibility = if (model.indicatorCount > 0) View.VISIBLE else View.GONE
        // The text is set even when hidden; a count of 0 or below is never shown.
        indicator.text = model.indicatorCount.toString()
        // Only STYLE_STATUS drops the chevron; STYLE_DEFAULT and STYLE_PROFILE are not told apart
        // anywhere in this class.
        chevron.visibility = if (style == STYLE_STATUS) View.GONE else View.VISIBLE
    }

    override fun onShowSpinner(busy: Boolean) {
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
        // The chevron gives way to the spinner while busy, and when busy ends the status style
        // still keeps it hidden.
        chevron.visibility = if (busy || style == STYLE_STATUS) View.GONE else View.VISIBLE
    }

    /** A busy row ignores taps. */
    override fun performClick() {
        // Taps reach the base click handling only while the model is not busy.
        if (!model.isBusy) super.performClick()
    }

    /**
     * Styles are plain ints; only STYLE_INVITE and STYLE_STATUS are compared against in this
     * class, so any other value draws like the default.
     */
    companion object {
        const val STYLE_DEFAULT = 0
        const val STYLE_INVITE = 1
        const val STYLE_PROFILE = 2
        const val STYLE_STATUS = 3

        /** A row of the invite screen: a leading icon badge, title and subtitle. */
        @JvmStatic
        fun forInvite(): NavigationButtonComponent = NavigationButtonComponent(NavigationButtonModel(), STYLE_INVITE)

        /** A row on a profile titled [title]; a tap runs [onClick]. */
        @JvmStatic
        @JvmOverloads
        fun forProfile(title: String, onClick: MNConsumer<in NavigationButtonModel>? = null): NavigationButtonComponent {
            val model = NavigationButtonModel().setTitle(MNString.fromString(title))
            // The click handler is set only when onClick is given; a null leaves the new model's
            // handler as it was.
            if (onClick != null) model.setOnClickHandler { onClick.accept(it) }
            return NavigationButtonComponent(model, STYLE_PROFILE).withDefaultHorizontalMargins()
        }

        /** A status row: [icon] before [title], no chevron. */
        @JvmStatic
        fun forStatus(title: String, icon: Int): NavigationButtonComponent =
            NavigationButtonComponent(NavigationButtonModel().setTitle(MNString.fromString(title)).setIconRes(icon), STYLE_STATUS)
    }
}
