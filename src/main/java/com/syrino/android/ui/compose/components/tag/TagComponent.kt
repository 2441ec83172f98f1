/*
 * Renders a TagModel as a fixed-height pill clipped to a circle shape. The pill is filled with the
 * brand button colour when selected and the secondary fill otherwise. Inside it sit an optional
 * circular image, the one-line label and, when hasDropdown, a chevron tinted like the label.
 * TagSize supplies the height, side padding, image and chevron size, and label style. The second
 * overload only maps a required itemCallback onto the first one's optional onClick. Its JvmName
 * gives it a distinct JVM name, since both parameter lists erase to the same types.
 */
package com.syrino.android.ui.compose.components.tag

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.conditional
import com.syrino.android.extensions.get
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

/** [model] as a pill; clickable when [onClick] is given. */
@Composable
fun TagComponent(
    model: TagModel,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    val selected = model.isSelected
    val background = if (selected) MNTheme.colors.theme.buttonColor else MNTheme.colors.fillSecondary
    // The content colour pairs with the background: onButtonColor over the brand fill, textPrimary
    // over the neutral fill. It tints both the label and the chevron.
    val content = if (selected) MNTheme.colors.theme.onButtonColor else MNTheme.colors.textPrimary
    val size = model.size
    // Only a non-blank description is set as the row's contentDescription. Null or blank leaves
    // the row's semantics as they are.
    val description = model.contentDescription?.get()
    // Height and clip come before the background and the click, so both stay inside the pill.
    // Padding comes last, so it insets the content but not the fill or the touch area.
    Row(
        modifier = modifier
            .height(size.height)
            .clip(CircleShape)
            .background(background)
            .conditional(onClick != null) { clickable(role = Role.Button, onClick = onClick!!) }
            .conditional(!description.isNullOrBlank()) { semantics { contentDescription = description!! } }
            .padding(horizontal = size.horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        model.image?.let { ImageComponent(ImageModel(it), Modifier.size(size.imageSize).clip(CircleShape)) }
        BasicText(
            text = model.text.get(),
            style = size.textStyle.style.copy(color = content),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The chevron takes the image size, for example 16 dp at Medium. Its null content
        // description marks it as decorative.
        if (model.hasDropdown) {
            Image(
                painter = painterResource(R.drawable.chevron_forward_24),
                contentDescription = null,
                modifier = Modifier.size(size.imageSize),
                colorFilter = ColorFilter.tint(content),
            )
        }
    }
}

/** [model] as a pill that runs [itemCallback] when tapped. */
@JvmName("TagComponentWithItemCallback")
@Composable
fun TagComponent(
    model: TagModel,
    modifier: Modifier = Modifier,
    itemCallback: () -> Unit,
) {
    TagComponent(model, modifier, onClick = itemCallback)
}
