package com.syrino.android.app.navigation.bottom

import androidx.annotation.StringRes
import java.io.Serializable

/**
 * One tab of the bottom navigation bar: its label [labelRes], the [destination] it opens (a
 * feature name such as "feed" or "chat") and the indicator drawn on it ([indicatorStyle]).
 */
class BottomNavigationTab @JvmOverloads constructor(
    @StringRes val labelRes: Int,
    val destination: String,
    var indicatorStyle: IndicatorStyle = IndicatorStyle.NONE,
) : Serializable {

    /** What the tab's indicator shows: nothing, a bullet, or a count drawn in [COUNT.style]. */
    sealed class IndicatorStyle : Serializable {
        object NONE : IndicatorStyle()

        object BULLET : IndicatorStyle()

        data class COUNT(val count: Int, val style: Int = 1) : IndicatorStyle()
    }
}
