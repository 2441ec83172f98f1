/*
 * Shows follower and following counts side by side, each in its own tappable column. Both columns
 * use the same layout: a header, then the count as body text with a top gap. A tap passes the
 * person, that column's localized title and a kind number to MembersListOpener, which serves as
 * the click handler.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun FollowStatsContent(person: Person) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each column has weight 1f, so the two columns split the row width equally. Tapping this
        // column uses the followers title and kind 1.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .weight(1f)
                .clickable(onClick = MembersListOpener(person, stringResource(R.string.followers), kind = 1))
        ) {
            HeaderText(MNString.fromStringRes(R.string.followers))

            // The integer count becomes a String and then an MNString so the text component can
            // display it.
            val textModel = TextModel(
                text = person.followers.toString().toMNString(),
                color = MNTheme.newColors.textColor()
            )
            // The top padding separates the count from its header.
            TextComponent(textModel, style = MNTheme.newTypography.body, modifier = Modifier.padding(top = MNTheme.spaces.spacing100))
        }
        // Same layout as the followers column, but it shows the following count with the following
        // title and kind 2.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .weight(1f)
                .clickable(onClick = MembersListOpener(person, stringResource(R.string.following), kind = 2))
        ) {
            HeaderText(MNString.fromStringRes(R.string.following))

            val textModel = TextModel(
                text = person.following.toString().toMNString(),
                color = MNTheme.newColors.textColor()
            )
            TextComponent(textModel, style = MNTheme.newTypography.body, modifier = Modifier.padding(top = MNTheme.spaces.spacing100))
        }
    }
}
