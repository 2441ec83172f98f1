/*
 * A single callable that reacts to profile events for a LegacyProfileFragment. The kind passed at
 * construction picks its behaviour: 0 applies private-chat events, 1 opens the member options
 * dialog, and any other value adds a referred-by badge group.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.R
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil

class LegacyProfileActionHandler(
    private val fragment: LegacyProfileFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // A non-PrivateChatEvent argument makes this cast throw. Only toggle events update
                // the person, but the action buttons are rebuilt after every event.
                val event = p1 as PrivateChatEvent
                if (event is ToggleMemberPrivateChatEvent) fragment.person.handlePrivateChatRealtime(event)
                fragment.populateActionButtons()
            }

            1 -> {
                val model = p1 as IconGutterModel
                // The dialog's result goes back to the same fragment through a ProfileDataHandler
                // with kind 9, scoped to the current network's id.
                val callback = ProfileDataHandler(fragment, 9)
                DialogUtil.showMemberMoreOptions(fragment.person, Network.current().id, callback)
            }

            else -> {
                // The argument must be a PersonThinData. It becomes one badge with a 32-size
                // avatar, the person's name and id.
                val personTinyData: PersonTinyData = p1 as PersonThinData
                val callback = ProfileCallbackConsumer(16)
                fragment.addBadgeGroup(
                    R.string.referred_by,
                    arrayOf(
                        BadgeModel.createProfileButtonBadgeWithAvatar(
                            personTinyData.avatarUrl,
                            avatarSize = 32,
                            name = personTinyData.fullName,
                            personId = personTinyData.id,
                        )
                    ),
                    callback
                )
            }
        }
    }
}
