package com.syrino.android.app.component.button.style.text

import com.syrino.android.app.component.button.style.FillButtonStyle

/** A text-only button in the warning colour (sign out). */
open class WarningTextButtonStyle : FillButtonStyle()
