/*
 * Each call launches a new coroutine in scope, running the person, profile or profile-edit load
 * task chosen by variant, and gives every task the same strategy; repeated calls start repeated
 * loads.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.data.contracts.PageLoadStrategy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProfileLaunchAction (
    val scope: CoroutineScope,
    val strategy: PageLoadStrategy,
    val variant: Int
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> scope.launch(block = PersonPageLoadTask(strategy))

            1 -> scope.launch(block = ProfilePageLoadTask(strategy))

            else -> scope.launch(block = ProfileEditPageLoadTask(strategy))
        }
    }
}
