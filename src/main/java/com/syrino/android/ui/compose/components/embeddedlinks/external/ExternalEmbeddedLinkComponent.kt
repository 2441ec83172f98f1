package com.syrino.android.ui.compose.components.embeddedlinks.external

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLink
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkScope
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkStyle
import com.syrino.android.ui.compose.components.embeddedlinks.LinkDescription
import com.syrino.android.ui.compose.components.embeddedlinks.LinkHeader
import com.syrino.android.ui.compose.components.embeddedlinks.LinkThumbnail
import com.syrino.android.ui.compose.components.embeddedlinks.LinkTitle

/** A link to an outside page in [style]: its image, its site, its title and description. */
@Composable
fun ExternalEmbeddedLinkComponent(
    model: ExternalEmbeddedLinkModel,
    style: EmbeddedLinkStyle = EmbeddedLinkStyle.Default,
    modifier: Modifier = Modifier,
) {
    EmbeddedLink(
        style = style,
        modifier = modifier,
        onClick = model.onClick,
        thumbnail = if (model.image != null) { { ExternalLinkThumbnail(model) } } else null,
        header = { ExternalLinkHeader(model) },
        body = { ExternalLinkBody(model) },
    )
}

/** The page's image. */
@Composable
fun EmbeddedLinkScope.ExternalLinkThumbnail(model: ExternalEmbeddedLinkModel) {
    model.image?.let { LinkThumbnail(it) }
}

/** The site the link leads to. */
@Composable
fun EmbeddedLinkScope.ExternalLinkHeader(model: ExternalEmbeddedLinkModel) {
    LinkHeader(model.domain)
}

/** The page's title (its URL when it has none) and description. */
@Composable
fun EmbeddedLinkScope.ExternalLinkBody(model: ExternalEmbeddedLinkModel) {
    LinkTitle(model.title.ifBlank { model.url })
    LinkDescription(model.description)
}
