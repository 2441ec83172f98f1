package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A line of [text] after a bullet: a dot, or a drawable such as a check mark ([bulletRes]). */
class BulletTextModel : BaseComponentModel<BulletTextModel>() {
    var text: String = ""
    /** The bullet's drawable; 0 for a plain dot. */
    @DrawableRes
    var bulletRes: Int = 0

    fun setText(text: String): BulletTextModel = apply { this.text = text }

    fun setBulletRes(@DrawableRes res: Int): BulletTextModel = apply { bulletRes = res }

    /** A 16 dp check mark as the bullet (benefit lists). */
    fun setBulletAsCheckmark16(): BulletTextModel = setBulletRes(R.drawable.check_circle_fill_16)
}
