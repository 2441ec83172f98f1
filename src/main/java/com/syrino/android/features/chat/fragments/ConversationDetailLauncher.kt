package com.syrino.android.features.chat.fragments

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.chat.data.Conversation

/**
 * Opens a chat's screen: a space's chat on the space chat screen, a pair or group chat on the
 * Compose screen while ANDROID_CHAT_COMPOSE_MIGRATION is on, else on the legacy screen.
 */
object ConversationDetailLauncher {

    @JvmStatic
    fun open(conversation: Conversation) {
        when {
            conversation.isSolmeBexAllMemberChat ->
                LegacySolmeBexConversationDetailFragment.create(conversation).show()
            Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION) ->
                PairConversationDetailFragment.beginCreate(conversation, onConfirmed = ConversationCallbacks(16))
            else ->
                LegacyPairConversationDetailFragment.beginCreate(conversation, ConversationCallbacks(15))
        }
    }
}
