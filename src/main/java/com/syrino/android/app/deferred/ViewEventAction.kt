/*
 * Each run of this action pushes the event card's detail fragment through the app's fragment
 * navigator.
 */
package com.syrino.android.app.deferred

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import java.io.Serializable

/** "View event": opens the event's page. */
class ViewEventAction(val card: EventCard, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        FragmentNavigator.showFragment(PostDetailFragment.create(card))
    }
}
