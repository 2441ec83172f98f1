/*
 * Shows a plan as an embedded link card. The header joins the plan label and price with " · " and
 * drops blank parts; the name and description come below, and a thumbnail appears only when the
 * model has an image. PlanEmbeddedLink renders one model in every style.
 */
package com.syrino.android.ui.compose.components.embeddedlinks.plan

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

/** A link to a plan in [style]: "Plan" and its price above its name and description. */
@Composable
fun PlanEmbeddedLinkComponent(
    model: PlanEmbeddedLinkModel,
    style: EmbeddedLinkStyle = EmbeddedLinkStyle.Default,
    modifier: Modifier = Modifier,
) {
    val kind = stringResource(R.string.compose_embedded_link_plan)
    // A blank price leaves only the label in the header; the price is shown exactly as the model
    // gives it.
    EmbeddedLink(
        style = style,
        modifier = modifier,
        onClick = model.onClick,
        thumbnail = linkThumbnail(model.image),
        header = { LinkHeader(listOf(kind, model.price).filter { it.isNotBlank() }.joinToString(" · ")) },
        body = {
            LinkTitle(model.name)
            LinkDescription(model.description)
        },
    )
}

/** [model] in both styles, one above the other. */
@Composable
fun PlanEmbeddedLink(model: PlanEmbeddedLinkModel) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Draws one card per EmbeddedLinkStyle entry, in declaration order, 8 dp apart.
        EmbeddedLinkStyle.entries.forEach { PlanEmbeddedLinkComponent(model, it) }
    }
}
