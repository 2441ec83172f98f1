package com.syrino.android.app.component.button.style.fill

import com.syrino.android.app.component.button.style.FillButtonStyle

/** A filled button in the network's theme colour with bold text (the settings invite button). */
open class FillThemeBoldButtonStyle : FillButtonStyle()
