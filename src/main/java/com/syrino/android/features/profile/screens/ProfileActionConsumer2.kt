/*
 * Dispatches a single-argument profile callback by selector, using the fragment's person for
 * navigation. Each branch first casts the argument to the type it expects, so a mismatched or null
 * argument throws ClassCastException. Several selectors open a screen or dialog through
 * FragmentNavigator or LegacyProfileFragment.launchProfileEdit. Selector 9 instead updates the
 * follow and count buttons held by the fragment, and any selector not matched above handles the
 * chat button.
 */
package com.syrino.android.features.profile.screens

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.ViewImageDialog
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

class ProfileActionConsumer2(val fragment: LegacyProfileFragment, val selector: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when (selector) {
            0 -> {
                val it = o as LegacyButtonComponent
                // Selector 0 lists members associated with the person, titled with the followers
                // string and using the FOLLOWING list type; the button argument is unused.
                FragmentNavigator.showFragment(GeneralMembersListFragment.forAssociation(fragment.person.id, fragment.resolveString(
                            R.string.followers), GeneralMembersListFragment.ListType.FOLLOWING))
            }
            1 -> {
                val it = o as LegacyButtonComponent
                FragmentNavigator.showFragment(GeneralMembersListFragment.forAssociation(fragment.person.id, fragment.resolveString(
                            R.string.following), GeneralMembersListFragment.ListType.FOLLOWED))
            }
            2 -> {
                val badge = o as BadgeModel
                Timber.d("Clicked Space Badge: ${badge.text}")
                // Opening the badge's space suspends, so it runs in the fragment's lifecycleScope
                // and is cancelled with that scope.
                fragment.lifecycleScope.launch { openBadgeSpace(badge) }
            }
            3 -> {
                val person = o as Person
                // Fetches supplemental data for the tapped person, passing this fragment along
                // with ProfileScreenAction selector 2 and ProfileCallbackConsumer selector 17.
                person.fetchAllSupplementalData(fragment, ProfileScreenAction(fragment, person, 2), ProfileCallbackConsumer(17))
            }
            4 -> {
                val it = o as StackedAvatarModel
                // Shows the profile person's avatar, not the tapped model, through a circle image
                // path sized to the deprecated screen-width value.
                FragmentNavigator.showDialog(ViewImageDialog.createUsingUrl(ImgUtil.generateCircleImagePath(fragment.person.avatarUrl, Config.getScreenWidthDeprecated())))
            }
            5 -> {
                val it = o as LegacyButtonComponent
                LegacyProfileFragment.launchProfileEdit(ProfileEditScrollTarget.None)
            }
            6 -> {
                val badge = o as BadgeModel
                // The current user's own badge pops back to the profile fragment; anyone else's
                // opens their member feed.
                if (fragment.person.isCurrentUser) {
                        FragmentNavigator.popToProfileFragment()
                    } else {
                        MemberFeedFragment.create(fragment.person).show()
                    }
            }
            7 -> {
                val badge = o as BadgeModel
                // Nonblank text shows segment details in a coroutine; blank text opens the profile
                // editor at the segment target.
                if (badge.text.isNotBlank()) {
                        fragment.lifecycleScope.launch { showSegmentDetails(fragment) }
                    } else {
                        LegacyProfileFragment.launchProfileEdit(ProfileEditScrollTarget.Segment)
                    }
            }
            8 -> {
                val model = o as BadgeModel
                // A guessed location opens the editor at the Location target; otherwise it opens
                // at the LocationPicker target.
                LegacyProfileFragment.launchProfileEdit(
                    if (fragment.person.isLocationGuessed) ProfileEditScrollTarget.Location
                    else ProfileEditScrollTarget.LocationPicker
                )
            }
            9 -> {
                val action = o as String
                // Only the FOLLOW action is handled, and other strings do nothing. The follow
                // state is read from User.current() when the callback runs, and the buttons are
                // set to match it.
                if (action == "FOLLOW") {
                        if (User.current().hasFollowedMember(fragment.person.id)) {
                            fragment.followButton?.let {
                                it.getModel<LegacyButtonModel>().setTitle(R.string.following)
                                it.setStyle(ButtonStyle.FILL_WHITE_NETWORK)
                                it.renderAndPopulate()
                            }
                            fragment.actionButton?.let {
                                // The actionButton title holds a count as text, so it is parsed,
                                // raised by one and written back; for example, 12 becomes 13. A
                                // title that is not a plain integer makes toInt throw
                                // NumberFormatException.
                                val count = it.getModel<LegacyButtonModel>().title.get(it).toInt()
                                it.getModel<LegacyButtonModel>().setTitle((count + 1).toString())
                                it.getModel<LegacyButtonModel>().markDirty()
                            }
                        } else {
                            fragment.followButton?.let {
                                it.getModel<LegacyButtonModel>().setTitle(R.string.follow)
                                // Not following restores the outline style and follow title, and
                                // the count below is lowered by one; for example, 13 becomes 12.
                                it.setStyle(ButtonStyle.OUTLINE_WHITE)
                                it.renderAndPopulate()
                            }
                            fragment.actionButton?.let {
                                val count = it.getModel<LegacyButtonModel>().title.get(it).toInt()
                                it.getModel<LegacyButtonModel>().setTitle((count - 1).toString())
                                it.getModel<LegacyButtonModel>().markDirty()
                            }
                        }
                    }
            }
            else -> {
                val it = o as LegacyButtonComponent
                Timber.d("Tapped Chat Button")
                LegacyAnalytics.sendEvent(
                        "user profile chat button",
                        "click",
                        "button",
                        "user_profile"
                    )
                // The feature flag on the current network picks the Compose conversation screen
                // over the legacy one for chatting with this person.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) {
                        PairConversationDetailFragment.launchForMember(fragment.person)
                    } else {
                        LegacyPairConversationDetailFragment.launchForMember(fragment.person)
                    }
            }
        }
    }
}
