/*
 * Defers one of several unrelated UI or listener steps until run, with caseIndex deciding how
 * payload is cast and used. It can run a CourseworkAction, start a Pusher listener block in the
 * listener's coroutine scope, hide a spinner, refresh an event view, reset a poll and close the
 * loading dialog, or point a search model at the current network.
 */
package app.coursework.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.components.polls.PollModel
import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.views.IconWithTextView
import com.syrino.android.ui.dialogs.LoadingDialog
import pusher.PusherListenerBlock
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeferredComponentAction : MNAction, Serializable
{
    // Must match the payload type, because a payload of another type makes the cast in runThrows
    // throw.
    val caseIndex: Int
    val payload: Any

    constructor(payload: Any, caseIndex: Int)
    {
        this.caseIndex = caseIndex
        this.payload = payload
    }

    override fun runThrows()
    {
        when(caseIndex)
        {
            0 ->
            {
                val action = payload as CourseworkAction

                action.run()
            }

            1 ->
            {
                val listener = payload as NetworkPusherEventListener

                // launch returns at once, and the PusherListenerBlock body runs later in
                // listener.scope.
                listener.scope.launch(
                    block = PusherListenerBlock(listener, null) as suspend CoroutineScope.() -> Unit
                )
            }

            2 ->
            {
                val component = payload as ViewComponent<*>

                val view = component.wrappedView as IconWithTextView

                view.hideSpinner()
            }

            3 ->
            {
                val composite = payload as EventInfoComposite

                // The model's state change is signalled before populateView rebuilds the view from
                // it.
                composite.model.signalStateChanged()

                composite.populateView()
            }

            4 ->
            {
                val pollComposite = payload as PollComposite

                val model = pollComposite.pollComponent.model as PollModel

                model.markIdle()

                LoadingDialog.close()
            }

            else ->
            {
                // Any index above 4 lands here, and reads the network that is current at run time
                // rather than when the action was built.
                val current = Network.current()

                val id = current.id

                val searchModel = payload as SearchFragmentModel

                searchModel.setSpaceId(id)
            }
        }
    }
}
