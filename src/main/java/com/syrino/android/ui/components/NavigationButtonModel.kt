package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [NavigationButtonComponent], a tappable row that leads somewhere: a title and an
 * optional subtitle, avatars or an icon before them, a badge and an unread count after them, and
 * a spinner while busy.
 */
open class NavigationButtonModel : BaseComponentModel<NavigationButtonModel>() {

    var titleText: MNString = MNString.EMPTY
    var subtitleText: MNString = MNString.EMPTY

    /** The title as plain text. */
    var title: String
        get() = titleText.toString()
        set(value) { titleText = MNString.fromString(value) }

    /** The subtitle as plain text. */
    var subtitle: String
        get() = subtitleText.toString()
        set(value) { subtitleText = MNString.fromString(value) }

    var titleMaxLines: Int = 1

    /** The badge after the title (before it, as an icon, in the invite style). */
    @set:JvmName("assignBadge")
    var badge: BadgeModel? = null

    /** Avatars before the title (AvatarItems or URLs). */
    var avatars: List<AvatarItem> = emptyList()
    var avatarUrls: List<String> = emptyList()

    @DrawableRes
    var iconRes: Int = 0

    /** The unread count shown after the title; 0 hides it. */
    var indicatorCount: Int = 0
        @JvmName("assignIndicatorCount") set

    fun setTitle(title: MNString): NavigationButtonModel = apply { titleText = title }
    fun setTitle(@StringRes id: Int): NavigationButtonModel = setTitle(MNString.fromStringRes(id))
    fun setSubtitle(subtitle: MNString): NavigationButtonModel = apply { subtitleText = subtitle }
    fun setSubtitle(@StringRes id: Int): NavigationButtonModel = setSubtitle(MNString.fromStringRes(id))
    fun setBadge(badge: BadgeModel?): NavigationButtonModel = apply { this.badge = badge }
    fun setAvatarUrls(urls: List<String>): NavigationButtonModel = apply { avatarUrls = urls }
    fun setIconRes(@DrawableRes id: Int): NavigationButtonModel = apply { iconRes = id }
    fun setIndicatorCount(count: Int): NavigationButtonModel = apply { indicatorCount = count }.markDirty()

    /** Shows the row when [visible] and hides it otherwise. */
}
