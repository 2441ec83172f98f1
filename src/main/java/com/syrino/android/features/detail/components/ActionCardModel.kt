package com.syrino.android.features.detail.components

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of an [ActionCardComponent]: a [title], a [subtitle] and the button's image. */
class ActionCardModel : BaseComponentModel<ActionCardModel>() {
    var titleText: MNString = MNString.EMPTY
    var subtitleText: MNString = MNString.EMPTY

    @DrawableRes
    var buttonImageRes: Int = 0
        private set

    fun setTitle(text: MNString): ActionCardModel = apply { titleText = text }

    fun setSubtitle(text: MNString): ActionCardModel = apply { subtitleText = text }

    /** The button shows [image] (0: no image). */
    fun setButtonImage(@DrawableRes image: Int): ActionCardModel = apply { buttonImageRes = image }
}
