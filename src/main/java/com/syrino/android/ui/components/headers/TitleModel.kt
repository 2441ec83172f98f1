package com.syrino.android.ui.components.headers

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BaseGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [TitleComponent], a screen's title bar: items on the left (the primary left
 * action, then the title) and on the right (secondary then primary action), each a gutter model
 * keyed by its id; the bar's [colorStyle] (or a custom background), its corners and bottom divider.
 */
open class TitleModel : BaseComponentModel<TitleModel>() {

    /** The left items in order, by id. */
    val leftItems: LinkedHashMap<String, BaseGutterModel<*>> = linkedMapOf()

    /** The right items in order (the primary action last, at the edge), by id. */
    val rightItems: LinkedHashMap<String, BaseGutterModel<*>> = linkedMapOf()

    @set:JvmName("assignColorStyle") // Java's setColorStyle is the chained one below
    var colorStyle: TitleColorStyle = TitleColorStyle.DEFAULT
    /** 0 square corners, 1 rounded top corners. */
    var cornerStyle: Int = 0
    /** A background that wins over [colorStyle]; with [customLightContent] the items are white. */
    var customBackgroundColor: MNColor? = null
    var customLightContent: Boolean = false
    var hasBottomDivider: Boolean = true
    var bottomDividerColor: MNColor? = null

    // region style

    fun setColorStyle(style: TitleColorStyle): TitleModel = apply { colorStyle = style }

    fun setCornerStyle(style: Int): TitleModel = apply { cornerStyle = style }

    /** A custom [background]; [lightContent] draws items in white. */
    fun setCustomStyle(background: MNColor, lightContent: Boolean): TitleModel = apply {
        customBackgroundColor = background
        customLightContent = lightContent
    }

    fun toggleBottomDivider(show: Boolean): TitleModel = apply { hasBottomDivider = show }

    fun showBottomBorder(): TitleModel = toggleBottomDivider(true)

    fun setCustomBottomDividerColor(color: MNColor?): TitleModel = apply { bottomDividerColor = color }

    /** Takes the theme of the fragment's space and goes back on the left when it is not a root screen. */
    open fun configureFor(fragment: Any?): TitleModel = apply {
        if (fragment is SpaceContext) runCatching { setThemeContext(fragment.primarySpaceContext) }
    }

    // endregion

    // region title

    fun getLeftItem(id: String): BaseGutterModel<*>? = leftItems[id]

    fun getRightItem(id: String): BaseGutterModel<*>? = rightItems[id]

    private fun putTitle(item: BaseGutterModel<*>): TitleModel {
        item.id = ID_LEFT_TITLE
        leftItems[ID_LEFT_TITLE] = item
        return this
    }

    /** The title text, kept as a [TextGutterModel] (its click handler stays). */
    fun setTitle(title: MNString): TitleModel {
        val current = leftItems[ID_LEFT_TITLE] as? TextGutterModel
        if (current != null) current.text = title else putTitle(TextGutterModel(title))
        return this
    }

    fun setTitle(title: String?): TitleModel = setTitle(MNString.fromString(title))

    fun setTitle(@StringRes id: Int): TitleModel = setTitle(MNString.fromStringRes(id))

    /** A title that calls [onClick] when tapped. */
    fun setTitle(title: MNString, onClick: MNConsumer<in TextGutterModel>?): TitleModel =
        putTitle(TextGutterModel(title).setOnClickHandler(wrap(onClick)))

    fun setTitle(@StringRes id: Int, onClick: MNConsumer<in TextGutterModel>?): TitleModel = setTitle(MNString.fromStringRes(id), onClick)

    fun setTitle(title: String?, onClick: MNConsumer<in TextGutterModel>?): TitleModel = setTitle(MNString.fromString(title), onClick)

    /** The title as a member's picture and name. */
    @JvmOverloads
    fun setPersonTitle(
        person: PersonThinData,
        trackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.PRESENCE_ONLY,
        onClick: MNConsumer<in PersonGutterModel>? = null,
    ): TitleModel = putTitle(PersonGutterModel(person, trackingMode).setOnClickHandler(wrap(onClick)))

