/*
 * Delivers the outcome of one deep link step back to a DeepLinkContext, with handlerId choosing
 * among cases 0 to 28 and a final case for any other id. Each case casts o to the type its step
 * yields, such as AppSessionResult, Boolean, CommandError, a space, AnnouncementData, ListData or
 * MemberData. It may then open a screen, and in most cases it ends by calling signalSuccess or
 * signalError. Case 0 handles session activation and also drives DeepLinkManager state and the
 * ExternalOnboarding credentials. Many CommandError cases are identical and differ only by id.
 */
package app.deeplink

import callbacks.DeferredLinkCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.screens.AnnouncementFragment
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

/**
 * An MNConsumer bound to a [DeepLinkContext]; [handlerId] selects which deep link callback runs.
 */
class DeepLinkResultConsumer(val deepLinkContext: DeepLinkContext, val handlerId: Int) : MNConsumer<Any>, Serializable {

    /**
     * The cast of o must match the type that handlerId expects; any other type throws
     * ClassCastException before the context is signalled.
     */
    @Throws(IllegalAccessException::class)
    override fun acceptThrows(o: Any) {
        when(handlerId) {
            0 -> {
                val result = o as AppSessionResult
                val deepLinkManager = DeepLinkManager

                // The MUAT parameter is cleared before the result is checked, so this happens on
                // both success and failure.
                if (deepLinkContext.hasMuatParam()) {
                    Timber.d("MUAT processed from Deep Link. Removing.")
                    deepLinkContext.clearMuat()
                }

                // On success the manager is set to BUSY_DEFERRED, the context is signalled, and
                // only then does onboarding completion begin.
                if (result.isSuccess) {
                    Timber.d("Successfully activated session. Performing Network Load...")
                    deepLinkManager.setState(DeepLinkState.BUSY_DEFERRED)
                    deepLinkContext.signalSuccess()
                    ExternalOnboarding.navigator.beginCompletion()
                } else {
                    // This early exit leaves the state READY and returns without signalling the
                    // context or touching the onboarding credentials.
                    if (Network.isCurrent(deepLinkContext.getNetworkId())) {
                        Timber.d("Could not activate session, but target network is the current Network. Continuing...")
                        deepLinkManager.setState(DeepLinkState.READY)

                        // The deferred link is only resumed outside of external onboarding
                        if (!ExternalOnboarding.isActive()) {
                            deepLinkManager.handleDeferredLink(DeferredLinkCallback(22), false, false)
                        }

                        return
                    }

                    Timber.d("Could not activate session on single-tenant app. We should already be in the sign up flow in external onboarding...")
                    val credentials = ExternalOnboarding.userCredentials
                    // With no invite data, every credential field is reset to blank, null or
                    // false, so no value from an earlier invite survives into sign up.
                    if (deepLinkContext.getInviteData().isEmpty) {
                        credentials.firstName = ""
                        credentials.lastName = ""
                        credentials.email = ""
                        credentials.inviteToken = ""
                        credentials.setInvitedUserRole(null)
                        credentials.skipNetworkPayment = false
                    } else {
                        credentials.firstName = deepLinkContext.getInviteData().recipientFirstName
                        credentials.lastName = deepLinkContext.getInviteData().recipientLastName
                        credentials.email = deepLinkContext.getInviteData().recipientEmail
                        credentials.inviteToken = deepLinkContext.getInviteData().token
                        credentials.setInvitedUserRole(deepLinkContext.getInviteData().role)
                        credentials.skipNetworkPayment = deepLinkContext.getInviteData().skipNetworkPayment
                    }

                    // Links that need no session run their handler at once and drop the deferred
                    // link. Session-bound links signal success but drop the deferred link only
                    // when they open in the browser, so otherwise it stays stored.
                    if (!deepLinkContext.requiresUserSession()) {
                        deepLinkContext.invokeHandler()
                        deepLinkManager.clearDeferredLink()
                    } else {
                        deepLinkContext.signalSuccess()
                        if (deepLinkContext.canLaunchDeepLinkInBrowser()) {
                            deepLinkContext.launchInBrowser()
                            deepLinkManager.clearDeferredLink()
                        }
                    }
                }
            }
            1 -> {
                // This is the outcome of launchRalraZo started by DeepLinkDispatchConsumer kind 0.
                val it = o as Boolean

                if (it) {
                    deepLinkContext.signalSuccess()
                } else {
                    deepLinkContext.signalError()
                }
            }
            2 -> {
                val it = o as CommandError
                Timber.e("Could not open post: %s", it.message)
                deepLinkContext.signalError(it)
            }
            3 -> {
                val it = o as CommandError
                deepLinkContext.signalError(it)
            }
            4 -> {
                val space = o as OwnableSpace
                // Success is signalled even when the space refuses tip creation, so the link
                // counts as handled without a post screen.
                if (space.canCreate("tip")) {
                    val post = DraftQuickPost.create()
                    // The draft is tagged with the target space before the post screen is shown.
                    post.addTag(Tag.from(space))

                    PostFragment
                        .create(post)
                        .show()

                    deepLinkContext.signalSuccess()
                } else {
                    deepLinkContext.signalSuccess()
                }
            }
            5 -> {
                val it = o as CommandError
                deepLinkContext.signalError(it)
            }
            6 -> {
                val it = o as CommandError
                deepLinkContext.signalError(it)
            }
            7 -> {
                val space = o as OwnableSpace
                // Same flow as case 4, but it checks poll permission and turns the draft into a
                // question before tagging.
                if (space.canCreate("poll")) {
                    val post = DraftQuickPost.create()
                    post.setupQuestion()
                    post.addTag(Tag.from(space))

                    PostFragment.create(post).show()

                    deepLinkContext.signalSuccess()
                } else {
                    deepLinkContext.signalSuccess()
                }
            }
            8 -> {
                val it = o as CommandError
                deepLinkContext.signalError(it)
            }
            9 -> {
                val it = o as CommandError
                deepLinkContext.signalError(it)
            }
            10 -> {
                val it = o as CommandError
                deepLinkContext.signalError(it)
            }
            11 -> {
                val it = o as CommandError
                deepLinkContext.signalError(it)
            }
            12 -> {
                // The announcement screen is shown before success is signalled.
                val it = o as AnnouncementData
                FragmentNavigator.showFragment(AnnouncementFragment.newInstance(it))
                deepLinkContext.signalSuccess()
            }
            13 -> {
                val it = o as CommandError
                Timber.e("Could not fetch announcement: %s", it.message)
                deepLinkContext.signalError(it)
            }
            14 -> {
                val it = o as CommandError
                deepLinkContext.signalError(it)
            }
            15 -> {
                val space = o as LiveSpace
                // An ended stream shows an info dialog instead of the broadcast, and success is
                // signalled in both cases.
                if (space.isTransmitting()) {
                    LiveBroadcastActivity.start(space)
                } else {
                    DialogUtil.showInfo(R.string.livestream_ended)
                }
                deepLinkContext.signalSuccess()
            }
            16 -> {
                val it = o as CommandError
                deepLinkContext.signalError(it)
            }
            17 -> {
                // The bare cast smart-casts o, so the lines below use it as a CommandError.
                o as CommandError
                Timber.e("Failed to launch about UI for space: %s", o.message)
                deepLinkContext.signalError(o)
            }
            18 -> {
                o as CommandError
                deepLinkContext.signalError(o)
            }
            19 -> {
                val it = o as CommandError
                deepLinkContext.signalError(it)
            }
            20 -> {
                @Suppress("UNCHECKED_CAST")
                val it = o as ListData<MemberData>

                // For a non-empty list only the first member is shown, with a blank MemberData as
                // fallback. An empty list clears the ambassador flag and signals an error with no
                // CommandError.
                if (it.isNotEmpty()) {
                    ReferredUserJoinedFragment
                        .create(it.firstOrDefault(MemberData()))
                        .show()
                    deepLinkContext.signalSuccess()
                } else {
                    Timber.d("Current user doesn't have referred members")
                    User.current().clearAmbassadorNewLevelReached()
                    deepLinkContext.signalError()
                }
            }
            21 -> {
                o as CommandError
                Timber.d("Could not fetch referred members ${o.message}")
                // Clearing the flag here too means both failure paths of the referred members
                // lookup leave it cleared.
                User.current().clearAmbassadorNewLevelReached()
                deepLinkContext.signalError(o)
            }
            22 -> {
                val it = o as CommandError
                Timber.w("Could not fetch Live Space: ${it.message}")
                // Unlike the other CommandError cases, a failed Live Space fetch is only logged as
                // a warning and reported as success.
                deepLinkContext.signalSuccess()
            }
            23 -> {
                val it = o as CommandError
                deepLinkContext.signalError(it)
            }
            24 -> {
                o as CommandError
                Timber.e("Could not launch invite: %s", o.message)
                deepLinkContext.signalError(o)
            }
            25 -> {
                o as CommandError
                deepLinkContext.signalError(o)
            }
            26 -> {
                o as CommandError
                deepLinkContext.signalError(o)
            }
            27 -> {
                val it = o as CommandError
                deepLinkContext.signalError(it)
            }
            28 -> {
                val member = o as MemberData
                // The feature flag chooses between the compose and legacy pair chat screens, and
                // both open for the same member.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)) {
                    PairConversationDetailFragment.Companion.launchForMember(member)
                } else {
                    LegacyPairConversationDetailFragment.launchForMember(member)
                }
                deepLinkContext.signalSuccess()
            }
            else -> {
                // Any id above 28, or a negative id, lands here and is treated as a member fetch
                // error.
                val it = o as CommandError
                Timber.e("Could not fetch member: %s", it.message)
                deepLinkContext.signalError(it)
            }
        }
    }
}
