/*
 * Renders a poll link card: a header joining the localized "Poll" word and the vote count with " ·
 * ", the question as title and the options joined by " · " as description.
 */
package com.syrino.android.ui.compose.components.embeddedlinks.poll

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLink
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkStyle
import com.syrino.android.ui.compose.components.embeddedlinks.LinkDescription
import com.syrino.android.ui.compose.components.embeddedlinks.LinkHeader
import com.syrino.android.ui.compose.components.embeddedlinks.LinkTitle

/** A link to a poll in [style]: "Poll" and its vote count above its question and options. */
@Composable
fun PollEmbeddedLinkComponent(
    model: PollEmbeddedLinkModel,
    style: EmbeddedLinkStyle = EmbeddedLinkStyle.Default,
    modifier: Modifier = Modifier,
) {
    val kind = stringResource(R.string.compose_embedded_link_poll)
    // Only a count of exactly 1 takes the singular string; every other count, 0 included, goes
    // through the plural format, so 0 reads as the zero-count form of compose_votes.
    val votes = if (model.voteCount == 1) stringResource(R.string.compose_vote_one) else stringResource(R.string.compose_votes, model.voteCount)
    // Unlike the space link, no thumbnail is passed, and an empty options list gives an empty
    // description string.
    EmbeddedLink(
        style = style,
        modifier = modifier,
        onClick = model.onClick,
        header = { LinkHeader("$kind · $votes") },
        body = {
            LinkTitle(model.question)
            LinkDescription(model.options.joinToString(" · "))
        },
    )
}
