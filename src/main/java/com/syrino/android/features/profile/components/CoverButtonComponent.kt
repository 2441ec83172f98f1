package com.syrino.android.features.profile.components

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel

/** The profile editor's "edit cover photo" button. */
class CoverButtonComponent @JvmOverloads constructor(
    model: ButtonModel = ButtonModel().setButtonText(R.string.edit_cover_photo),
) : ButtonComponent(model)
