package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.models.strings.MNString

/** A title with a small super title above it and an optional avatar before both. */
open class RichGutterModel : BaseGutterModel<RichGutterModel>() {
    var superTitle: MNString = MNString.EMPTY
        private set
    var title: MNString = MNString.EMPTY
        private set
    var avatarUrl: String? = null
        private set

    fun setSuperTitle(text: MNString): RichGutterModel = apply { superTitle = text }
    fun setTitle(text: MNString): RichGutterModel = apply { title = text }
    fun setAvatarUrl(url: String?): RichGutterModel = apply { avatarUrl = url }

    override fun createItem() = RichGutterItem(this)
}
