package com.syrino.android.ui.compose.components.tag

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.MNImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme

/** A tag's height, side padding, leading image size and label style, smallest to largest. */
enum class TagSize(val height: Dp, val horizontalPadding: Dp, val imageSize: Dp) {
    Small(24.dp, 8.dp, 12.dp),
    Medium(28.dp, 10.dp, 16.dp),
    Large(32.dp, 12.dp, 16.dp);

    /** The label's text style at this size. */
    val textStyle: MNTextStyle
        @Composable get() = when (this) {
            Small -> MNTheme.newTypography.labelSmall
            Medium -> MNTheme.newTypography.labelMedium
            Large -> MNTheme.newTypography.labelLarge
        }
}

/**
 * A pill-shaped label: [text] after an optional leading image, filled with the brand colour when
 * [isSelected], with a trailing chevron when [hasDropdown]. Callers name the image image or
 * iconResource and the label text or title.
 */
@Immutable
class TagModel(
    val size: TagSize = TagSize.Medium,
    iconResource: ImageResourceId? = null,
    image: MNImage? = iconResource,
    val isSelected: Boolean = false,
    text: MNString = MNString.EMPTY,
    title: MNString? = null,
    val contentDescription: MNString? = null,
    val hasDropdown: Boolean = false,
) {
    /** The leading image, if any. */
    val image: MNImage? = image

    /** The label. */
    val text: MNString = title ?: text

    override fun equals(other: Any?): Boolean = other is TagModel && size == other.size && image == other.image &&
        isSelected == other.isSelected && text == other.text && contentDescription == other.contentDescription &&
        hasDropdown == other.hasDropdown

    override fun hashCode(): Int = (size.hashCode() * 31 + text.hashCode()) * 31 + (image?.hashCode() ?: 0)

    override fun toString(): String = "TagModel(size=$size, text=$text)"
}
