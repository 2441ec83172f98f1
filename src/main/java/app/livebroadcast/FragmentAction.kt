package app.livebroadcast

import app.deferred.MemberRelationAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.data.models.Person
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * A screen step picked by [kind], with its two slots cast per kind:
 * - 5: "Continue" on the blocked-member chat warning: unblocks member [first] (a [PersonThinData])
 *   behind the loading dialog, then runs [second] (an [MNAction], may be null).
 * - 6: "Send message" of an event's RSVP list: opens event [first] (an [EventCard]) where its
 *   attendees are messaged; [second] is the RSVP answer the list was filtered by.
 * - 7: the member was refreshed after space [second] (a [SolmeBex]) arrived: runs [first] (an
 *   [MNAction]).
 * - 10: a chat's mute was toggled: [first] (a [BaseConversationDetailFragment]) sets up its title
 *   again and [second] (its [TitleComponent]) redraws.
 */
class FragmentAction(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int
) : MNAction, Serializable {

    /** Kind 7: runs [onRefreshed] once the member is refreshed after [space] arrived. */
    constructor(kind: Int, onRefreshed: MNAction, space: SolmeBex) : this(onRefreshed, space, kind)

    override fun runThrows() {
        when (kind) {
            5 -> {
                val onUnblock = second as MNAction?
                LoadingDialog.showDark()
                MemberRelationAction(Person.create(first as PersonThinData), MNConsumer<String> {
                    MNCallback.safeInvoke(onUnblock)
                }, 2).run()
            }
            6 -> PostDetailFragment.create(first as EventCard).show()
            7 -> (first as MNAction).run()
            10 -> {
                (first as BaseConversationDetailFragment).onSetupTitle()
                (second as TitleComponent).model.markDirty()
            }
            // A post-wide change reached a comment row: the post detail's rows are bound again.
            21 -> (first as com.syrino.android.features.feed.screens.PostDetailAdapter).notifyDataSetChanged()
            else -> throw IllegalStateException("FragmentAction kind $kind is not handled")
        }
    }
}
