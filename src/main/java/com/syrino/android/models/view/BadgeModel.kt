package com.syrino.android.models.view

import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.views.IconWords
import java.io.Serializable

/**
 * What a [com.syrino.android.ui.views.BadgeView] draws: a pill with an optional left icon or
 * avatar, a title, colours, a size (0 small … 3 large) and a [tag] handed back on taps.
 */
open class BadgeModel : Serializable {
    var title: MNString = MNString.EMPTY
    @DrawableRes
    var leftIcon: Int = 0
    var iconTint: MNColor? = null
    var iconSize: Int = 16
    var avatarUrl: String? = null
    var avatarSize: Int = 0
    var backgroundColor: MNColor = ifDarkLight(MNColor.grey_7, MNColor.fillColor)
    var foregroundColor: MNColor = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
    var isBold: Boolean = false
    var size: Int = 1
    var hasBorder: Boolean = false
    var showSpinner: Boolean = false
    var tag: Any? = null
    /** The id given to the badge's view (0: none). */
    var viewId: Int = 0

    /** The title in the app context ("" when none). */
    val text: String get() = title.toString()

    fun hasTag(): Boolean = tag != null

    @JvmName("tagValue")
    fun getTag(): Any? = tag

    fun hasIcon(): Boolean = leftIcon != 0

    fun hasAvatar(): Boolean = !avatarUrl.isNullOrBlank()

    companion object {
        /** A grey profile pill: an icon and/or a text. */
        @JvmStatic
        @JvmOverloads
        fun createProfileButtonBadge(
            @DrawableRes icon: Int = 0,
            text: MNString? = null,
            iconTint: MNColor? = null,
            iconSize: Int = 16,
            tagId: Any? = null,
            titleGetter: MNString? = null,
            iconColor: MNColor? = null,
        ): BadgeModel = BadgeModel().apply {
            leftIcon = icon
            // An icon alone shows its word.
            title = text ?: titleGetter ?: IconWords.of(icon).takeIf { it != 0 }?.let { MNString.fromStringRes(it) } ?: MNString.EMPTY
            this.iconTint = iconTint ?: iconColor
            this.iconSize = iconSize
            tag = tagId
            size = 2
        }

        /** A profile pill led by a round avatar. */
        @JvmStatic
        fun createProfileButtonBadgeWithAvatar(
            avatarUrl: String?,
            avatarSize: Int = 24,
            tag: String? = null,
            tagId: Any? = null,
            name: String? = null,
            personId: Any? = null,
        ): BadgeModel = BadgeModel().apply {
            this.avatarUrl = avatarUrl
            this.avatarSize = avatarSize
            title = MNString.fromString(tag ?: name)
            this.tag = tagId ?: personId
            size = 2
        }

        /** A profile pill of a space: its avatar and name; the space is the tag. */
        @JvmStatic
        fun createProfileSpaceButtonBadge(space: Space): BadgeModel = BadgeModel().apply {
            avatarUrl = space.avatarURL
            avatarSize = 24
            title = MNString.fromString(space.name)
            tag = space
            size = 2
        }

        /** A single icon with no background. */
        @JvmStatic
        @JvmOverloads
        fun createSimpleIconBadge(@DrawableRes icon: Int, color: MNColor, background: MNColor = MNColor.EMPTY): BadgeModel =
            BadgeModel().apply {
                leftIcon = icon
                iconTint = color.takeUnless { it.isEmpty() }
                backgroundColor = background
                size = 1
            }

        /** A coloured text pill. */
        @JvmStatic
        @JvmOverloads
        fun createSimpleBadge(text: MNString, background: MNColor, foreground: MNColor, bold: Boolean = false, size: Int = 1): BadgeModel =
            BadgeModel().apply {
                title = text
                backgroundColor = background
                foregroundColor = foreground
                isBold = bold
                this.size = size
            }

        /** The person's ambassador level (its name) as a badge, or null when they are no ambassador. */
        @JvmStatic
        fun createAmbassadorBadge(person: Any?): BadgeModel? {
            val level = (person as? Person)?.ambassadorLevel?.takeUnless { it.isEmpty } ?: return null
            return createSimpleBadge(MNString.fromString(level.name), MNColor.color_5, MNColor.white, true, 1)
        }

        /** The red "LIVE" badge; [count] viewers are shown when above one, [withDot] leads with a dot. */
        @JvmStatic
        fun createLiveBadge(count: Int, bold: Boolean, withDot: Boolean): BadgeModel {
            val live = if (count > 1) MNString.fromStringRes(R.string.live_with_count, count) else MNString.fromStringRes(R.string.live)
            return createSimpleBadge(
                if (withDot) MNString.fromStringRes(R.string.live_dot_template, live) else live,
                MNColor.fromColorRes(R.color.color_12), MNColor.white, bold, 1,
            )
        }

        /** The warning badge of a plan whose payment is past due. */
        @JvmStatic
        fun createSettingsPastDueBadge(): BadgeModel =
            createSimpleBadge(MNString.fromStringRes(R.string.past_due), MNColor.fromColorRes(R.color.text_warning), MNColor.white, true, 0)

        /** The filter pill of the unified search, with a down arrow. */
        @JvmStatic
        fun createBasicUnifiedFilter(text: MNString): BadgeModel =
            createProfileButtonBadge(text = text.withConditionalDownArrow(true)).apply { hasBorder = true }
    }
}
