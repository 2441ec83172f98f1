/*
 * Shows an event as an embedded link card. The header joins the event label and dateText with " ·
 * " and drops blank parts; the title and location come below, and a thumbnail appears only when
 * the model has an image.
 */
package com.syrino.android.ui.compose.components.embeddedlinks.event

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLink
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkStyle
import com.syrino.android.ui.compose.components.embeddedlinks.LinkDescription
import com.syrino.android.ui.compose.components.embeddedlinks.LinkHeader
import com.syrino.android.ui.compose.components.embeddedlinks.linkThumbnail
import com.syrino.android.ui.compose.components.embeddedlinks.LinkTitle

/** A link to an event in [style]: "Event" and its date above its title and location. */
@Composable
fun EventEmbeddedLinkComponent(
    model: EventEmbeddedLinkModel,
    style: EmbeddedLinkStyle = EmbeddedLinkStyle.Default,
    modifier: Modifier = Modifier,
) {
    val kind = stringResource(R.string.compose_embedded_link_event)
    // With a blank dateText the header is the label alone, and LinkDescription skips a blank
    // location.
    EmbeddedLink(
        style = style,
        modifier = modifier,
        onClick = model.onClick,
        thumbnail = linkThumbnail(model.image),
        header = { LinkHeader(listOf(kind, model.dateText).filter { it.isNotBlank() }.joinToString(" · ")) },
        body = {
            LinkTitle(model.title)
            LinkDescription(model.location)
        },
    )
}