    /** The title as text followed by an optional icon. */
    @JvmOverloads
    fun setTitleIcon(title: String?, @DrawableRes icon: Int?, onClick: MNConsumer<in AvatarGutterModel>? = null): TitleModel =
        putTitle(AvatarGutterModel(null, MNString.fromString(title), icon).setOnClickHandler(wrap(onClick)))

    /** The title as a picture, text and an optional icon. */
    @JvmOverloads
    fun setAvatarTitle(avatarUrl: String?, title: String?, @DrawableRes icon: Int?, onClick: MNConsumer<in AvatarGutterModel>? = null): TitleModel =
        putTitle(AvatarGutterModel(avatarUrl, MNString.fromString(title), icon).setOnClickHandler(wrap(onClick)))

    fun clearTitle(): TitleModel = apply { leftItems.remove(ID_LEFT_TITLE) }

    // endregion

    // region left

    private fun putPrimaryLeft(item: BaseGutterModel<*>): TitleModel {
        item.id = ID_PRIMARY_LEFT
        val title = leftItems.remove(ID_LEFT_TITLE)
        leftItems.remove(ID_PRIMARY_LEFT)
        leftItems[ID_PRIMARY_LEFT] = item
        if (title != null) leftItems[ID_LEFT_TITLE] = title
        return this
    }

    fun setPrimaryLeftIcon(@DrawableRes icon: Int, onClick: MNConsumer<in IconGutterModel>?): TitleModel =
        putPrimaryLeft(IconGutterModel(icon).setOnClickHandler(wrap(onClick)))

    fun setPrimaryLeftTextButton(text: String?, onClick: MNConsumer<in TextGutterModel>?): TitleModel =
        putPrimaryLeft(TextGutterModel(MNString.fromString(text), true).setOnClickHandler(wrap(onClick)))

    fun setPrimaryLeftTextButton(@StringRes text: Int, onClick: MNConsumer<in TextGutterModel>?): TitleModel =
        putPrimaryLeft(TextGutterModel(MNString.fromStringRes(text), true).setOnClickHandler(wrap(onClick)))

    /** A back arrow that goes back one screen. */
    fun setPrimaryLeftAsBack(): TitleModel = setPrimaryLeftIcon(R.drawable.arrow_back_24) { FragmentNavigator.handleBackPressed() }

    /** A close icon that runs [onDismiss]. */
    fun setPrimaryLeftAsDismiss(onDismiss: MNConsumer<in IconGutterModel>): TitleModel = setPrimaryLeftIcon(R.drawable.close_24, onDismiss)

    /** A menu icon that opens the main screen's drawer. */
    fun setPrimaryLeftAsDrawer(): TitleModel = setPrimaryLeftIcon(R.drawable.title_menu_24) {
        // The drawer belongs to the main activity.
        MBApplication.mainActivity.openDrawer(true)
    }

    fun removePrimaryLeftItem(): TitleModel = apply { leftItems.remove(ID_PRIMARY_LEFT) }

    // endregion

    // region right

    private fun putRight(id: String, item: BaseGutterModel<*>): TitleModel {
        item.id = id
        if (id == ID_SECONDARY_RIGHT) {
            val primary = rightItems.remove(ID_PRIMARY_RIGHT)
            rightItems[id] = item
            if (primary != null) rightItems[ID_PRIMARY_RIGHT] = primary
        } else {
            rightItems.remove(id)
            rightItems[id] = item
        }
        return this
    }

    fun setPrimaryRightIcon(@DrawableRes icon: Int, onClick: MNConsumer<in IconGutterModel>?): TitleModel =
        putRight(ID_PRIMARY_RIGHT, IconGutterModel(icon).setOnClickHandler(wrap(onClick)))

