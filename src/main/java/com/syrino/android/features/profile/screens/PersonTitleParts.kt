package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.avatar.AvatarComponent
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle

/** The profile title's back button, drawn over the cover image; a tap goes back. */
class PersonTitleLeadingLambda {
    @Composable
    operator fun invoke() {
        IconButtonComponent(IconButtonModel(
            iconRes = R.drawable.arrow_back_24,
            contentDescription = MNString.fromStringRes(R.string.go_back),
            size = IconButtonSize.Small,
            style = IconButtonStyle.OnImage,
            onClick = { FragmentNavigator.handleBackPressed() },
        ))
    }
}

/** The collapsed profile title's content: the loaded person's avatar and name on one line. */
class TitleContentLambda(
    val successState: PersonState.Success,
    val toolbarState: CollapsingToolbarState,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        val person = successState.person
        Row(
            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
            verticalAlignment = Alignment.CenterVertically,
            modifier = with(scope) { Modifier.weight(1f) },
        ) {
            AvatarComponent(AvatarModel.fromUrl(person.avatarUrl), AvatarSize.Small)
            Text(
                text = person.fullName,
                style = MNTheme.typography.textStyle3,
                color = MNTheme.colors.iconOnImage,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
