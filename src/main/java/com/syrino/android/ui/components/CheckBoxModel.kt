package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [CheckBoxComponent]: its text (plain or HTML), checked state, shape (style 0 a
 * square box, 1 a round radio button), the colour of the box (network or space theme) and of the
 * text, an optional tooltip icon, and a data tag the screen reads back.
 */
open class CheckBoxModel : BaseComponentModel<CheckBoxModel>() {

    /** Whose theme colours the checked box. */
    enum class ColorStyle { NETWORK, SPACE }

    /** The colour of the text. */
    enum class TextColorStyle { GREY_1, PRIMARY_TEXT, WHITE }

    var text: MNString = MNString.EMPTY
        private set
    var isHtmlText: Boolean = false
        private set
    var isHtmlLinksEnabled: Boolean = true
        private set
    private var checked = false
    var style: Int = 0
        private set
    @set:JvmName("assignColorStyle")
    var colorStyle: ColorStyle = ColorStyle.NETWORK
    @set:JvmName("assignTextColorStyle")
    var textColorStyle: TextColorStyle = TextColorStyle.GREY_1
    /** An icon after the text; 0 for none. */
    @DrawableRes
    var tooltip: Int = 0
    var tooltipColor: MNColor? = null
    var tooltipSize: Int = 16
    var dataTag: Any? = null
        private set
    private var checkChangedListener: MNConsumer<Boolean>? = null
    var tooltipClickListener: MNAction? = null
        private set

    /** Runs the tooltip icon's click listener, as a tap on the icon does. */
    fun signalTooltipClick() {
        tooltipClickListener?.run()
    }

    fun setText(text: MNString?): CheckBoxModel = apply { this.text = text ?: MNString.EMPTY; isHtmlText = false }
    fun setText(text: String?): CheckBoxModel = setText(MNString.fromString(text))
    fun setText(@StringRes id: Int): CheckBoxModel = setText(MNString.fromStringRes(id))

    /** HTML text; its links are tappable when [linksEnabled]. */
    fun setTextAsHtml(text: MNString, linksEnabled: Boolean): CheckBoxModel = apply {
        setText(text)
        isHtmlText = true
        isHtmlLinksEnabled = linksEnabled
    }

    @get:JvmName("isCheckedValue")
    val isChecked: Boolean get() = checked

    fun isChecked(): Boolean = checked

    /** Sets the checked state (no listener is called). */
    fun toggleChecked(checked: Boolean): CheckBoxModel = apply { this.checked = checked }

    /** Flips the checked state and tells the check listener. */
    fun toggleChecked(): CheckBoxModel = apply { changeChecked(!checked) }

    /** Checks or unchecks as a tap does: the check listener hears of a change. */
    fun changeChecked(value: Boolean) {
        if (checked == value) return
        checked = value
        checkChangedListener?.accept(value)
    }

    /** 0 a square box, 1 a round radio button. */
    fun setStyle(style: Int): CheckBoxModel = apply { this.style = style }
    fun setColorStyle(style: ColorStyle): CheckBoxModel = apply { colorStyle = style }
    fun setTextColorStyle(style: TextColorStyle): CheckBoxModel = apply { textColorStyle = style }
    fun setDataTag(tag: Any?): CheckBoxModel = apply { dataTag = tag }
    fun setOnCheckChangedListener(listener: MNConsumer<Boolean>?): CheckBoxModel = apply { checkChangedListener = listener }
    fun setTooltipClickListener(listener: MNAction?): CheckBoxModel = apply { tooltipClickListener = listener }
}
