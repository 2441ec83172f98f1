/*
 * Serializable consumer that runs one of two member-feed actions chosen by actionId and ignores
 * the value it receives. Id 0 scrolls the feed to the top, and any other id opens the profile of
 * the fragment's person.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.profile.screens.ProfileFragment
import timber.log.Timber
import java.io.Serializable

class MemberFeedActionConsumer(private val fragment: MemberFeedFragment,  private val actionId: Int): MNConsumer<Any?>, Serializable
{

    override fun acceptThrows(value: Any?){
        when (actionId) {
            0 -> (fragment.run {
                feedComponent.scrollToTop()
            })

            else -> (fragment.run {
                Timber.d("Launching Profile for ${person.id}")
                FragmentNavigator.showFragment(ProfileFragment.createForUser(person.id))
            })
        }
    }
}
