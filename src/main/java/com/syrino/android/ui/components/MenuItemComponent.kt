/*
 * Renders one row of a menu list: an optional left icon or avatar, an optional left indicator, an
 * HTML title, and a right-hand slot holding an icon badge, a count, an indicator, a model badge or
 * a loading spinner. The model supplies the content and listeners. onPopulateView fills the views
 * from the model and ends by calling refreshRightItem, while onRenderLayout applies the colors
 * chosen by the current Style. The chainable setters only store presentation state that later
 * renders read, except setStyle, which re-renders by default. The spinner and the right-hand items
 * share one slot, so each rebuild of that slot clears all of them first.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.databinding.ComponentMenuItemBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.SpinnerView

/**
 * The view binding comes from a delegate that binds ComponentMenuItemBinding to rootView, and
 * every view access below goes through it.
 */
class MenuItemComponent(val model: MenuItemModel) : BaseComponent<MenuItemComponent, MenuItemModel>(model) {
    private val bindingDelegate = AutoComponentViewBinding<ComponentMenuItemBinding>(this) {
        ComponentMenuItemBinding.bind(rootView)
    }
    private val binding by bindingDelegate

    /**
     * The fields below are read only by onRenderLayout, onPopulateView and refreshRightItem.
     * Changing one through its setter shows nothing until one of those methods runs again.
     */
    private var style = Style.BACKGROUND_LIGHT
    private var leftIconStyle: LeftIconStyle = LeftIconStyle.DEFAULT
    private var bottomFadeOut = false
    /**
     * When true, the disabled title and icon colors are used even if the model itself is enabled.
     */
    private var textDisabled: Boolean = false
    private var titleMaxLines = 1

    override fun getLayoutResource() = R.layout.component_menu_item
    override fun onShowSpinner(showSpinner: Boolean) {
        super.onShowSpinner(showSpinner)

        when {
            showSpinner -> {
                // The spinner takes over the right slot, so the indicator and badge are removed
                // before it is shown. Hiding the spinner rebuilds the right item through
                // refreshRightItem, which also removes the spinner.
                ViewHelper.removeViews(
                    binding.rightIndicator,
                    binding.rightBadge
                )
                binding.spinner.visible()
            }
            else -> refreshRightItem()
        }
    }

    /**
     * Chooses the background, title, left icon, spinner and coachmark colors in onRenderLayout and
     * the right icon tint in refreshRightItem. Each _BOLD variant differs from its base style only
     * in setting a bold title font.
     */
    enum class Style {
        BACKGROUND_WHITE_G1,
        BACKGROUND_WHITE_G1_BOLD,
        BACKGROUND_WHITE_G4,
        BACKGROUND_WHITE_G4_BOLD,
        BACKGROUND_LIGHT,
        BACKGROUND_DARK,
        BACKGROUND_DARK_SETTINGS,
        BACKGROUND_GREY_2,
        BACKGROUND_C17,
        BACKGROUND_NETWORK,
        BACKGROUND_SPACE
    }

    /**
     * This is the tint onPopulateView applies to the left icon. DEFAULT leaves whatever tint the
     * icon already has.
     */
    enum class LeftIconStyle {
        DEFAULT,
        NETWORK_LINK,
        COLOR_5,
        GREY_3,
        GREY_5,
    }

    /*
    COMPONENT LIFECYCLE METHODS
     */
    override fun onInitializeLayout(view: View) {
        // The root's own click listener is removed and one listener is attached to the row and to
        // its title, avatar, icon and left indicator. The right badge area gets its own listener
        // further down.
        detachRootViewClickListener()
        attachViewClickListener(
            view,
            binding.title,
            binding.leftAvatar,
            binding.leftIcon,
            binding.leftIndicator
        )

        // A long press on the row or the title passes the menu to the model's optional
        // contextMenuListener. When the model has no listener, the callback is skipped.
        ViewHelper.setOnCreateContextMenuToViews(
            View.OnCreateContextMenuListener { menu, _, _ ->
                model.contextMenuListener?.invoke(this, menu)
            },
            view,
            binding.title
        )

        binding.rightBadgeClickGrabber.setOnClickListener {
            // Right item clicks are dropped while the component is locked. They are also dropped
            // when the model has no rightItemActionListener.
            if (isLocked) return@setOnClickListener
            model.rightItemActionListener?.onClickRightItem(this)
        }
    }

