package com.syrino.android.app.deferred

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Person
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * "More" of a member menu: block (or unblock) and report [person]. From a conversation
 * ((person, onSelection, conversationId)) the report names the conversation; from a space
 * ((person, spaceId, onSelection)) it names the space.
 */
class MemberMoreAction private constructor(
    val person: Person,
    val contextId: Long,
    val contentType: String,
    val onSelection: MNConsumer<String>
) : MNAction, Serializable {

    constructor(person: Person, onSelection: MNConsumer<String>, conversationId: Long) :
        this(person, conversationId, "Conversation", onSelection)

    constructor(person: Person, spaceId: Long, onSelection: MNConsumer<String>) :
        this(person, spaceId, "Space", onSelection)

    override fun runThrows() {
        val builder = SmallDialogBuilder()
        DialogUtil.addBlockMemberOption(person, builder, onSelection)
        DialogUtil.addReportMemberOption(builder, person, contextId, contentType)
        builder.withCancelIfGutterEmpty(true).show()
    }
}
