/*
 * Shows one block of text, plain or HTML, in a view holding a text view, a loading spinner and a
 * coach mark, with its content and look taken from a TextModel. The companion factories build the
 * model with its text, style, optional override color, optional semantic style and color,
 * alignment and click handler. onRenderLayout first resets a few text view properties, then
 * applies the typography, colors, margins and gravity for model.style, and applies the override
 * color last. onPopulateView writes the text, line limit and autosizing, styles the spinner and
 * places the coach mark just after the measured end of the text. onShowSpinner swaps the text and
 * the spinner while busy, and link taps inside HTML text go to linkClickHandler together with this
 * component.
 */
package com.syrino.android.ui.components

import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.databinding.ComponentBodyTextBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.enableAutosizing
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent
import com.syrino.android.ui.utils.ViewHelper
import timber.log.Timber

/**
 * Drives a view inflated from R.layout.component_body_text using the TextModel passed to the base
 * class. The base class supplies model, rootView, the theme context and the lifecycle hooks
 * overridden here. HorizontalAlignableComponent is met through setHorizontalAlignment, which
 * returns this so calls can be chained.
 */
class TextComponent(model: TextModel) :
	BaseComponent<TextComponent, TextModel>(model),
	HorizontalAlignableComponent<TextComponent>
{

	/**
	 * The generated binding is bound to rootView, so rootView must be the view inflated from
	 * getLayoutResource(); otherwise the bind call cannot find bodyTextview, spinner and
	 * coachmark.
	 */
	private val binding by AutoComponentViewBinding(this) { ComponentBodyTextBinding.bind(rootView) }

	/**
	 * Read again on every link tap by the listener set in onInitializeLayout, so it can be
	 * assigned before or after layout initialisation. While it is null, link taps are ignored
	 * because of the safe call.
	 */
	var linkClickHandler: MNBiConsumer<TextComponent, LinkInfo>? = null
	/**
	 * The setter gets a different JVM name so it does not share the name setHorizontalAlignment
	 * with the chaining override further down, which takes the same Int parameter but returns
	 * TextComponent.
	 */
	@set:JvmName("assignHorizontalAlignment")
	var horizontalAlignment: Int = 0

	/**
	 * The layout that the binding delegate expects; bodyTextview, spinner and coachmark must all
	 * exist in it.
	 */
	override fun getLayoutResource(): Int = R.layout.component_body_text

	// Maps the horizontal alignment (0, 1, 2) to a text gravity
	private val alignment: Int
		get() = when (horizontalAlignment) {
			// Only style branches that assign gravity = alignment read this value. Styles such as
			// FOOTNOTE, PRIVACY_POLICY and TERMS_OF_USE set a fixed gravity and ignore
			// horizontalAlignment.
			0 -> Gravity.LEFT
			1 -> Gravity.CENTER
			2 -> Gravity.RIGHT
			else -> {
				// Any other value, for example 3 or -1, logs a warning and returns 0. In Android,
				// 0 is Gravity.NO_GRAVITY, so the text view falls back to its default placement
				// instead of failing.
				Timber.w("Alignment %d not implemented!", horizontalAlignment)
				0
			}
		}

	/**
	 * Runs on the freshly inflated view and wires both kinds of taps.
	 */
	override fun onInitializeLayout(view: View) {
		// Plain taps on the text view go through the base class click wiring. Link taps are
		// handled separately below.
		attachViewClickListener(binding.bodyTextview)
		// The lambda looks up linkClickHandler when a link is tapped, not when the listener is
		// set, so a handler assigned later through setOnLinkClickedListener still receives taps.
		binding.bodyTextview.setOnLinkClickedListener { linkInfo: LinkInfo -> linkClickHandler?.accept(this, linkInfo) }
	}

	/**
	 * Pushes model content into the views: the text, the line limit and autosizing when the model
	 * has text, then the spinner size and color, then the coach mark visibility and position.
	 * Styling that depends on model.style lives in onRenderLayout instead.
	 */
	override fun onPopulateView() {
		// When the model has no text, the text view's content, maxLines and autosizing are left
		// exactly as they were. Whether the view is shown at all is decided in onShowSpinner.
		if (model.hasText()) {
			// The text is resolved against this component. The coach mark block resolves it again
			// on its own to measure its width.
			val text = model.text.get(this)

			when {
				// HTML text needs the link theming set up before setTextAsHtml, so the links it
				// creates pick up the theme. The model's flags decide whether links use the theme
				// and whether they can be tapped.
				model.isHtmlText -> {
					binding.bodyTextview.setThemeForLinks(getThemeContext())
					binding.bodyTextview.useThemeForLinks(model.useThemeForLinks)
					binding.bodyTextview.setTextAsHtml(text, model.isHtmlLinkClickEnabled)
				}
				else -> {
					// Plain text is set as-is, so no link tap callback can fire for it.
					binding.bodyTextview.text = text
				}
			}

			// Only a model that has a max line count changes maxLines; otherwise the value set in
			// onRenderLayout (Int.MAX_VALUE, or 1 for single-line styles) stays in force.
			if (model.hasMaxLines()) binding.bodyTextview.maxLines = model.maxLines
			// Autosizing is switched on or off every time the view is populated, so turning the
			// model flag off also turns autosizing off on a reused view.
			binding.bodyTextview.enableAutosizing(model.isAutosizeEnabled)
		}

		// The spinner's size and color are applied even when there is no text; only its visibility
		// is handled by onShowSpinner.
		binding.spinner.setSize(model.spinnerSize)
		binding.spinner.setColor(model.spinnerColor)

		// Hides the coach mark when the model has none, so a reused view does not keep showing an
		// earlier one.
		ViewHelper.toggleViews(model.hasCoachMark(), binding.coachmark)

		if (model.hasCoachMark()) {
			// The text is measured as one unbroken run with the paint's current size. For example,
			// if bodyTextview.left is 20 px and the text measures 150 px wide, the coach mark gets
			// a first margin value of 170 px and sits just after the end of the text. Without text
			// the empty string measures 0, so the margin equals bodyTextview.left.
			val bound = Rect()
			(if (model.hasText()) model.text.get(this) else String.empty()).let { textString ->
				binding.bodyTextview.paint.getTextBounds(textString, 0, textString.length, bound)
				// Null is passed for the other three margin values; only the first is computed
				// from the measurement.
				ViewHelper.alterMargins(binding.coachmark, binding.bodyTextview.left + bound.width(), null, null, null)
			}
			// start() is called only when the coach mark is not already started, so populating the
			// view again does not call start on one that is running.
			if (!binding.coachmark.isStarted) {
				binding.coachmark.start()
			}
		}
	}

	/**
	 * Applies the look for model.style. The first four assignments undo properties that some
	 * branches set, so that a style which does not touch them gets the defaults. For example,
	 * MENU_SECONDARY_TITLE turns on all caps and the dark footnote styles set alpha to 0.3.
	 * Gravity, ellipsize, margins, padding, line spacing and the text view's own background are
	 * not reset here, so any branch that depends on them must set them itself.
	 */
	override fun onRenderLayout() {
		binding.bodyTextview.isAllCaps = false
		// After this, end ellipsizing in styles such as ARTICLE_TITLE only shows when a smaller
		// maxLines is set, either by onPopulateView from the model or by a single-line branch.
		binding.bodyTextview.maxLines = Int.MAX_VALUE
		binding.bodyTextview.alpha = 1f
		rootView.background = null
		// Both values are dimension resource IDs, not pixel sizes, so they are only passed to the
		// *Res helpers, which resolve them.
		val rootMargin = R.dimen.pixel_20dp
		val bottomPadding = R.dimen.pixel_10dp

		// The model's style alone picks the branch. Each branch applies a text appearance first,
		// so the calls after it (colors, size, gravity) override whatever that appearance set.
		when (model.style) {
			// Large bold title using the light or dark color for the theme, truncated at the end.
			// Its margins come from resources passed in the last two margin slots.
			TextStyle.ARTICLE_TITLE -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Bold)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
				ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, R.dimen.pixel_40dp, R.dimen.pixel_15dp)
			}

			// Same pattern as ARTICLE_TITLE with a smaller appearance. The margins are set with
			// raw pixel zeros through alterMargins, not with resources.
			TextStyle.ARTICLE_TITLE_NO_MARGINS -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Bold)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
				ViewHelper.alterMargins(binding.bodyTextview, null, null, 0, 0)
			}

			// Uses the ARTICLE_TITLE appearance but the zero margins of the NO_MARGINS variant.
			TextStyle.ARTICLE_TITLE_DETAIL_NO_MARGINS -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Bold)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
				ViewHelper.alterMargins(binding.bodyTextview, null, null, 0, 0)
			}

			// The color comes from the theme of Network.current(), not from this component's theme
			// context.
			TextStyle.SUBTEXT_NETWORK -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
				binding.bodyTextview.setTextColor(Network.current().theme.getLinkColor())
				ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, null, bottomPadding)
				// This branch returns at once, so the overrideTextColor step at the end of the
				// method is not reached for SUBTEXT_NETWORK.
				return
			}

			// Same as SUBTEXT_NETWORK, but the link color comes from the component's theme
			// context, and control goes on to the override color step.
			TextStyle.SUBTEXT_SPACE -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
				binding.bodyTextview.setTextColor(getThemeContext().getLinkColor())
				ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, null, bottomPadding)
			}

			// Bold subtext with a bottom margin taken from the bottomPadding resource.
			TextStyle.SUBTEXT_GREY_1 -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, null, bottomPadding)
			}

			TextStyle.SUBTEXT_GREY_5 -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
				binding.bodyTextview.applyTextColors(
					lightThemeColor = MNColor.grey_5,
					darkThemeColor = MNColor.textTertiaryColor
				)
				ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, null, bottomPadding)
			}

			// Gravity is fixed at CENTER_HORIZONTAL, and the text size resource is applied after
			// the appearance so it replaces the appearance's size.
			TextStyle.FOOTNOTE -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_5,
						darkThemeColor = MNColor.textTertiaryColor
					)
				binding.bodyTextview.gravity = Gravity.CENTER_HORIZONTAL
				binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
			}

			// The light color (white) or the inverted color, at 30% opacity. Because alpha is
			// reset to 1f at the top of the method, the 0.3f does not stack across renders.
			TextStyle.FOOTNOTE_DARK -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.alpha = 0.3f
				binding.bodyTextview.gravity = Gravity.CENTER_HORIZONTAL
				binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
			}

			// Right-aligned small print. The bottomPadding resource is used as padding in the
			// second slot here, not as a margin.
			TextStyle.PRIVACY_POLICY -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_5,
						darkThemeColor = MNColor.textTertiaryColor
					)
				binding.bodyTextview.gravity = Gravity.RIGHT
				ViewHelper.alterPaddingRes(binding.bodyTextview, null, bottomPadding, null, null)
				binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
			}

			// The PRIVACY_POLICY layout with the faded white/inverted colors of FOOTNOTE_DARK.
			TextStyle.PRIVACY_POLICY_DARK -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.alpha = 0.3f
				binding.bodyTextview.gravity = Gravity.RIGHT
				ViewHelper.alterPaddingRes(binding.bodyTextview, null, bottomPadding, null, null)
				binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
			}

			// Left-aligned small print. The bottomPadding resource goes in the first padding slot,
			// the mirror of PRIVACY_POLICY.
			TextStyle.TERMS_OF_USE -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_5,
						darkThemeColor = MNColor.textTertiaryColor
					)
				binding.bodyTextview.gravity = Gravity.LEFT
				ViewHelper.alterPaddingRes(binding.bodyTextview, bottomPadding, null, null, null)
				binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
			}

			// The TERMS_OF_USE layout with faded white/inverted colors.
			TextStyle.TERMS_OF_USE_DARK -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.alpha = 0.3f
				binding.bodyTextview.gravity = Gravity.LEFT
				ViewHelper.alterPaddingRes(binding.bodyTextview, bottomPadding, null, null, null)
				binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
			}

			// Uses an all-caps appearance, and its margins are given by resource in the last two
			// slots.
			TextStyle.HINT_GREY_4 -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Bold_AllCaps)
				binding.bodyTextview.applyTextColors(
					lightThemeColor = MNColor.grey_4,
					darkThemeColor = MNColor.textTertiaryColor
				)
				ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, R.dimen.pixel_2dp, R.dimen.pixel_0dp)
			}

			// All caps is switched on directly rather than through the appearance. The reset at
			// the top of the method turns it off again for the next style. The rootMargin and
			// bottomPadding resources fill the first and last margin slots.
			TextStyle.MENU_SECONDARY_TITLE -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Bold)
				binding.bodyTextview.applyTextColors(
					lightThemeColor = MNColor.white,
					darkThemeColor = MNColor.textInvertedColor
				)
				binding.bodyTextview.isAllCaps = true
				binding.bodyTextview.alpha = 0.6f
				ViewHelper.alterMarginsRes(binding.bodyTextview, rootMargin, null, null, bottomPadding)
			}

			// Uses rootMargin in the first margin slot and the 5dp resource in the last.
			TextStyle.MENU_SECTION_HEADER -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview.applyTextColors(
					lightThemeColor = MNColor.grey_4,
					darkThemeColor = MNColor.textTertiaryColor
				)
				ViewHelper.alterMarginsRes(binding.bodyTextview, rootMargin, null, null, R.dimen.pixel_5dp)
			}

			// Uses rootMargin in three of the four margin slots.
			TextStyle.MENU_ITEM_PLACEHOLDER -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview.applyTextColors(
					lightThemeColor = MNColor.grey_5,
					darkThemeColor = MNColor.textTertiaryColor
				)
				ViewHelper.alterMarginsRes(binding.bodyTextview, rootMargin, null, rootMargin, rootMargin)
			}

			// The three onboarding styles take their colors only from their appearance and follow
			// horizontalAlignment.
			TextStyle.ONBOARDING_USER_NAME -> {
				binding.bodyTextview.setTextAppearance(R.style.OnboardingUserName)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.ONBOARDING_NETWORK_NAME_TITLE -> {
				binding.bodyTextview.setTextAppearance(R.style.OnboardingNetworkNameTitle)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.ONBOARDING_NETWORK_NAME_SUBTITLE -> {
				binding.bodyTextview.setTextAppearance(R.style.OnboardingNetworkNameSubTitle)
				binding.bodyTextview.gravity = alignment
			}

			// maxLines 1, single-line mode and end ellipsizing together keep the action text to
			// one truncated line. maxLines from the model can still change this in onPopulateView.
			TextStyle.ACTION_TEXT_DARK -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_White_Alpha80)
				binding.bodyTextview.gravity = alignment
				binding.bodyTextview.maxLines = 1
				binding.bodyTextview.setSingleLine(true)
				binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
			}

			TextStyle.ACTION_TEXT_LIGHT -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey5)
				binding.bodyTextview.gravity = alignment
				binding.bodyTextview.maxLines = 1
				binding.bodyTextview.setSingleLine(true)
				binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
			}

			// Adds extra spacing between lines, taken from the 4dp resource, with a multiplier of
			// 1, so the normal line height is kept and the fixed extra spacing is added to it.
			TextStyle.POST_BODY_LIGHT -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_3,
						darkThemeColor = MNColor.textSecondaryColor
					)
				binding.bodyTextview.gravity = alignment
				binding.bodyTextview.setLineSpacing(resolveDimen(R.dimen.pixel_4dp), 1f)
				binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
			}

			TextStyle.POST_BODY_DARK -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.gravity = alignment
				binding.bodyTextview.setLineSpacing(resolveDimen(R.dimen.pixel_4dp), 1f)
				binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
			}

			// The white/inverted colors are applied first, then setTextColor with the theme's
			// button text color is the last color call in this branch, so that color is the one
			// the branch ends with.
			TextStyle.POST_BODY_THEME -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.setTextColor(getThemeContext().getTextOnButtonColor())
				binding.bodyTextview.gravity = alignment
				binding.bodyTextview.setLineSpacing(resolveDimen(R.dimen.pixel_4dp), 1f)
				binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
			}

			// Single-line, ellipsized post info. Its color comes from the appearance alone.
			TextStyle.POST_INFO_LIGHT -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey3_Regular)
				binding.bodyTextview.gravity = alignment
				binding.bodyTextview.maxLines = 1
				binding.bodyTextview.setSingleLine(true)
				binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
			}

			TextStyle.POST_INFO_DARK -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_White_Alpha80_Regular)
				binding.bodyTextview.gravity = alignment
				binding.bodyTextview.maxLines = 1
				binding.bodyTextview.setSingleLine(true)
				binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
			}

			// Uses the POST_INFO_DARK appearance but replaces its color with the theme's button
			// text color.
			TextStyle.POST_INFO_THEME -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_White_Alpha80_Regular)
				binding.bodyTextview.setTextColor(getThemeContext().getTextOnButtonColor())
				binding.bodyTextview.gravity = alignment
				binding.bodyTextview.maxLines = 1
				binding.bodyTextview.setSingleLine(true)
				binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
			}

			// HTML header levels 1 to 4 differ only in appearance. Each uses the primary
			// light/dark colors, follows horizontalAlignment and sets the rootMargin and
			// bottomPadding resources as margins in the last two slots.
			TextStyle.HTML_HEADER_1 -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
				ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, rootMargin, bottomPadding)
			}

			TextStyle.HTML_HEADER_2 -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
				ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, rootMargin, bottomPadding)
			}

			TextStyle.HTML_HEADER_3 -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
				ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, rootMargin, bottomPadding)
			}

			TextStyle.HTML_HEADER_4 -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
				ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, rootMargin, bottomPadding)
			}

			// Levels 5 and 6 take their color from the appearance instead of applyTextColors, but
			// keep the same margins as the other header levels.
			TextStyle.HTML_HEADER_5 -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey1_Regular)
				binding.bodyTextview.gravity = alignment
				ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, rootMargin, bottomPadding)
			}

			TextStyle.HTML_HEADER_6 -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle6_Grey1_Regular)
				binding.bodyTextview.gravity = alignment
				ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, rootMargin, bottomPadding)
			}

			// Boxed informative text. The rounded border drawable is set on the text view before
			// paintBackgroundStroke, so the stroke width and color are applied to that drawable.
			// The stroke color is chosen by ifDarkLight between two color resources.
			TextStyle.INFORMATIVE -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey3)
				binding.bodyTextview.gravity = alignment
				binding.bodyTextview.setBackgroundResource(R.drawable.rounded_rectangle_5dp_border)
				ColorPainter.paintBackgroundStroke(
					binding.bodyTextview,
					R.dimen.pixel_1dp,
					ifDarkLight(R.color.grey_6, R.color.semantic_placeholder)
				)
				ViewHelper.alterPaddingAllRes(binding.bodyTextview, R.dimen.pixel_8dp)
			}

			// Monospace text on a filled rounded border, with all-round padding instead of
			// margins.
			TextStyle.HTML_PRE_FORMATTED -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Monospace)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
				binding.bodyTextview.setBackgroundResource(R.drawable.rounded_rectangle_2dp_fill_border)
				ViewHelper.alterPaddingAllRes(binding.bodyTextview, R.dimen.pixel_8dp)
			}

			// Body HTML text with the bottomPadding resource in both of the last two margin slots.
			TextStyle.HTML_TEXT -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
				ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, bottomPadding, bottomPadding)
			}

			// From here on, the TEXT_STYLE_* entries follow one pattern: apply an appearance,
			// optionally apply a light/dark color pair or a theme link color, optionally set
			// alpha, and always apply horizontalAlignment. None of them changes margins or
			// padding.
			TextStyle.TEXT_STYLE_1_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Regular)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_1_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Bold)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_1_GREY_1_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Bold)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			// The SPACE variants take their color from the component's theme link color.
			TextStyle.TEXT_STYLE_1_SPACE_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Bold)
				binding.bodyTextview.setTextColor(getThemeContext().getLinkColor())
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_2_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Regular)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_2_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Bold)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_2_EXTRA_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle2_ExtraBold)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_2_WHITE_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Bold)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_2_WHITE_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_2_SPACE_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Bold)
				binding.bodyTextview.setTextColor(getThemeContext().getLinkColor())
				binding.bodyTextview.gravity = alignment
			}

			// The ALPHA_50, ALPHA_60 and ALPHA_40 variants fade the white/inverted color through
			// view alpha, which the next render resets to 1f.
			TextStyle.TEXT_STYLE_2_WHITE_ALPHA_50_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.alpha = 0.5f
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_2_WHITE_ALPHA_60_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.alpha = 0.6f
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_2_GREY_1_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Bold)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_2_GREY_4_MEDIUM -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Medium)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_4,
						darkThemeColor = MNColor.textTertiaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_MEDIUM -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Medium)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_SPACE_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview.setTextColor(getThemeContext().getLinkColor())
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_BLACK_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_BLACK_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			// The COLOR_12 and COLOR_17 variants map to the caution and warning text colors in
			// dark theme.
			TextStyle.TEXT_STYLE_3_COLOR_12_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.color_12,
						darkThemeColor = MNColor.textCautionColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_COLOR_17_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.color_17,
						darkThemeColor = MNColor.textWarningColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_COLOR_17_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.color_17,
						darkThemeColor = MNColor.textWarningColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_WHITE_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_WHITE_REGULAR_CENTER -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular_Center)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_WHITE_MEDIUM -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Medium)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_WHITE_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_WHITE_ALPHA_40_MEDIUM -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Medium)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.alpha = 0.4f
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_GREY_1_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_GREY_1_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Medium)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_GREY_3_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_3,
						darkThemeColor = MNColor.textSecondaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_GREY_4_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_4,
						darkThemeColor = MNColor.textTertiaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_GREY_4_MEDIUM -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Medium)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_4,
						darkThemeColor = MNColor.textTertiaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_GREY_4_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_4,
						darkThemeColor = MNColor.textTertiaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_GREY_5_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_5,
						darkThemeColor = MNColor.textTertiaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_GREY_6_MEDIUM -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Medium)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_6,
						darkThemeColor = MNColor.textTertiaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			// The GREY_7 variants use the inverted text color in dark theme.
			TextStyle.TEXT_STYLE_3_GREY_7_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_7,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_3_GREY_7_MEDIUM -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Medium)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_7,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Regular)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Bold)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_BOLD_CAPS -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Bold_AllCaps)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_WHITE_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_WHITE_ALPHA_50_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.alpha = 0.5f
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_WHITE_BOLD_CAPS -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Bold_AllCaps)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.white,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_GREY_1_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_GREY_1_MEDIUM -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Medium)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_GREY_1_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Bold)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_GREY_1_BOLD_CAPS -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Bold_AllCaps)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_1,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_GREY_2_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_2,
						darkThemeColor = MNColor.textSecondaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_GREY_3_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_3,
						darkThemeColor = MNColor.textSecondaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_GREY_3_BOLD_CAPS -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Bold_AllCaps)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_3,
						darkThemeColor = MNColor.textSecondaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_GREY_4_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_4,
						darkThemeColor = MNColor.textTertiaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_GREY_4_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Bold)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_4,
						darkThemeColor = MNColor.textTertiaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_GREY_5_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_5,
						darkThemeColor = MNColor.textTertiaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_GREY_7_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Regular)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.grey_7,
						darkThemeColor = MNColor.textInvertedColor
					)
				binding.bodyTextview.gravity = alignment
			}

			// The numbered-color appearances at size 4 carry their color inside the style
			// resource, so no color call follows them.
			TextStyle.TEXT_STYLE_4_COLOR_12_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Color12_Regular)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_COLOR_17_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Color17_Regular)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_COLOR_25_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Color25_Bold)
				binding.bodyTextview.gravity = alignment
			}

			// In light theme this uses black instead of grey_1.
			TextStyle.TEXT_STYLE_4_BLACK_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Bold)
				binding.bodyTextview
					.applyTextColors(
						lightThemeColor = MNColor.black,
						darkThemeColor = MNColor.textPrimaryColor
					)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_4_SPACE_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Bold)
				binding.bodyTextview.setTextColor(getThemeContext().getLinkColor())
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_5_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Regular)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_5_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Bold)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_5_GREY_1_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey1_Bold)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_5_GREY_3_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey3_Regular)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_5_GREY_3_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey3_Bold)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_5_GREY_4_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey4_Regular)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_5_GREY_4_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey4_Bold)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_5_GREY_5_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey5_Bold)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_5_GREY_6_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey6_Regular)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_5_SPACE_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey4_Regular)
				binding.bodyTextview.setTextColor(getThemeContext().getLinkColor())
				binding.bodyTextview.gravity = alignment
			}

			// Like SUBTEXT_NETWORK, this takes the link color from Network.current(). Unlike it,
			// this branch does not return early, so an override color still applies.
			TextStyle.TEXT_STYLE_5_NETWORK_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey4_Regular)
				binding.bodyTextview.setTextColor(Network.current().theme.getLinkColor())
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_5_NETWORK_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey4_Bold)
				binding.bodyTextview.setTextColor(Network.current().theme.getLinkColor())
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_6_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle6_Regular)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_6_BOLD -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyle6_Bold)
				binding.bodyTextview.gravity = alignment
			}

			// These named appearances (header, title, label and body) are applied with alignment
			// only; color and size come from the style resources.
			TextStyle.TEXT_STYLE_HEADER_3 -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyleHeader3)
				binding.bodyTextview.gravity = alignment
			}
			TextStyle.TEXT_STYLE_TITLE_LARGE -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyleTitleLarge)
				binding.bodyTextview.gravity = alignment
			}
			TextStyle.TEXT_STYLE_TITLE_MEDIUM -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyleTitleMedium)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_LABEL_SMALL -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyleLabelSmall)
				binding.bodyTextview.gravity = alignment
			}
			TextStyle.TEXT_STYLE_LABEL_MEDIUM -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyleLabelMedium)
				binding.bodyTextview.gravity = alignment
			}

			TextStyle.TEXT_STYLE_LABEL_LARGE -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyleLabelLarge)
				binding.bodyTextview.gravity = alignment
			}
			TextStyle.TEXT_STYLE_BODY_SMALL -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyleBodySmall)
				binding.bodyTextview.gravity = alignment
			}
			TextStyle.TEXT_STYLE_BODY_REGULAR -> {
				binding.bodyTextview.setTextAppearance(R.style.TextStyleBodyRegular)
				binding.bodyTextview.gravity = alignment
			}
		}

		// Runs after every branch except SUBTEXT_NETWORK, so a model override color replaces any
		// color the style chose.
		if (model.overrideTextColor.isNotNull()) {
			binding.bodyTextview.setTextColor(model.overrideTextColor)
		}
	}

	//region Click Handlers
	fun setOnLinkClickedListener(handler: MNBiConsumer<TextComponent, LinkInfo>?): TextComponent {
		// Has the same effect as assigning linkClickHandler directly, but returns this so it can
		// be chained after create(...). Passing null turns link handling off.
		linkClickHandler = handler
		return this
	}
	// endregion

	// region Overrides
	override fun onShowSpinner(busy: Boolean) {
		// The base class handles its own busy state first; the two toggles below then choose which
		// of the two child views is visible.
		super.onShowSpinner(busy)

		// The text view is visible only when there is text and the component is not busy. For
		// example, hasText true and busy false shows the text; if either fails, the text is
		// hidden.
		ViewHelper.toggleViews(model.hasText() && !busy, binding.bodyTextview)
		// The spinner is visible exactly while busy, so when there is text, the text and the
		// spinner are never shown together.
		ViewHelper.toggleViews(busy, binding.spinner)
	}

	/**
	 * Only stores the value. It takes effect the next time onRenderLayout runs, in branches that
	 * read alignment.
	 */
	override fun setHorizontalAlignment(alignment: Int): TextComponent {
		horizontalAlignment = alignment
		return this
	}
	// endregion

	companion object {

		@JvmStatic
		@JvmOverloads
		fun create(
			@StringRes stringId: Int,
			style: TextStyle,
			overrideTextColor: MNColor? = null,
			alignment: Int = 0,
			clickHandler: MNConsumer<TextModel>? = null
		): TextComponent {
			return create(MNString.fromStringRes(stringId), style, overrideTextColor, alignment, clickHandler)
		}

		@JvmStatic
		@JvmOverloads
		fun create(
			@StringRes stringId: Int,
			style: TextStyle,
			overrideTextColor: MNColor? = null,
			semanticStyle: TextStyle,
			semanticTextColor: MNColor,
			alignment: Int = 0,
			clickHandler: MNConsumer<TextModel>? = null
		): TextComponent {
			return create(
				MNString.fromStringRes(stringId),
				style,
				overrideTextColor,
				semanticStyle,
				semanticTextColor,
				alignment,
				clickHandler
			)
		}

		/**
		 * Wraps a raw string in an MNString and delegates, with the same defaults as the string
		 * resource overload.
		 */
		@JvmStatic
		@JvmOverloads
		fun create(
			text: String,
			style: TextStyle,
			overrideTextColor: MNColor? = null,
			alignment: Int = 0,
			clickHandler: MNConsumer<TextModel>? = null
		): TextComponent {
			return create(MNString.fromString(text), style, overrideTextColor, alignment, clickHandler)
		}

		/**
		 * The semantic variant for raw strings; it follows the same delegation and default rules
		 * as the string resource semantic overload.
		 */
		@JvmStatic
		@JvmOverloads
		fun create(
			text: String,
			style: TextStyle,
			overrideTextColor: MNColor? = null,
			semanticStyle: TextStyle,
			semanticTextColor: MNColor,
			alignment: Int = 0,
			clickHandler: MNConsumer<TextModel>? = null
		): TextComponent {
			return create(
				MNString.fromString(text),
				style,
				overrideTextColor,
				semanticStyle,
				semanticTextColor,
				alignment,
				clickHandler
			)
		}

		/**
		 * Every other non-semantic factory ends here. It builds a new model, stores the alignment
		 * and fills the model before the component is returned.
		 */
		@JvmStatic
		@JvmOverloads
		fun create(
			text: MNString,
			style: TextStyle,
			overrideTextColor: MNColor? = null,
			alignment: Int = 0,
			clickHandler: MNConsumer<TextModel>? = null
		): TextComponent {
			// setHorizontalAlignment returns this, so apply runs on the same component and can
			// reach its model.
			return TextComponent(TextModel())
				.setHorizontalAlignment(alignment).apply {
					// The text is always stored through setTextAsHtml, whether it came from a
					// resource, a raw string or an MNString.
					model.setTextAsHtml(text)
					model.setStyle(style, overrideTextColor)
					// The click handler is registered on the model only when one is given; a null
					// leaves the model's click handling untouched.
					clickHandler?.let { model.setOnClickHandler(it) }
				}
		}

		/**
		 * Every semantic factory ends here. It matches the plain MNString factory except that the
		 * semantic style and color are passed to setStyle with the main style.
		 */
		@JvmStatic
		@JvmOverloads
		fun create(
			text: MNString,
			style: TextStyle,
			overrideTextColor: MNColor? = null,
			semanticStyle: TextStyle,
			semanticTextColor: MNColor,
			alignment: Int = 0,
			clickHandler: MNConsumer<TextModel>? = null
		): TextComponent {
			return TextComponent(TextModel())
				.setHorizontalAlignment(alignment).apply {
					model.setTextAsHtml(text)
					// Style, override color, semantic style and semantic color are stored together
					// in a single setStyle call on the model.
					model.setStyle(style, overrideTextColor, semanticStyle, semanticTextColor)
					clickHandler?.let { model.setOnClickHandler(it) }
				}
		}
	}
}
