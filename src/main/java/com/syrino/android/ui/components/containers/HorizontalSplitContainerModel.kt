package com.syrino.android.ui.components.containers

import androidx.annotation.DimenRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.constants.ColumnWidth
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [HorizontalSplitContainerComponent]: how the row shares its width between its
 * left, center and right components ([columnWidth]), its [style], an inner padding, a fixed
 * height and a background colour (plain or the theme colour of a space).
 */
open class HorizontalSplitContainerModel : BaseComponentModel<HorizontalSplitContainerModel>() {

    /** How the row is drawn behind its components. */
    enum class Style { PLAIN, CARD, CARD_TOP_ONLY }

    /**
     * The width code of the columns: a three-digit number gives the weights by which the left,
     * center and right columns share the width that their contents leave free (311 is 3:1:1, 300
     * gives the left column all of it); a smaller number gives every present column the same
     * width; 0 is the default (equal widths).
     */
    var columnWidth: Int = 0

    /** The named column weights used when the row's widths come from a [ColumnWidth]. */
    var weight: ColumnWidth = ColumnWidth.EQUAL

    var style: Style = Style.PLAIN

    /** Padding inside the row, as a dimension id (0 for none). */
    @DimenRes
    var internalPaddingRes: Int = 0

    /** A fixed height in pixels; 0 wraps the content. */
    var height: Int = 0

    /** The background colour; null leaves the row transparent (or the card colour). */
    var backgroundColor: MNColor? = null
        private set

    /** The space whose theme colour fills the background, when set. */
    var backgroundSpace: Space? = null
        private set

    // region: divider and right-column background
    /** Whether a hairline divider is drawn under the row. */
    var showDivider: Boolean = false

    /** Space above and below the divider, as a dimension id (0 for none). */
    @DimenRes
    var dividerVerticalMarginRes: Int = 0

    /** A colour (an int) filling the right column only; null leaves it as the row. */
    var customRightComponentBgColor: Int? = null

    fun clearCustomRightComponentBgColor(): HorizontalSplitContainerModel = apply { customRightComponentBgColor = null }

    /** Fills the row with the light grey of cards' top bars. */
    fun setBackgroundGrey8(): HorizontalSplitContainerModel =
        setBackgroundColor(MNColor.fromColorRes(com.syrino.android.R.color.grey_8))
    // endregion

    fun setColumnWidth(columnWidth: Int): HorizontalSplitContainerModel = apply { this.columnWidth = columnWidth }

    fun setStyle(style: Style): HorizontalSplitContainerModel = apply { this.style = style }

    fun setBackgroundColor(color: MNColor?): HorizontalSplitContainerModel = apply {
        backgroundColor = color
        backgroundSpace = null
    }

    /** Fills the background with the theme colour of [space]. */
    fun setBackgroundFromTheme(space: Space?): HorizontalSplitContainerModel = apply {
        backgroundSpace = space
        backgroundColor = null
    }

    /**
     * The weights of the left, center and right columns for [columnWidth]; [present] says which
     * columns hold a component (an absent column gets no width).
     */
    fun columnWeights(present: BooleanArray): FloatArray {
        val code = columnWidth
        val weights = if (code >= 100) {
            floatArrayOf((code / 100 % 10).toFloat(), (code / 10 % 10).toFloat(), (code % 10).toFloat())
        } else {
            floatArrayOf(1f, 1f, 1f)
        }
        for (i in 0..2) if (!present[i]) weights[i] = 0f
        return weights
    }
}
