package com.syrino.android.ui.components

import android.view.ContextMenu
import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [MenuItemComponent]: a left icon or avatar (and an optional left indicator), the
 * title, and one right item — an icon, a count, an indicator or a badge. [dataTag] is a value the
 * screen keeps with the row (e.g. a network id).
 */
open class MenuItemModel : BaseComponentModel<MenuItemModel>() {

    /** Hears taps on the row's right item. */
    fun interface RightItemActionListener {
        fun onClickRightItem(component: MenuItemComponent)
    }

    var title: MNString = MNString.EMPTY
    @DrawableRes
    var leftIcon: Int = 0
    var leftAvatar: String? = null
    var isLeftIndicatorVisible: Boolean = false
    @DrawableRes
    var rightIcon: Int = 0
    var isRightIconFaded: Boolean = false
    var rightCount: Int = 0
    var showRightIndicator: Boolean = false
    private var badge: BadgeModel? = null
    /** The badge shown as the right item (an empty badge when none was set). */
    val rightBadge: BadgeModel get() = badge ?: BadgeModel()
    var coachMark: Boolean = false
    var dataTag: Any? = null
    var rightItemActionListener: RightItemActionListener? = null
    /** Builds the long-press menu of the row. */
    var contextMenuListener: ((MenuItemComponent, ContextMenu) -> Unit)? = null

    fun setTitle(title: MNString): MenuItemModel = apply { this.title = title }
    fun setLeftIcon(@DrawableRes icon: Int): MenuItemModel = apply { leftIcon = icon }
    fun setLeftAvatar(url: String?): MenuItemModel = apply { leftAvatar = url }
    fun setRightIcon(@DrawableRes icon: Int): MenuItemModel = apply { rightIcon = icon }
    fun setRightCount(count: Int): MenuItemModel = apply { rightCount = count }
    fun setRightBadge(badge: BadgeModel?): MenuItemModel = apply { this.badge = badge }
    fun setDataTag(tag: Any?): MenuItemModel = apply { dataTag = tag }

    /** Tells [rightItemActionListener] that the right item of the row showing this model was tapped. */
    fun signalRightItemClickListener() {
        (handler as? MenuItemComponent)?.let { rightItemActionListener?.onClickRightItem(it) }
    }

    /** Hears long presses on the row. */
    var longClickListener: com.syrino.android.app.callbacks.MNConsumer<MenuItemComponent>? = null

    /** Tells [longClickListener] that [component] (the row showing this model) was pressed long. */
    fun signalLongClickListener(component: MenuItemComponent) {
        com.syrino.android.app.callbacks.MNCallback.safeInvoke(longClickListener, component)
    }

    fun hasTitle(): Boolean = !title.isEmpty()
    fun hasLeftIcon(): Boolean = leftIcon != 0
    fun hasLeftAvatar(): Boolean = !leftAvatar.isNullOrBlank()
    fun hasLeftItem(): Boolean = hasLeftIcon() || hasLeftAvatar()
    fun hasRightIcon(): Boolean = rightIcon != 0
    fun hasRightCount(): Boolean = rightCount > 0
    fun hasRightIndicator(): Boolean = showRightIndicator
    fun hasRightItem(): Boolean = hasRightIcon() || hasRightCount() || hasRightIndicator() || badge != null
    fun hasCoachMark(): Boolean = coachMark
}
