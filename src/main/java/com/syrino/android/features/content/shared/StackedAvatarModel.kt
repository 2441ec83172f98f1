package com.syrino.android.features.content.shared

import android.graphics.Bitmap
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.StackedAvatarView

/**
 * A row or stack of round avatars: URLs or bitmaps, an optional [leadingAvatarUrl] shown first,
 * their [size], [spacing] and [layout]. [originalAvatarCount] is how many there are in all (it may
 * exceed the avatars shown).
 */
class StackedAvatarModel : BaseComponentModel<StackedAvatarModel>() {

    /** The avatars shown: [AvatarItem]s, URL strings or bitmaps. */
    val avatars: MutableList<Any> = mutableListOf()
    var leadingAvatarUrl: String = ""
    var size: StackedAvatarView.Size = StackedAvatarView.Size.SMALL
    var spacing: StackedAvatarView.Spacing = StackedAvatarView.Spacing.MEDIUM
    var layout: StackedAvatarView.Layout = StackedAvatarView.Layout.STACKED
    var borderStyle: StackedAvatarView.BorderStyle = StackedAvatarView.BorderStyle.NONE
    var originalAvatarCount: Int = 0

    fun setSize(size: StackedAvatarView.Size): StackedAvatarModel = apply { this.size = size }

    fun setSpacing(spacing: StackedAvatarView.Spacing): StackedAvatarModel = apply { this.spacing = spacing }

    fun setLayout(layout: StackedAvatarView.Layout): StackedAvatarModel = apply { this.layout = layout }

    /** Adds the avatar at [url]; a [borderStyle] other than NONE rings the stack. */
    fun addAvatar(url: String, borderStyle: StackedAvatarView.BorderStyle): StackedAvatarModel = apply {
        avatars.add(AvatarUrlItem(url, borderStyle))
        if (borderStyle != StackedAvatarView.BorderStyle.NONE) this.borderStyle = borderStyle
    }

    /** Adds a picture not yet uploaded. */
    fun addAvatar(bitmap: Bitmap, borderStyle: StackedAvatarView.BorderStyle): StackedAvatarModel = apply {
        avatars.add(bitmap)
        if (borderStyle != StackedAvatarView.BorderStyle.NONE) this.borderStyle = borderStyle
    }

    /** Replaces the avatars with [items]. */
    fun setAvatars(items: List<AvatarItem>): StackedAvatarModel = apply {
        avatars.clear()
        avatars.addAll(items)
        if (originalAvatarCount < items.size) originalAvatarCount = items.size
    }

    /** Shows [url] alone (e.g. a photo just taken). */
    fun setAvatarUrl(url: String): StackedAvatarModel = apply {
        avatars.clear()
        avatars.add(AvatarUrlItem(url, borderStyle))
    }

    /** Shows [url] before the other avatars. */
    fun setLeadingAvatar(url: String): StackedAvatarModel = apply { leadingAvatarUrl = url }

    /** What the view shows, the leading avatar first. */
    fun displayedAvatars(): List<Any> =
        if (leadingAvatarUrl.isBlank()) avatars.toList() else listOf<Any>(AvatarUrlItem(leadingAvatarUrl)) + avatars
}
