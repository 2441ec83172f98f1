/*
 * Chooses the toolbar body of a person screen from the current PersonState. A loaded person is
 * drawn with its supplemental data, similarities and follow state. An error shows a centred retry
 * button, loading shows an empty box, and the empty state shows an empty box while calling
 * onComplete. The class implements a composable function taking CollapsingToolbarLayoutScope; that
 * scope is used only to centre the retry button.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.syrino.android.R
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PersonScreenToolbarContent(
    val person: PersonState,
    val personId: Long,
    val coroutineScope: CoroutineScope,
    val onComplete: () -> Unit,
    val scrollState: ScrollState,
    val supplementalData: SupplementalDataState,
    val similarities: SimilaritiesState,
    val followButtonState: FollowButtonState,
    val showPrivateChat: Boolean
) : @Composable (CollapsingToolbarLayoutScope) -> Unit {
    @Composable
    override fun invoke(scope: CollapsingToolbarLayoutScope) {
        when (person) {
            is PersonState.Success -> Person(
                scrollState = scrollState,
                personState = person,
                supplementalDataState = supplementalData,
                similaritiesState = similarities,
                followButtonState = followButtonState,
                showPrivateChat = showPrivateChat
            )

            is PersonState.Error -> {
                val buttonModel = SimpleButtonModel(
                    text = stringResource(R.string.retry),
                    onClick = { coroutineScope.launch { person.retry() } }
                )
                SimpleButtonComponent(
                    model = buttonModel,
                    style = SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
                    modifier = with(scope) { Modifier.align(Alignment.Center) }
                )
            }

            PersonState.Loading -> Box(Modifier)

            PersonState.Empty -> {
                Box(Modifier)

                // Keyed on personId, the effect runs once when the empty state enters composition
                // and again only if personId changes, not on every recomposition; launching
                // onComplete in coroutineScope runs it in that outer scope, so leaving composition
                // does not cancel it.
                LaunchedEffect(personId) {
                    coroutineScope.launch { onComplete() }
                }
            }
        }
    }
}
