package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [LinkComponent]: a row with a left icon (or avatar), a title, an optional
 * subtitle (below the title, or beside it with alignment 1) and a right icon. Each icon may have
 * its own tap handler; a tap elsewhere runs the click handler.
 */
open class LinkModel : BaseComponentModel<LinkModel>() {

    @set:JvmName("assignTitle")
    var title: String = ""

    @set:JvmName("assignSubtitle")
    var subtitle: String = ""

    /** 0: the subtitle sits under the title; 1: beside it. */
    var subtitleAlignment: Int = 0

    /** Same as [subtitleAlignment]. */
    var subtitleAligment: Int
        get() = subtitleAlignment
        set(value) { subtitleAlignment = value }

    @DrawableRes
    @set:JvmName("assignLeftIconResId")
    var leftIconResId: Int = 0

    @DrawableRes
    var rightIconResId: Int = 0

    /** The colour the left icon is painted with when [paintLeftIcon]; null for the theme colour. */
    var leftIconColor: MNColor? = null
    var rightIconColor: MNColor? = null

    /** A picture shown in place of the left icon. */
    @set:JvmName("assignLeftAvatarUrl")
    var leftAvatarUrl: String? = null

    /** Whether the left icon is tinted. */
    @set:JvmName("assignPaintLeftIcon")
    var paintLeftIcon: Boolean = true

    // region layout limits
    /** Most lines the title and the subtitle wrap to; 0 for no limit. */
    var titleMaxLines: Int = 0
    var subtitleMaxLines: Int = 0

    /** Whether the row keeps the list-row minimum height. */
    var hasMinHeight: Boolean = true

    /** Size of the left avatar in dp; 0 keeps the layout's size. */
    var avatarSize: Int = 0

    /** Shows the left avatar as a square picture instead of cropping it to a circle. */
    var disableAvatarCircleTransformation: Boolean = false
    // endregion

    private var leftClick: MNConsumer<LinkModel>? = null
    private var rightClick: MNConsumer<LinkModel>? = null

    fun getLeftIconClickListener(): MNConsumer<LinkModel>? = leftClick
    fun getRightIconClickListener(): MNConsumer<LinkModel>? = rightClick

    fun setLeftIconClickListener(listener: MNConsumer<LinkModel>?): LinkModel = apply { leftClick = listener }
    fun setRightIconClickListener(listener: MNConsumer<LinkModel>?): LinkModel = apply { rightClick = listener }

    fun setTitle(title: String?): LinkModel = apply { this.title = title.orEmpty() }
    fun setTitle(title: MNString?): LinkModel = setTitle(title?.toString())
    fun setTitle(@StringRes id: Int): LinkModel = setTitle(MNString.fromStringRes(id))

    fun setSubtitle(subtitle: String?): LinkModel = apply { this.subtitle = subtitle.orEmpty() }
    fun clearSubtitle(): LinkModel = setSubtitle(null)
    fun hasSubtitle(): Boolean = subtitle.isNotEmpty()

    fun setLeftIconResId(@DrawableRes id: Int): LinkModel = apply { leftIconResId = id; leftAvatarUrl = null }
    fun setRightIconResId(@DrawableRes id: Int): LinkModel = apply { rightIconResId = id }
    fun setLeftAvatarUrl(url: String?): LinkModel = apply { leftAvatarUrl = url }
    fun setPaintLeftIcon(paint: Boolean): LinkModel = apply { paintLeftIcon = paint }

    fun clearRightIcon(): LinkModel = apply { rightIconResId = 0; rightIconColor = null }
    fun resetLeftIconColor(): LinkModel = apply { leftIconColor = null }

    fun setLeftIconPerson(): LinkModel = setLeftIconResId(R.drawable.person_24)
    fun setLeftIconLink(): LinkModel = setLeftIconResId(R.drawable.link_24)
    fun setLeftIconLocation(): LinkModel = setLeftIconResId(R.drawable.location_24)
    fun setLeftIconArrowTipBackward(): LinkModel = setLeftIconResId(R.drawable.arrow_tip_backward)
    fun setRightIconArrowTipForward(): LinkModel = setRightIconResId(R.drawable.arrow_tip_forward)
    fun setRightIconChevronForward(): LinkModel = setRightIconResId(R.drawable.chevron_forward_24)
}
