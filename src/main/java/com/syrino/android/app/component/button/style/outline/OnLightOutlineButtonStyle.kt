package com.syrino.android.app.component.button.style.outline

import com.syrino.android.app.component.button.style.FillButtonStyle

/** An outlined button for light backgrounds (keep-subscription buttons). */
open class OnLightOutlineButtonStyle : FillButtonStyle()
