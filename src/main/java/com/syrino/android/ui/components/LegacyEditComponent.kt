/*
 * A form-field component that wraps an edit text with a title label, hint, badge, left and right
 * icons, an error line and a character counter, all filled from a LegacyEditModel.
 * onInitializeLayout wires the listeners, onPopulateView pushes the model's texts, visibility and
 * length limit into the views, and onRenderLayout applies the chosen Style's appearance, the line
 * mode, the input mask and the input type. Each edit runs one watcher: it recomputes maskComplete
 * and patternMatched, then calls textChangeHandler, then updates the hint and the counter. Callers
 * read isMaskComplete and isPatternMatch to learn whether the current text is valid.
 */
package com.syrino.android.ui.components

import android.text.InputFilter
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import butterknife.BindView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView
import com.redmadrobot.inputmask.helper.Mask

/**
 * Holds the views bound from the layout named by getLayoutResource and the per-instance settings
 * the callbacks read: style, inputStyle, imeOptions, autoTrim and the handlers.
 */
@Suppress("unused", "UNUSED_PARAMETER")
class LegacyEditComponent(model: LegacyEditModel) :
    BaseComponent<LegacyEditComponent, LegacyEditModel>(model) {

    /**
     * Values for inputStyle. onRenderLayout passes the chosen value unchanged to the edit text's
     * inputType, and also tests it for the multi-line flag to choose between single-line and
     * multi-line mode.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class InputStyle {
        companion object {
            const val TEXT = 1
            const val NUMBER = 2
            const val FORMATTED_NUMBER = 3
            const val PASSWORD = 129
            const val EMAIL = 33
            const val CAP_WORDS = 8193
            const val CAP_SENTENCES = 16385
            const val MULTILINE = 131073
        }
    }

    /**
     * Values for imeOptions. onInitializeLayout copies the value to the edit text. With no
     * editorActionHandler set, NONE means an editor action is not consumed, and any other value
     * hides the keyboard and consumes the action.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ImeOptions {
        companion object {
            const val NONE = 1
            const val ACTION_NEXT = 5
            const val ACTION_DONE = 6
        }
    }

    /**
     * Selects a branch in onRenderLayout. Every value except ONBOARDING counts as a floating-label
     * style. When there is no error, PROFILE_FIXED_FIELD, PROFILE_FIXED_FIELD_DARK and
     * LIVE_BROADCAST collapse the error line, while the other styles keep its space.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style {
        companion object {
            const val ONBOARDING = 0
            const val ONBOARDING_FIXED_FIELD = 1
            const val ONBOARDING_FIXED_FIELD_SMALL = 2
            const val PROFILE_FIXED_FIELD = 10
            const val PROFILE_FIXED_FIELD_DARK = 11
            const val FIXED_FIELD = 20
            const val FIXED_FIELD_SMALL = 21
            const val FIXED_FIELD_DARK = 22
            const val FIXED_FIELD_BORDERS = 23
            const val LIVE_BROADCAST = 90
        }
    }

    @BindView(R.id.float_layout)
    lateinit var floatLayout: LinearLayout

    @BindView(R.id.field_title_float)
    lateinit var titleFloatText: CustomTextView

    @BindView(R.id.field_tag_float)
    lateinit var badgeFloat: BadgeView

    @BindView(R.id.field_input_limit)
    lateinit var inputLimit: CustomTextView

    @BindView(R.id.field_icon_left)
    lateinit var leftIcon: ImageView

    @BindView(R.id.field_icon_right)
    lateinit var rightIcon: ImageView

    @BindView(R.id.field_input)
    lateinit var inputEditText: CustomEditText

    @BindView(R.id.field_hint)
    lateinit var hintText: CustomTextView

    @BindView(R.id.field_error)
    lateinit var errorText: CustomTextView

    /**
     * Defaults to ONBOARDING (0), the only style that isFloatingLabelStyle treats as not floating.
     */
    @Style
    var style: Int = 0

    /**
     * Built in onRenderLayout and onEnableChanged only when the model has a mask and is enabled.
     * While it is null, the watcher sets maskComplete to false.
     */
    private var inputMask: Mask? = null

    /**
     * Receives the text after autoTrim, and only after maskComplete and patternMatched have been
     * updated for that text.
     */
    var textChangeHandler: MNBiConsumer<LegacyEditComponent, String>? = null

    /** Sets [textChangeHandler] to one that gets only the new text. */
    fun setTextChangeHandler(handler: (String) -> Unit): LegacyEditComponent = apply {
        textChangeHandler = MNBiConsumer { _, text -> handler(text) }
    }

    /**
     * When set, its return value answers every editor action, so the imeOptions default handling
     * is skipped.
     */
    var editorActionHandler: MNTriResponder<Boolean, LegacyEditComponent, Int, KeyEvent>? =
        null

    /**
     * Called after the field has taken focus, when the user taps the error text.
     */
    var onErrorClickHandler: MNConsumer<LegacyEditComponent>? = null

    /**
     * Trims only the text given to the pattern check and to textChangeHandler. inputText and the
     * counter's length stay untrimmed.
     */
    var autoTrim: Boolean = true

    @InputStyle
    var inputStyle: Int = InputStyle.EMAIL

    @ImeOptions
    var imeOptions: Int = ImeOptions.NONE

    /**
     * Results cached from the last text change. Both start false, so before any edit
     * isMaskComplete and isPatternMatch are false only when the model has a mask or a pattern.
     */
    private var maskComplete: Boolean = false
    private var patternMatched: Boolean = false
    var keepMaskFormat: Boolean = true
    private val isFloatingLabelStyle: Boolean
        get() = style.isEqualAny(
            Style.ONBOARDING_FIXED_FIELD,
            Style.ONBOARDING_FIXED_FIELD_SMALL,
            Style.PROFILE_FIXED_FIELD,
            Style.PROFILE_FIXED_FIELD_DARK,
            Style.FIXED_FIELD,
            Style.FIXED_FIELD_SMALL,
            Style.FIXED_FIELD_DARK,
            Style.FIXED_FIELD_BORDERS,
            Style.LIVE_BROADCAST
        )

    /**
     * Tracks whether the hint view is hidden. It is written only for floating-label styles, in
     * onPopulateView and in the watcher.
     */
    private var hintHidden: Boolean = false

    /**
     * Resolved through the model's inputText value with this component passed in, the same way as
     * the other model strings here.
     */
    val inputText: String
        get() = model.inputText[this]

    val isEmpty: Boolean
        get() = !model.hasInputText

    /**
     * With no mask this is true. With a mask it is true only if the last edit completed it, e.g. a
     * mask present and a partial entry gives false.
     */
    val isMaskComplete: Boolean
        get() = !model.hasInputMask || maskComplete

    /**
     * && binds tighter than ||, so this is !hasPattern || (isMaskComplete && patternMatched).
     * Example: a pattern and no mask, with matching text, gives true.
     */
    val isPatternMatch: Boolean
        get() = !model.hasPattern || isMaskComplete && patternMatched

    /**
     * The root view's click listener is detached so that taps reach the title, edit text and error
     * handlers set below.
     */
    override fun onInitializeLayout(view: View) {
        super.detachRootViewClickListener()

        // The edit text does not save and restore its own state, so its content comes from the
        // model rather than from restored view state.
        inputEditText.isSaveEnabled = false

        // Tapping the title or the edit text goes through requestFocus, which also shows the
        // keyboard.
        val focusAction = { requestFocus() }
        titleFloatText.setOnClickListener { focusAction() }
        inputEditText.setOnClickListener { focusAction() }

        // Focus gained by other means, such as moving from the previous field, also goes through
        // requestFocus, so the keyboard is shown there too.
        inputEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                requestFocus()
            }
        }
        inputEditText.addAfterTextChangedWatcher {
            var text = inputText

            if (autoTrim) {
                text = text.trim()
            }

            // Checked before the handler runs, so it reads isMaskComplete and isPatternMatch for
            // this text.
            maskComplete = inputMask?.apply(inputText)?.complete == true
            // A null model pattern gives false here, but isPatternMatch ignores this value when
            // the model has no pattern.
            patternMatched = model.pattern?.matches(text) == true
            textChangeHandler?.accept(this@LegacyEditComponent, text)
            // Floating-label styles hide the hint while the field holds text, as onPopulateView does.
            if (isFloatingLabelStyle && model.hasHintText) {
                hintHidden = model.hasInputText
                hintText.visible(!hintHidden)
            }
            // The counter updates on every edit, not just on populate.
            refreshInputLimit()
        }

        inputEditText.setOnEditorActionListener { _, actionId, event ->
            val handler = editorActionHandler
            if (handler != null) {
                return@setOnEditorActionListener handler.respond(
                    this@LegacyEditComponent,
                    actionId,
                    event
                )
            }

            // Example: with ACTION_DONE set and no handler, pressing the action key hides the
            // keyboard and returns true. With NONE it returns false, leaving the action
            // unconsumed.
            if (imeOptions == ImeOptions.NONE) {
                false
            } else {
                AppUtil.hideKeyboard(inputEditText)
                true
            }
        }

        // This is the only place where imeOptions reaches the edit text, so set it before this
        // runs.
        model.suspendedActions {
            inputEditText.imeOptions = imeOptions
        }

        // A tap on the error text focuses the field first and then notifies onErrorClickHandler.
        ViewHelper.setOnClickToViews({
            requestFocus()
            onErrorClickHandler?.accept(this@LegacyEditComponent)
        }, errorText)

        // Only ONBOARDING reaches this, because every other style is floating-label.
        if (!isFloatingLabelStyle) {
            AnimationHelper.fadeInSetup(floatLayout)
        }

        // The right icon acts as a clear button only when the model asks for one. Clearing empties
        // the text and then refocuses the field for new typing.
        if (model.hasClearButton) {
            ViewHelper.setOnClickToViews({
                inputEditText.text = null
                requestFocus()
            }, rightIcon)
        }
    }

    override fun onPopulateView() {
        model.suspendedActions { inputEditText.isEnabled = model.isEnabled }
        // The field takes no more characters than its limit.
        if (model.inputLimit > 0) inputEditText.filters = arrayOf(InputFilter.LengthFilter(model.inputLimit))

        // Each icon is shown, and given its image, only when the model has it.
        leftIcon.toggleVisibilityWithAction(model.hasLeftIcon, {
            leftIcon.setImageResource(model.leftIconResId)
        })
        rightIcon.toggleVisibilityWithAction(model.hasRightIcon, {
            rightIcon.setImageResource(model.rightIconResId)
        })

        // Floating styles show the title only when a title exists. ONBOARDING also shows it when
        // only a hint exists, because the hint text is copied into the title below.
        titleFloatText.visible(
            when {
                isFloatingLabelStyle -> model.hasTitleText
                else                ->
                    model.hasTitleText || model.hasHintText
            })

        hintText.visible(model.hasHintText)
        titleFloatText.text = when {
            model.hasTitleText -> model.titleText[this]
            else               -> ""
        }

        when {
            // Example: a hint with no title makes both the hint view and the title show the hint
            // text.
            model.hasHintText -> {
                hintText.text = model.hintText[this]
                if (!model.hasTitleText) {
                    titleFloatText.text = model.hintText[this]
                }
            }
            else              -> {
                // With no hint, the edit text's own hint is cleared, so only the separate hint
                // view is ever used.
                inputEditText.hint = ""
            }
        }

        refreshBadge()
        refreshInputLimit()

        // invisible keeps the error line's space, so the field's height does not change when an
        // error appears. gone removes the space entirely.
        if (model.hasErrorText) {
            errorText.text = model.errorText[this]
            ViewHelper.showViews(errorText)

        } else if (style.isEqualAny(
                Style.PROFILE_FIXED_FIELD,
                Style.PROFILE_FIXED_FIELD_DARK,
                Style.LIVE_BROADCAST
            )
        ) {
            errorText.gone()
        } else {
            errorText.invisible()
        }

        // For floating styles the label row is always shown. The hint shows only while the model
        // has no input text, matching what the watcher does on each edit.
        if (isFloatingLabelStyle) {
            floatLayout.visible()
            hintHidden = if (model.hasInputText) {
                hintText.gone()
                true
            } else {
                hintText.visible()
                false
            }
        }
    }

    /**
     * Background and minHeight are reset first so that values from an earlier style do not carry
     * over. Only FIXED_FIELD_BORDERS sets a minHeight again, and several styles leave the
     * background empty.
     */
    override fun onRenderLayout() {
        inputEditText.background = null
        inputEditText.minHeight = 0

        when (style) {
            Style.PROFILE_FIXED_FIELD -> {
                inputEditText.setBackgroundResource(R.drawable.square_rectangle_fill)
                inputEditText.setTextAppearance(R.style.TextStyle3_Regular)
                inputEditText.setTextColor(MNColor.grey_2.ifDarkLight(MNColor.textPrimaryColor))
                ViewHelper.alterPaddingAllRes(inputEditText, R.dimen.pixel_15dp)

                hintText.setTextAppearance(R.style.TextStyle3_Regular)
                hintText.setTextColor(MNColor.grey_5.ifDarkLight(MNColor.textTertiaryColor))
                hintText.isAllCaps = false
                ViewHelper.alterPaddingAllRes(hintText, R.dimen.pixel_15dp)

                titleFloatText.setTextAppearance(R.style.TextStyle4_Regular)
                titleFloatText.setTextColor(MNColor.grey_2.ifDarkLight(MNColor.textSecondaryColor))
                titleFloatText.isAllCaps = false
                floatLayout.setMarginsRes(bottom = R.dimen.pixel_8dp)

            }
            Style.LIVE_BROADCAST -> {
                inputLimit.setTextAppearance(R.style.TextStyle5_Grey3_Regular)
                inputLimit.setMarginsRes(top = R.dimen.pixel_8dp)

                inputEditText.setBackgroundResource(R.drawable.rounded_rectangle_4dp_border_2dp)
                inputEditText.setTextAppearance(R.style.TextStyle3_Medium)
                inputEditText.setTextColor(MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor))
                // The second padding value is pixel_56dp instead of pixel_16dp when the model has
                // a clear button. The right icon gets a 16dp right margin below.
                ViewHelper.alterPaddingRes(
                    inputEditText,
                    R.dimen.pixel_16dp,
                    model
                        .hasClearButton
                        .iff(
                            R.dimen.pixel_56dp,
                            R.dimen.pixel_16dp
                        ),
                    R.dimen.pixel_16dp,
                    R.dimen.pixel_16dp
                )

                titleFloatText.setTextAppearance(R.style.TextStyle4_Medium)
                titleFloatText.setTextColor(MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor))
                titleFloatText.isAllCaps = false
                floatLayout.setMarginsRes(bottom = R.dimen.pixel_8dp)
                ColorPainter.paint(rightIcon, R.color.grey_4.ifDarkLight(R.color.icon_muted))
                rightIcon.setMarginsRes(right = R.dimen.pixel_16dp)
            }
            Style.PROFILE_FIXED_FIELD_DARK -> {
                inputEditText.setBackgroundResource(R.drawable.square_rectangle)
                inputEditText.setTextAppearance(R.style.TextStyle3_Regular)
                inputEditText.setTextColor(MNColor.white.ifDarkLight(MNColor.textInvertedColor))
                ViewHelper.alterPaddingAllRes(inputEditText, R.dimen.pixel_15dp)

                hintText.setTextAppearance(R.style.TextStyle3_Regular)
                hintText.setTextColor(MNColor.white.ifDarkLight(MNColor.textInvertedColor))
                hintText.isAllCaps = false
                hintText.alpha = 0.5f
                ViewHelper.alterPaddingAllRes(hintText, R.dimen.pixel_15dp)

                titleFloatText.setTextAppearance(R.style.TextStyle3_Bold)
                titleFloatText.setTextColor(MNColor.white.ifDarkLight(MNColor.textInvertedColor))
                titleFloatText.isAllCaps = false
                floatLayout.setMarginsRes(bottom = R.dimen.pixel_8dp)
            }
            Style.FIXED_FIELD -> {
                inputEditText.setTextAppearance(R.style.TextStyle3_Regular)
                inputEditText.setTextColor(MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor))

                hintText.setTextAppearance(R.style.TextStyle3_Regular)
                hintText.setTextColor(MNColor.grey_5.ifDarkLight(MNColor.textTertiaryColor))

                titleFloatText.setTextAppearance(R.style.TextStyle5_Grey3_Regular)

                floatLayout.setMarginsRes(bottom = R.dimen.pixel_8dp)
            }
            Style.FIXED_FIELD_BORDERS -> {
                inputEditText.setBackgroundResource(R.drawable.rounded_rectangle_2dp_border)
                inputEditText.minHeight = resolveDimen(R.dimen.pixel_180dp)
                ViewHelper.alterPaddingAllRes(inputEditText, R.dimen.pixel_16dp)
                ViewHelper.alterPaddingAllRes(hintText, R.dimen.pixel_16dp)

                inputEditText.setTextAppearance(R.style.TextStyle3_Regular)
                inputEditText.setTextColor(MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor))

                hintText.setTextAppearance(R.style.TextStyle3_Regular)
                hintText.setTextColor(MNColor.grey_5.ifDarkLight(MNColor.textTertiaryColor))

                floatLayout.setMarginsRes(bottom = R.dimen.pixel_8dp)
            }
            Style.FIXED_FIELD_DARK -> {
                inputEditText.setTextAppearance(R.style.TextStyle3_Regular)
                inputEditText.setTextColor(MNColor.white.ifDarkLight(MNColor.textInvertedColor))

                hintText.setTextAppearance(R.style.TextStyle3_Regular)
                hintText.setTextColor(MNColor.white.ifDarkLight(MNColor.textInvertedColor))
                hintText.alpha = 0.3f

                titleFloatText.setTextAppearance(R.style.TextStyle5_Regular)
                titleFloatText.setTextColor(MNColor.white.ifDarkLight(MNColor.textInvertedColor))
                titleFloatText.alpha = 0.8f

                floatLayout.setMarginsRes(bottom = R.dimen.pixel_8dp)
            }
            Style.FIXED_FIELD_SMALL -> {
                inputEditText.setTextAppearance(R.style.TextStyle3_Regular)
                inputEditText.setTextColor(MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor))

                hintText.setTextAppearance(R.style.TextStyle3_Regular)
                hintText.setTextColor(MNColor.grey_5.ifDarkLight(MNColor.textTertiaryColor))

                titleFloatText.setTextAppearance(R.style.TextStyle6_Grey3_Regular)

                floatLayout.setMarginsRes(bottom = R.dimen.pixel_8dp)
            }
            // Both onboarding styles share one look, and their label row has no bottom margin.
            Style.ONBOARDING, Style.ONBOARDING_FIXED_FIELD ->  {
                inputEditText.setTextAppearance(R.style.OnBoardingEditText)
                hintText.setTextAppearance(R.style.OnboardingEditTextHint)
                titleFloatText.setTextAppearance(R.style.TextStyle6_Grey5_Regular)
                floatLayout.setMargins(bottom = 0)
            }
            Style.ONBOARDING_FIXED_FIELD_SMALL ->  {
                inputEditText.setTextAppearance(R.style.OnBoardingPayment)
                hintText.setTextAppearance(R.style.OnboardingPaymentHint)
                titleFloatText.setTextAppearance(R.style.TextStyle6_Grey5_Regular)
                floatLayout.setMargins(bottom = 0)
            }
        }

        // Only input types carrying the multi-line flag may grow beyond one line
        if ((inputStyle and InputType.TYPE_TEXT_FLAG_MULTI_LINE) == InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
            inputEditText.setSingleLine(false)
            inputEditText.maxLines = Int.MAX_VALUE
        } else {
            inputEditText.setSingleLine(true)
            inputEditText.maxLines = 1
        }

        // A mask is kept only when the model has one and is enabled, the same rule onEnableChanged
        // applies when the enabled state changes.
        var mask: MNString? = model.inputMask

        if (!model.hasInputMask || !model.isEnabled) {
            mask = null
        }

        this.inputMask = if (mask != null) Mask(mask[this]) else null

        // Set after setSingleLine, which also adjusts the input type flags, so inputStyle is the
        // value that finally stays.
        model.suspendedActions { inputEditText.inputType = inputStyle }
    }

    /** The count of characters typed against the limit ("12/80") under the field, while the model shows it. */
    private fun refreshInputLimit() {
        inputLimit.visible(model.showInputLimit)
        // The text is written only while the counter is shown, and the count uses the untrimmed
        // inputText.
        if (model.showInputLimit) inputLimit.text = "${inputText.length}/${model.inputLimit}"
    }

    /**
     * Called from onPopulateView. Because it is public, it can also be called alone to update only
     * the badge.
     */
    fun refreshBadge() {
        badgeFloat
            .toggleVisibilityWithAction(model.hasBadge, {
                badgeFloat.setText(model.badgeText[this@LegacyEditComponent])
            })
    }

    /**
     * Disabling drops the mask, so later edits leave maskComplete false and isMaskComplete false
     * while the model has a mask. Enabling rebuilds the mask from the model.
     */
    override fun onEnableChanged(enabled: Boolean) {
        inputMask = if (model.hasInputMask && enabled) {
            Mask(model.inputMask[this])
        } else {
            null
        }
    }

    /**
     * Focuses the edit text and opens the keyboard. It returns this so calls can be chained.
     */
    override fun requestFocus(): LegacyEditComponent {
        inputEditText.requestFocus()
        AppUtil.showKeyboard(inputEditText)

        return this
    }

    override fun getLayoutResource(): Int = R.layout.legacy_component_edit
}
