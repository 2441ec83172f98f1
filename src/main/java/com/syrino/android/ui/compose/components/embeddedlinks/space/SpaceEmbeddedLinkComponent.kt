/*
 * Renders a space link card and a preview of it. The component builds a header from the localized
 * "Space" word and an optional member count, shows the model's image as thumbnail and its name and
 * description as body. The preview builds one fixed model and draws it once for each
 * EmbeddedLinkStyle.
 */
package com.syrino.android.ui.compose.components.embeddedlinks.space

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLink
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkStyle
import com.syrino.android.ui.compose.components.embeddedlinks.LinkDescription
import com.syrino.android.ui.compose.components.embeddedlinks.LinkHeader
import com.syrino.android.ui.compose.components.embeddedlinks.linkThumbnail
import com.syrino.android.ui.compose.components.embeddedlinks.LinkTitle

/** A link to a space in [style]: "Space" and its member count above its name and description. */
@Composable
fun SpaceEmbeddedLinkComponent(
    model: SpaceEmbeddedLinkModel,
    style: EmbeddedLinkStyle = EmbeddedLinkStyle.Default,
    modifier: Modifier = Modifier,
) {
    val kind = stringResource(R.string.compose_embedded_link_space)
    // A count of 0 yields an empty string rather than a "0 members" label, so the blank filter
    // below drops it and the header shows only the kind.
    val members = when (model.memberCount) {
        0 -> ""
        1 -> stringResource(R.string.compose_member_one)
        else -> stringResource(R.string.compose_members, model.memberCount)
    }
    // With memberCount 12 the header reads the kind, " · ", then the plural string formatted with
    // 12; with 0 it reads just the kind with no trailing separator.
    EmbeddedLink(
        style = style,
        modifier = modifier,
        onClick = model.onClick,
        thumbnail = linkThumbnail(model.image),
        header = { LinkHeader(listOf(kind, members).filter { it.isNotBlank() }.joinToString(" · ")) },
        body = {
            LinkTitle(model.name)
            LinkDescription(model.description)
        },
    )
}

/** A link to a space called [name] (placeholder image) in both styles, one above the other. */
@Composable
fun SpaceEmbeddedLink(name: String) {
    // A count of 12 makes the preview show the plural branch.
    val model = SpaceEmbeddedLinkModel(name, image = ImageResourceId(R.drawable.placeholder, MNString.EMPTY), memberCount = 12)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Draws one card per enum entry, in declaration order, 8 dp apart, so every style is
        // visible side by side.
        EmbeddedLinkStyle.entries.forEach { SpaceEmbeddedLinkComponent(model, it) }
    }
}
