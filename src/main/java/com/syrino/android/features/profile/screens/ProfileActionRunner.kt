/*
 * Runs one of several profile-screen actions chosen by kind, with target and value carrying
 * differently typed arguments for each kind. Most kinds launch a coroutine in a CoroutineScope
 * using a state-update block. Kind 0 opens the photo library, and kind 3 shows member options for
 * a Person. Passing the wrong types for a kind makes the casts throw.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.Person
import com.syrino.android.features.midetec.data.SolmeBexMicroWithRoleData
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.GeneratedAboutMeState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProfileActionRunner(private val target: Any?, private val value: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // The kind-1 DialogSelectionAction forwards a picked photo only if it passes the blank
            // check, then dismisses target.
            0 -> (target as SmallDialogScope).loadPhotoFromLibrary(
                DialogSelectionAction(
                    1,
                    target,
                    value as (String) -> Unit
                )
            )
            1 -> (target as CoroutineScope).launch(block = SolmeBexRoleUpdate(value as SolmeBexMicroWithRoleData))
            2 -> (target as CoroutineScope).launch(block = PersonStateUpdate(value as PersonState))
            3 -> {
                // The network id is read when the action runs, not when the runner was built.
                val networkId = Network.current().id
                DialogUtil.showMemberMoreOptions(
                    target as Person,
                    networkId,
                    ProfileActionDispatcher(value as FollowButtonState, 6)
                )
            }
            // Here target and value swap roles: target holds the state and value holds the scope.
            4 -> {
                when (val state = target as GeneratedAboutMeState) {
                    is GeneratedAboutMeState.Default -> (value as CoroutineScope).launch(block = AboutMeDefaultClickLambda(state))
                    is GeneratedAboutMeState.Success -> state.onClick()
                    is GeneratedAboutMeState.Loading, is GeneratedAboutMeState.Complete -> Unit
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> (target as CoroutineScope).launch(block = UserStateUpdate(value as UserState))
        }
    }
}
