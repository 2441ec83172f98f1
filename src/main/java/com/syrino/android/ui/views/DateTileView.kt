package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

/** What a [DateTileView] shows: the month abbreviation above the day of the month. */
data class DateTileModel(val month: String, val day: String)

/** A small tile with a month abbreviation ("MAR") above the day of the month ("14"). */
class DateTileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val monthView = CustomTextView(context)
    val dayView = CustomTextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(monthView)
        addView(dayView)
    }

    /** Shows [model]'s month and day. */
    fun populateFromModel(model: DateTileModel) {
        monthView.text = model.month
        dayView.text = model.day
    }
}
