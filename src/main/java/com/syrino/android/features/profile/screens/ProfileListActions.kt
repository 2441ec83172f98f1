package com.syrino.android.features.profile.screens

import androidx.fragment.app.Fragment
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Event
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.io.Serializable

/** Runs every one of [actions] (in order) whatever it is handed: the legacy profile's click handlers. */
class MultiActionConsumer<T>(private vararg val actions: MNAction) : MNConsumer<T>, Serializable {
    override fun acceptThrows(value: T) = actions.forEach { it.run() }
}

/** Shows [fragment] when run. */
class SetFragmentAction(private val fragment: Fragment) : MNAction {
    override fun runThrows() = FragmentNavigator.showFragment(fragment)
}

/** The popup (full screen container) the legacy profile opens in. */
object FluidOverlayNavigator {
    /** What can be done to the popup. */
    sealed class Action : MNAction, Serializable {
        /** Closes the popup when one is showing, else goes back one screen. */
        object Pop : Action() {
            override fun runThrows() {
                if (FullScreenContainerDialog.isShowing()) FullScreenContainerDialog.dismissIfShowing() else FragmentNavigator.handleBackPressed()
            }
        }
    }
}

/** An event of the profile's list opens as its post (an event is a post with times). */
object EventDetailsFragment {
    @JvmStatic
    fun create(event: Event): Fragment = PostDetailFragment.createForPost(event.data.postId.takeIf { it != 0L } ?: event.id)
}
