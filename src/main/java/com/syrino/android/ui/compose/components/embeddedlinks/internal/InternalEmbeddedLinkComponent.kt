/*
 * Shows a post or page of the network as an embedded link card, with the space name as the header
 * and the title and description below it. A thumbnail appears only when the model has an image.
 */
package com.syrino.android.ui.compose.components.embeddedlinks.internal

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLink
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkStyle
import com.syrino.android.ui.compose.components.embeddedlinks.LinkDescription
import com.syrino.android.ui.compose.components.embeddedlinks.LinkHeader
import com.syrino.android.ui.compose.components.embeddedlinks.linkThumbnail
import com.syrino.android.ui.compose.components.embeddedlinks.LinkTitle

/** A link to a post or page of the network in [style]: its image, space, title and description. */
@Composable
fun InternalEmbeddedLinkComponent(
    model: InternalEmbeddedLinkModel,
    style: EmbeddedLinkStyle = EmbeddedLinkStyle.Default,
    modifier: Modifier = Modifier,
) {
    // A blank spaceName or description draws nothing, since LinkHeader and LinkDescription return
    // early on blank text.
    EmbeddedLink(
        style = style,
        modifier = modifier,
        onClick = model.onClick,
        thumbnail = linkThumbnail(model.image),
        header = { LinkHeader(model.spaceName) },
        body = {
            LinkTitle(model.title)
            LinkDescription(model.description)
        },
    )
}
