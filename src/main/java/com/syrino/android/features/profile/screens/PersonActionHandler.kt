/*
 * Runs one profile action for a person when called with no arguments, with the action fixed by
 * variant at construction: opening a pair chat, showing the background or avatar image, or listing
 * the member's events. Each call only dispatches the action and returns nothing.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.ui.dialogs.ViewImageDialog

import timber.log.Timber

class PersonActionHandler(
    val person: Person,
    val variant: Int
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> {
                Timber.d("Tapped Chat Button")
                LegacyAnalytics.sendEvent("user profile chat button", "click", "button", "user_profile")

                // The feature flag is read from the current network on every tap, so the chat
                // screen chosen follows the flag at that moment, not at construction.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) {
                    PairConversationDetailFragment.launchForMember(person)
                } else {
                    LegacyPairConversationDetailFragment.launchForMember(person)
                }
            }

            1 -> {
                ViewImageDialog.createUsingUrl(person.backgroundImageUrl).show()
            }

            2 -> {
                ViewImageDialog.createUsingUrl(person.avatarUrl).show()
            }

            else -> {
                MemberEventsListFragment.create(person).show()
            }
        }
    }
}
