/*
 * Shows a collection as an embedded link card. The header joins the collection label and the item
 * count with " · " and drops blank parts. The body shows the title and description, and a
 * thumbnail appears only when the model has an image. CollectionEmbeddedLink renders one model in
 * every style.
 */
package com.syrino.android.ui.compose.components.embeddedlinks.collection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLink
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkStyle
import com.syrino.android.ui.compose.components.embeddedlinks.LinkDescription
import com.syrino.android.ui.compose.components.embeddedlinks.LinkHeader
import com.syrino.android.ui.compose.components.embeddedlinks.linkThumbnail
import com.syrino.android.ui.compose.components.embeddedlinks.LinkTitle

/** A link to a collection in [style]: "Collection" and its size above its title and description. */
@Composable
fun CollectionEmbeddedLinkComponent(
    model: CollectionEmbeddedLinkModel,
    style: EmbeddedLinkStyle = EmbeddedLinkStyle.Default,
    modifier: Modifier = Modifier,
) {
    val kind = stringResource(R.string.compose_embedded_link_collection)
    // Zero items leaves the count blank, so the header shows only the collection label. Any count
    // other than 0 and 1, negative included, goes to compose_items with the count as its argument.
    val items = when (model.itemCount) {
        0 -> ""
        1 -> stringResource(R.string.compose_item_one)
        else -> stringResource(R.string.compose_items, model.itemCount)
    }
    // LinkDescription skips a blank description, and a null onClick leaves the card not clickable.
    EmbeddedLink(
        style = style,
        modifier = modifier,
        onClick = model.onClick,
        thumbnail = linkThumbnail(model.image),
        header = { LinkHeader(listOf(kind, items).filter { it.isNotBlank() }.joinToString(" · ")) },
        body = {
            LinkTitle(model.title)
            LinkDescription(model.description)
        },
    )
}

/** [model] in both styles, one above the other. */
@Composable
fun CollectionEmbeddedLink(model: CollectionEmbeddedLinkModel) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Draws one card per EmbeddedLinkStyle entry, in declaration order, 8 dp apart.
        EmbeddedLinkStyle.entries.forEach { CollectionEmbeddedLinkComponent(model, it) }
    }
}
