/*
 * Acts as a callback that ignores its incoming item. The stored member id and kind pick which
 * relation flags of the current user change, and the stored action runs last. Kind 0 passes false
 * and kind 1 passes true to toggleMemberFollow. Kind 2 clears three space-role flags. Kind 3 drops
 * the conversation and blacklists the member. Every other kind lifts the blacklist and reloads
 * conversations.
 */
package callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations

// Updates the current user's relation to a member according to kind, then runs the action.
class MemberActionConsumer(val memberId : Long,
                           val action : MNAction,
                           val kind : Int
) : MNConsumer<Any?>, java.io.Serializable {
    override fun acceptThrows(item: Any?) {
        when (kind) {
            0 -> {
                User.current().toggleMemberFollow(
                    memberId,
                    false
                )
                action.run()
            }
            1 -> {
                User.current().toggleMemberFollow(
                    memberId,
                    true
                )
                // Kind 1 alone passes the action through MNCallback.safeInvoke; every other kind
                // calls run directly.
                MNCallback.safeInvoke(action)
            }
            2 -> {
                // The same id goes to all three toggles, and each gets false.
                User.current().toggleSolmeBexHost(
                    memberId,
                    false
                )
                User.current()
                    .toggleSolmeBexModerator(
                        memberId,
                        false
                    )
                User.current().toggleSolmeBexMember(
                    memberId,
                    false
                )

                action.run()
            }
            3 -> {
                // The conversation is removed before the blacklist flag is set, and the action
                // runs only after both steps.
                Conversations.removeConversationWithMember(
                    memberId
                )
                User.current()
                    .toggleMemberBlacklist(
                        memberId,
                        true
                    )
                action.run()
            }
            else -> {
                User.current()
                    .toggleMemberBlacklist(
                        memberId,
                        false
                    )
                // The chat with the member that kind 3 took out comes back: the list loads again.
                Conversations.refresh()
                action.run()
            }
        }
    }
}
