package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString

/** A picture (by URL), a title and an optional icon after it, as a title. */
open class AvatarGutterModel @JvmOverloads constructor(
    var avatarUrl: String? = null,
    var title: MNString = MNString.EMPTY,
    @DrawableRes var iconRes: Int? = null,
) : BaseGutterModel<AvatarGutterModel>() {
    override fun createItem() = AvatarGutterItem(this)
}