    fun setPrimaryRightTextButton(text: String?, onClick: MNConsumer<in TextGutterModel>?): TitleModel =
        putRight(ID_PRIMARY_RIGHT, TextGutterModel(MNString.fromString(text), true).setOnClickHandler(wrap(onClick)))

    fun setPrimaryRightTextButton(@StringRes text: Int, onClick: MNConsumer<in TextGutterModel>?): TitleModel =
        putRight(ID_PRIMARY_RIGHT, TextGutterModel(MNString.fromStringRes(text), true).setOnClickHandler(wrap(onClick)))

    /** A filled button on the right. */
    fun setPrimaryRightButton(text: MNString, onClick: MNConsumer<in ButtonGutterModel>?): TitleModel =
        putRight(ID_PRIMARY_RIGHT, ButtonGutterModel(text).setOnClickHandler(wrap(onClick)))

    fun setPrimaryRightButton(@StringRes text: Int, onClick: MNConsumer<in ButtonGutterModel>?): TitleModel =
        setPrimaryRightButton(MNString.fromStringRes(text), onClick)

    fun setPrimaryRightButton(text: String?, onClick: MNConsumer<in ButtonGutterModel>?): TitleModel =
        setPrimaryRightButton(MNString.fromString(text), onClick)

    fun removePrimaryRightItem(): TitleModel = apply { rightItems.remove(ID_PRIMARY_RIGHT) }

    fun clearPrimaryRight(): TitleModel = removePrimaryRightItem()

    fun togglePrimaryRightEnabled(enabled: Boolean): TitleModel {
        rightItems[ID_PRIMARY_RIGHT]?.markEnabled(enabled)
        return markDirty()
    }

    /** Hides the primary right item when shown and shows it when hidden. */
    fun togglePrimaryRightGone(): TitleModel = apply { rightItems[ID_PRIMARY_RIGHT]?.toggleGone() }

    /** Hides ([gone]) or shows the right item [id]. */
    fun toggleRightItemGone(id: String, gone: Boolean): TitleModel {
        rightItems[id]?.setVisible(!gone)
        return markDirty()
    }

    /** A search icon on the right that calls [onClick]. */
    fun setSecondaryRightAsSearch(onClick: MNConsumer<in IconGutterModel>?): TitleModel =
        putRight(ID_SECONDARY_RIGHT, IconGutterModel(R.drawable.title_search_24).setOnClickHandler(wrap(onClick)))

    fun setSecondaryRightIcon(@DrawableRes icon: Int, onClick: MNConsumer<in IconGutterModel>?): TitleModel =
        putRight(ID_SECONDARY_RIGHT, IconGutterModel(icon).setOnClickHandler(wrap(onClick)))

    fun removeSecondaryRightItem(): TitleModel = apply { rightItems.remove(ID_SECONDARY_RIGHT) }

    /** Hides the secondary right item when shown and shows it when hidden. */
    fun toggleSecondaryRightGone(): TitleModel = apply { rightItems[ID_SECONDARY_RIGHT]?.toggleGone() }

    /** Same as [toggleSecondaryRightGone], redrawn at once. */
    fun toggleSecondaryRightVisible(): TitleModel = toggleSecondaryRightGone().markDirty()

    // endregion

    /** The handler typed for the item model it is set on. */
    private fun <T> wrap(handler: MNConsumer<in T>?): MNConsumer<T>? = handler?.let { h -> MNConsumer { value -> h.accept(value) } }

    companion object {
        const val ID_PRIMARY_LEFT = "ID:Primary_Left_Action"
        const val ID_LEFT_TITLE = "ID:Left_Title"
        const val ID_SECONDARY_RIGHT = "ID:Secondary_Right_Action"
        const val ID_PRIMARY_RIGHT = "ID:Primary_Right_Action"

        /** A title bar for [fragment]: its space's theme, and a back arrow. */
        @JvmStatic
        fun createFor(fragment: Any?): TitleModel = TitleModel().configureFor(fragment).setPrimaryLeftAsBack()
    }
}