    override fun onPopulateView() {
        binding.run {
            // The icon wins when the model has both an icon and an avatar. If hasLeftItem is true
            // but neither check passes, neither view is touched.
            if (model.hasLeftItem()) {
                if (model.hasLeftIcon()) {
                    leftIcon.visible()
                    leftAvatar.gone()
                    leftIcon.setImageResource(model.leftIcon)
                    // onRenderLayout also paints leftIcon, so whichever of the two methods runs
                    // later decides the final tint.
                    when (leftIconStyle) {
                        LeftIconStyle.NETWORK_LINK -> leftIcon.paintColor(Network.current().theme.linkColor)
                        LeftIconStyle.GREY_3 -> leftIcon.paint(ifDarkLight(R.color.grey_3, R.color.semantic_placeholder))
                        LeftIconStyle.GREY_5 -> leftIcon.paint(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
                        LeftIconStyle.COLOR_5 -> leftIcon.paint(ifDarkLight(R.color.color_5, R.color.semantic_placeholder))
                        LeftIconStyle.DEFAULT -> {}
                    }
                } else if (model.hasLeftAvatar()) {
                    leftAvatar.visible()
                    leftIcon.gone()
                    leftAvatar.load(model.leftAvatar)
                }
            } else {
                // Without a left item both views are removed, and the title margin further down
                // drops to 0.
                ViewHelper.removeViews(
                    leftIcon,
                    leftAvatar
                )
            }

            // Without a left item, the indicator's left margin is defaultLeftMargin (10dp).
            if (model.isLeftIndicatorVisible) {
                leftIndicator.visible()

                //UX hack to indent the indicator
                val leftMargin = when {
                    model.hasLeftItem() -> resolveDimen(R.dimen.component_menu_item_side_margins) - 1065583396
                    else -> resolveDimen(defaultLeftMargin)
                }

                leftIndicator.setMargins(leftMargin, null, null, null)
            } else {
                leftIndicator.gone()
            }

            // Without a title, the previously set text is left as it was.
            if (model.hasTitle()) {
                title.setTextAsHtml(model.title)
            }

            // With a left item, the title is offset by titleLeftMargin (10dp). Otherwise it starts
            // at margin 0.
            val leftMargin = when {
                model.hasLeftItem() -> resolveDimen(titleLeftMargin)
                else -> 0 // no left item
            }

            title.setMargins(leftMargin, null, null, null)

            selectionBar.visible(model.isSelected)
            // The coachmark's visibility follows hasCoachMark on every populate. The check below
            // keeps an already running coachmark from being started again.
            coachmark.visible(model.hasCoachMark())
            //start the coach mark if it isn't already running
            if (model.hasCoachMark() && !coachmark.isStarted) {
                coachmark.start()
            }
        }

        // This runs after the left side and the title are filled. It also removes any spinner that
        // onShowSpinner showed.
        refreshRightItem()
    }

    override fun onRenderLayout() {
        // Every branch sets the background, spinner color and coachmark color. Title and left icon
        // colors depend on whether the row counts as enabled.
        when (style) {
            Style.BACKGROUND_WHITE_G1,
            Style.BACKGROUND_WHITE_G1_BOLD,
            Style.BACKGROUND_WHITE_G4,
            Style.BACKGROUND_WHITE_G4_BOLD -> {
                // Selection changes only the background shade. Title and icon colors follow the
                // enabled state alone.
                if (model.isSelected) {
                    rootView.setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_7, R.color.semantic_placeholder)))
                } else {
                    rootView.setBackgroundColor(resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder)))
                }

                binding.spinner.color = SpinnerView.Color.DARK

                // A row counts as enabled only if the model is enabled and setTextStyleDisabled
                // has not forced disabled styling. For example, an enabled model with textDisabled
                // true takes the else branch and gets a grey_2 or grey_5 title.
                if (model.isEnabled && !textDisabled) {
                    // The G1 or G4 part of the style name picks the grey pair used for the title.
                    when (style) {
                        Style.BACKGROUND_WHITE_G1,
                        Style.BACKGROUND_WHITE_G1_BOLD ->
                            binding.title.setTextColor(ifDarkLight(
                                MNColor.grey_1,
                                MNColor.textPrimaryColor
                            ))
                        else ->
                            binding.title.setTextColor(ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder))
                    }
                    binding.title.setTextAppearance(R.style.TextStyle3_Medium)
                    binding.leftIcon.paint(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
                } else {
                    binding.title.setTextAppearance(R.style.TextStyle3_Medium)
                    when (style) {
                        Style.BACKGROUND_WHITE_G1,
                        Style.BACKGROUND_WHITE_G1_BOLD ->
                            binding.title.setTextColor(ifDarkLight(
                                MNColor.grey_2,
                                MNColor.textPrimaryColor
                            ))
                        else ->
                            binding.title.setTextColor(ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder))
                    }

                    binding.leftIcon.paint(ifDarkLight(R.color.grey_6, R.color.semantic_placeholder))
                }

                // Only the _BOLD variants set a font here. The other styles leave the current font
                // as it is.
                if (style == Style.BACKGROUND_WHITE_G1_BOLD || style == Style.BACKGROUND_WHITE_G4_BOLD) {
                    binding.title.font = FontWeights.Bold
                }

                binding.coachmark.setColor(resolveColor(ifDarkLight(
                    R.color.grey_4,
                    R.color.semantic_placeholder
                )))
            }
            Style.BACKGROUND_LIGHT -> {
                if (model.isSelected) {
                    rootView.setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_8, R.color.semantic_placeholder)))
                } else {
                    rootView.setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_7, R.color.semantic_placeholder)))
                }

                binding.spinner.color = SpinnerView.Color.DARK

                if (model.isEnabled && !textDisabled) {
                    binding.title.setTextAppearance(R.style.TextStyle3_Medium)
                    binding.title.setTextColor(ifDarkLight(
                        MNColor.grey_1,
                        MNColor.textPrimaryColor))
                    binding.leftIcon.paint(ifDarkLight(R.color.grey_4, R.color.semantic_placeholder))
                } else {
                    binding.title.setTextAppearance(R.style.TextStyle3_Medium)
                    binding.title.setTextColor(ifDarkLight(
                        MNColor.grey_2,
                        MNColor.textPrimaryColor))
                    binding.leftIcon.paint(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
                }

                binding.coachmark.setColor(resolveColor(ifDarkLight(
                    R.color.grey_4,
                    R.color.semantic_placeholder
                )))
            }
            // DARK and DARK_SETTINGS share the same background, spinner, icon and coachmark
            // colors.
            Style.BACKGROUND_DARK, Style.BACKGROUND_DARK_SETTINGS -> {
                if (model.isSelected) {
                    rootView.setBackgroundColor(resolveColor(ifDarkLight(R.color.white_alpha10, R.color.semantic_placeholder)))
                } else {
                    rootView.setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)))
                }

                binding.spinner.color = SpinnerView.Color.LIGHT

                if (model.isEnabled && !textDisabled) {
                    binding.title.setTextAppearance(R.style.TextStyle3_Medium)
                    binding.title.setTextColor(ifDarkLight(
                        MNColor.white,
                        MNColor.textInvertedColor))
                    binding.leftIcon.paint(ifDarkLight(R.color.white, R.color.icon))
                } else {
                    binding.title.setTextAppearance(R.style.TextStyle3_Medium)
                    binding.title.setTextColorRes(ifDarkLight(R.color.grey_5, R.color.text_tertiary))
                    binding.leftIcon.paint(ifDarkLight(R.color.grey_5, R.color.icon_muted))
                }

                // DARK_SETTINGS overrides the shared branch afterwards. Its title is always 16dp
                // in grey_5 or text_tertiary, whether or not the row is enabled.
                if (style == Style.BACKGROUND_DARK_SETTINGS) {
                    binding.title.setTextSizeRes(R.dimen.pixel_16dp)
                    binding.title.setTextColorRes(ifDarkLight(R.color.grey_5, R.color.text_tertiary))
                }

                binding.coachmark.setColor(resolveColor(ifDarkLight(
                    R.color.white,
                    R.color.semantic_placeholder
                )))
            }
            Style.BACKGROUND_GREY_2 -> {
                if (model.isSelected) {
                    rootView.setBackgroundColor(resolveColor(ifDarkLight(R.color.white_alpha10, R.color.semantic_placeholder)))
                } else {
                    rootView.setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_2, R.color.semantic_placeholder)))
                }

                binding.spinner.color = SpinnerView.Color.LIGHT

                if (model.isEnabled && !textDisabled) {
                    binding.title.setTextAppearance(R.style.TextStyle3_Medium)
                    binding.title.setTextColor(ifDarkLight(
                        MNColor.white,
                        MNColor.textInvertedColor))
                    binding.leftIcon.paint(ifDarkLight(R.color.white, R.color.semantic_placeholder))
                } else {
                    // When disabled in this style, only the text appearance and the icon tint are
                    // changed. No title color is set.
                    binding.title.setTextAppearance(R.style.TextStyle3_Medium)
                    binding.leftIcon.paint(ifDarkLight(R.color.grey_5, R.color.icon_muted))
                }

                binding.coachmark.setColor(resolveColor(ifDarkLight(
                    R.color.white,
                    R.color.semantic_placeholder
                )))
            }
            Style.BACKGROUND_C17 -> {
                // C17 has no selected shade, so the background is the same whether or not the row
                // is selected.
                rootView.setBackgroundColor(resolveColor(ifDarkLight(R.color.color_17, R.color.semantic_placeholder)))

                binding.spinner.color = SpinnerView.Color.LIGHT

                if (model.isEnabled && !textDisabled) {
                    binding.title.setTextAppearance(R.style.TextStyle3_Medium)
                    binding.title.setTextColor(ifDarkLight(
                        MNColor.white,
                        MNColor.textInvertedColor))
                    binding.leftIcon.paint(ifDarkLight(R.color.white, R.color.icon_inverted))
                } else {
                    binding.title.setTextAppearance(R.style.TextStyle3_Medium)
                    binding.leftIcon.paint(ifDarkLight(R.color.grey_5, R.color.icon_muted))
                }

                binding.coachmark.setColor(resolveColor(ifDarkLight(
                    R.color.white,
                    R.color.semantic_placeholder
                )))
            }
            Style.BACKGROUND_NETWORK, Style.BACKGROUND_SPACE -> {
                // NETWORK takes its colors from the current network's theme, SPACE from this
                // component's themeContext. Both then follow the same steps.
                val themeData =
                    if (style == Style.BACKGROUND_NETWORK) {
                        Network.current().theme
                    } else {
                        themeContext
                    }

                val headerColor = themeData.headerColor
                val textColor =
                    if (model.isEnabled && !textDisabled) {
                        themeData.textOnHeaderColor
                    } else {
                        // The disabled text color is derived from the same theme text color, not
                        // taken from a fixed resource.
                        themeData.textOnHeaderColor.toDisabledColor()
                    }
                // A light header gets the dark spinner and a dark header the light one, so the
                // spinner contrasts with the background.
                val spinnerColor =
                    if (themeData.isHeaderColorLight) {
                        SpinnerView.Color.DARK
                    } else {
                        SpinnerView.Color.LIGHT
                    }

                rootView.setBackgroundColor(headerColor)
                binding.spinner.color = spinnerColor
                binding.title.setTextAppearance(R.style.TextStyle3_Medium)
                binding.title.setTextColor(textColor)
                binding.leftIcon.paintColor(textColor)
                // The coachmark receives the color resolved through textColor.get(this), not the
                // MNColor value itself.
                binding.coachmark.setColor(textColor.get(this))
            }
        }

        // These steps run for every style after the branch above.
        binding.selectionBar.setBackgroundColor(themeContext.linkColor)
        binding.leftIndicator.setInnerColorStyle(1)
        binding.title.maxLines = titleMaxLines
        binding.fadeOut.visible(bottomFadeOut)
    }


    /*
    EXPOSED METHODS
     */
    fun setDefaultMaxLines() = setTitleMaxLines(1)

    /**
     * Stored for the next onPopulateView. Like the other setters, it returns this for chaining.
     */
    fun setLeftIconStyle(leftStyle: LeftIconStyle) = apply { leftIconStyle = leftStyle }

    fun setStyle(style: Style) = setStyle(style, true)

    /**
     * With rerender false the style is only stored, so callers can chain several setters and
     * render once.
     */
    fun setStyle(style: Style, rerender: Boolean) = apply {
        this.style = style
        if (rerender) {
            renderAndPopulate()
        }
    }

    /**
     * This setter and the two after it only store a value. They take effect at the next render,
     * for example through setStyle.
     */
    fun setTextStyleDisabled(disabled: Boolean) = apply { this.textDisabled = disabled }

    fun setTitleMaxLines(maxLines: Int) = apply { this.titleMaxLines = maxLines }

    fun showBottomFadeOut(show: Boolean) = apply { this.bottomFadeOut = show }

    /*
    HELPER METHODS
     */
    private fun refreshRightItem() {
        // color stays MNColor.EMPTY unless the style branch below assigns one.
        val badge: BadgeModel
        var color = MNColor.EMPTY

        binding.run {
            // All three right-slot views are cleared first, so a model that no longer has a right
            // item shows an empty slot.
            ViewHelper.removeViews(
                rightIndicator,
                rightBadge,
                spinner
            )

            //first we check if there is something to even show
            if (!model.hasRightItem()) return

            //now lets check if the right item should be
            //rendered and which one should be rendered
            val rightItemFaded = model.isRightIconFaded
            // The checks run in order: icon, then count, then indicator. If none matches, the
            // model's rightBadge is shown, since hasRightItem was true.
            if (model.hasRightIcon()) {
                rightBadge.visible()

                when (style) {
                    Style.BACKGROUND_WHITE_G1,
                    Style.BACKGROUND_WHITE_G1_BOLD,
                    Style.BACKGROUND_WHITE_G4,
                    Style.BACKGROUND_WHITE_G4_BOLD,
                    Style.BACKGROUND_LIGHT -> {
                        color =
                            if (rightItemFaded)
                                ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)
                            else
                                ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)
                    }
                    // C17 uses the same right icon colors as DARK, although onRenderLayout handles
                    // the two styles separately.
                    Style.BACKGROUND_DARK, Style.BACKGROUND_C17 -> {
                        color =
                            if (rightItemFaded)
                                ifDarkLight(MNColor.white_alpha20, MNColor.semantic_placeholder)
                            else
                                ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                    }
                    // For these styles the badge is created with MNColor.EMPTY as its color.
                    Style.BACKGROUND_DARK_SETTINGS, Style.BACKGROUND_GREY_2, Style.BACKGROUND_NETWORK, Style.BACKGROUND_SPACE -> {
                        // skip color setting
                    }
                }

                badge = BadgeModel.createSimpleIconBadge(model.rightIcon, color)

                rightBadge.setBadgeModel(badge)
            } else if (model.hasRightCount()) {
                rightIndicator.visible()

                rightIndicator.setStyle(1)
                rightIndicator.setCount(model.rightCount)
            } else if (model.hasRightIndicator()) {
                rightIndicator.visible()

                rightIndicator.setInnerColorStyle(2)
                rightIndicator.themeContext = themeContext
                rightIndicator.setStyle(0)
            } else {
                rightBadge.visible()

                rightBadge.setBadgeModel(model.rightBadge)
            }
        }
    }

    companion object {
        /**
         * Both margins resolve to the same 10dp dimension. defaultLeftMargin places the indicator
         * when there is no left item, and titleLeftMargin offsets the title after a left item.
         */
        private val defaultLeftMargin = R.dimen.pixel_10dp
        private val titleLeftMargin = R.dimen.pixel_10dp
    }
}
