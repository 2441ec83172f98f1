/*
 * Builds the similarities card body as a ColumnScope lambda: an icon and a localized heading sit
 * in a top-padded row, and a second text below shows the similarities converted by toMNString.
 * Nothing is drawn when the function is called; the returned lambda composes these pieces each
 * time it runs inside a Column. The final text casts the state to SimilaritiesState.Success at
 * composition time, so it must only be composed while similarities holds that state, or a
 * ClassCastException is thrown there.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import androidx.compose.runtime.Composable

/**
 * Draws a header row with an icon and title, then the similarities text below it. A function
 * returning the card's body, as [app.compose.lambda.AboutMeContent] is.
 */
@Suppress("FunctionName")
fun SimilaritiesTextContent(
    similarities: SimilaritiesState
): @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(top = MNTheme.spaces.spacing200),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon's end padding provides the gap before the heading, since the row itself
            // uses Arrangement.Start with no spacing.
            IconComponent(
                model = IconModel(
                    resId = R.drawable.ai_24,
                    tint = MNTheme.colors.icon,
                    MNString.EMPTY,
                    null,
                ),
                modifier = Modifier.padding(end = MNTheme.spaces.spacing100),
            )

            // The heading comes from a string resource and uses the primary text colour, the same
            // colour as the similarities text beneath it.
            TextComponent(
                model = TextModel(
                    text = MNString.fromStringRes(R.string.your_similarities),
                    textColor = MNTheme.colors.textPrimary,
                ),
                style = MNTheme.newTypography.titleMedium
            )
        }

        TextComponent(
            model = TextModel(
                text = (similarities as SimilaritiesState.Success).similarities.toMNString(),
                textColor = MNTheme.colors.textPrimary,
            ),
            style = MNTheme.newTypography.body,
            modifier = Modifier.padding(top = MNTheme.spaces.spacing050),
        )
}
