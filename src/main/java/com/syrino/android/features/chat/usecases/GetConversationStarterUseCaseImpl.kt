package com.syrino.android.features.chat.usecases

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import java.io.Serializable

/** The opening line offered in an empty pair chat with [PersonThinData], or null. */
class GetConversationStarterUseCaseImpl(private val service: ConversationStarterServiceImpl) : Serializable {

    operator fun invoke(member: PersonThinData): String? = service.getStarters(member).firstOrNull()
}
