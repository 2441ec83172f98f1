package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The top bar container of a screen: the title component attaches its view here. */
class SelfBalancingTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
