package com.syrino.android.ui.compose.components.embeddedlinks

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.images.MNImage
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.conditional
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * How an embedded link (a link to a post, event, space… shown inside a post) is laid out: Default
 * puts a wide thumbnail above the text, Small a square one at the start of a single row.
 */
enum class EmbeddedLinkStyle {
    Default,
    Small,
}

/** What the parts of an embedded link know: the [style] of the link they are in. */
@Stable
interface EmbeddedLinkScope {
    val style: EmbeddedLinkStyle
}

@Immutable
private class EmbeddedLinkScopeImpl(override val style: EmbeddedLinkStyle) : EmbeddedLinkScope

/**
 * A bordered card for an embedded link in [style]: [thumbnail] (when given), then [header] (what
 * kind of link, where it leads) above [body]. A tap runs [onClick].
 */
@Composable
fun EmbeddedLink(
    style: EmbeddedLinkStyle,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    thumbnail: (@Composable EmbeddedLinkScope.() -> Unit)? = null,
    header: @Composable EmbeddedLinkScope.() -> Unit = {},
    body: @Composable EmbeddedLinkScope.() -> Unit,
) {
    val scope = remember(style) { EmbeddedLinkScopeImpl(style) }
    val shape = MNTheme.shapes.medium
    val card = modifier
        .fillMaxWidth()
        .semantics { testTag = "Embedded Link Attachment" }
        .clip(shape)
        .background(MNTheme.colors.surface)
        .border(1.dp, MNTheme.colors.border, shape)
        .conditional(onClick != null) { clickable(onClick = onClick!!) }
    val text: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing025)) {
            scope.header()
            scope.body()
        }
    }
    when (style) {
        EmbeddedLinkStyle.Default -> Column(card) {
            thumbnail?.invoke(scope)
            Column(Modifier.padding(MNTheme.spaces.spacing150)) { text() }
        }
        EmbeddedLinkStyle.Small -> Row(
            card.padding(MNTheme.spaces.spacing100),
            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            thumbnail?.invoke(scope)
            Column(Modifier.weight(1f)) { text() }
        }
    }
}

/** [image] as the link's thumbnail: 16:9 across the card, or a 64 dp square in the Small style. */
@Composable
fun EmbeddedLinkScope.LinkThumbnail(image: MNImage) {
    val sized = when (style) {
        EmbeddedLinkStyle.Default -> Modifier.fillMaxWidth().aspectRatio(16f / 9f)
        EmbeddedLinkStyle.Small -> Modifier.size(64.dp).clip(MNTheme.shapes.small)
    }
    ImageComponent(ImageModel(image), sized.background(MNTheme.colors.fill))
}

/** The small line above the title: what kind of link it is, or the site it leads to. */
@Composable
fun EmbeddedLinkScope.LinkHeader(text: String) {
    if (text.isBlank()) return
    BasicText(
        text,
        style = MNTheme.newTypography.overline.style.copy(color = MNTheme.colors.textTertiary),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** The link's title: two lines at most (one in the Small style). */
@Composable
fun EmbeddedLinkScope.LinkTitle(text: String) {
    BasicText(
        text,
        style = MNTheme.newTypography.titleSmall.style.copy(color = MNTheme.colors.textPrimary),
        maxLines = if (style == EmbeddedLinkStyle.Small) 1 else 2,
        overflow = TextOverflow.Ellipsis,
    )
}

/** A line under the title (description, date, price…): three lines at most (one in the Small style). */
@Composable
fun EmbeddedLinkScope.LinkDescription(text: String) {
    if (text.isBlank()) return
    BasicText(
        text,
        style = MNTheme.newTypography.bodySmall.style.copy(color = MNTheme.colors.textSecondary),
        maxLines = if (style == EmbeddedLinkStyle.Small) 1 else 3,
        overflow = TextOverflow.Ellipsis,
    )
}

/** A thumbnail part showing [image], or none when there is no image. */
fun linkThumbnail(image: MNImage?): (@Composable EmbeddedLinkScope.() -> Unit)? {
    if (image == null) return null
    return { LinkThumbnail(image) }
}
