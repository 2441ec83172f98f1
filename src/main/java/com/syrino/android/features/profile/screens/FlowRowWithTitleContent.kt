/*
 * Renders an optional caption followed by a wrapping row of chips. A non-blank title gets a small
 * spacer and secondary-coloured small text. A larger spacer then always precedes a FlowRow holding
 * the optional prefix and one itemContent call per item. The class implements a composable
 * function type, so an instance can be passed wherever a @Composable () -> Unit slot is expected.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

class FlowRowWithTitleContent(
    val title: MNString?,
    val items: Collection<Any?>,
    val prefixContent: @Composable (() -> Unit)?,
    val itemContent: @Composable (item: Any?) -> Unit
) : @Composable () -> Unit {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun invoke() {
        // A null title and a blank one both skip the caption and its spacer, because the safe call
        // yields null and null == true is false.
        if (title?.isNotBlank == true) {
            Spacer(
                modifier = Modifier.padding(top = MNTheme.spaces.spacing050),
            )

            TextComponent(
                model = TextModel(
                    text = title,
                    textColor = MNTheme.colors.textSecondary
                ),
                style = MNTheme.newTypography.bodySmall,
            )
        }

        Spacer(
            modifier = Modifier.padding(top = MNTheme.spaces.spacing100),
        )

        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
            verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        ) {
            prefixContent?.invoke()

            // Items follow the prefix in the collection's iteration order; itemContent receives
            // each element untyped, null included, so it must check or cast it itself.
            items.forEach { item ->
                itemContent(item)
            }
        }
    }
}
