/*
 * Draws a clickable "see more" badge for a lazy list: a box sized and rounded from the avatar
 * style, filled with the given background, with a centred chevron in the given tint. The chevron's
 * direction follows the current layout direction.
 */
package wellato

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.avatar.single.BadgeSingleAvatarStyle
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

@Composable
fun LazyItemScope.SeeMoreBadgeItem(
    style: BadgeSingleAvatarStyle,
    onClick: () -> Unit,
    backgroundColor: Color,
    tintColor: Color,
) {
    // This is read from the composition, so the icon switches if the layout direction changes.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    // The clip comes before clickable and background, so both the touch feedback and the fill stay
    // inside the rounded shape.
    val modifier: Modifier = Modifier
        .size(style.size.diameter)
        .clip(RoundedCornerShape(style.shape.cornerRadius))
        .clickable(onClick = onClick)
        .background(color = backgroundColor)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        IconComponent(
            IconModel(
                if (isRtl) {
                    // In right-to-left layouts the back chevron is the one that points forward
                    // along the reading direction.
                    R.drawable.chevron_back_24
                } else {
                    R.drawable.chevron_forward_24
                },
                tintColor,
                MNString.EMPTY,
                null
            )
        )
    }
}
