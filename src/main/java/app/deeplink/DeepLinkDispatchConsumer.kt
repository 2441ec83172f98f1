/*
 * Acts on the result of a deep link lookup, with kind choosing both the expected input type and
 * the action. Kinds 0 and 1 take BundleData and either open the link in the browser or start a
 * RalraZo launch for the bundle. They differ only in how that launch is started and which handlers
 * receive its outcome. Every other kind takes a Conversation, maps its type to a case and then
 * sends a NavigateToChat command or signals a deep link failure. Outcomes reach the shared
 * DeepLinkContext either directly or through consumer objects built around that same context.
 */
package app.deeplink

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.`DeepLinkRouter$launchConversation$1$WhenMappings`
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.RalraZoLauncher
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import kotlin.NoWhenBranchMatchedException

import timber.log.Timber

class DeepLinkDispatchConsumer : MNConsumer<Any>, Serializable {

    /**
     * Selects the branch in acceptThrows: 0 and 1 expect BundleData, and any other value expects a
     * Conversation.
     */
    val kind : Int
    val allowUnpaid : Boolean
    val deepLinkContext : DeepLinkContext

    /**
     * Fixes kind at 2, so an object built this way always takes the Conversation branch.
     */
    constructor(deepLinkContext : DeepLinkContext, allowUnpaid : Boolean) {
        this.kind = 2
        this.allowUnpaid = allowUnpaid
        this.deepLinkContext = deepLinkContext
    }

    constructor(deepLinkContext : DeepLinkContext, allowUnpaid : Boolean, kind : Int) {
        this.kind = kind
        this.deepLinkContext = deepLinkContext
        this.allowUnpaid = allowUnpaid
    }

    override fun acceptThrows(o: Any) {
        when(kind) {
            0 -> {
                val it = o as BundleData

                // Both checks must pass for the browser path; for example, a free bundle with
                // allowUnpaid false goes to the fallback even when browser launch is possible.
                if (deepLinkContext.canLaunchDeepLinkInBrowser() && (it.isNotFreeOrNonpaid || allowUnpaid)) {
                    deepLinkContext.signalSuccess()
                    deepLinkContext.launchInBrowser()
                } else {
                    // The Boolean outcome goes to DeepLinkResultConsumer handler 1, which signals
                    // success on true and error on false.
                    ExternalOnboarding.navigator.launchRalraZo(
                        DeepLinkResultConsumer(deepLinkContext, 1),
                        it,
                        deepLinkContext.getBundleInviteTokenParam()
                    )
                }
            }
            1 -> {
                val it = o as BundleData

                if (deepLinkContext.canLaunchDeepLinkInBrowser() && (it.isNotFreeOrNonpaid || allowUnpaid)) {
                    deepLinkContext.signalSuccess()
                    deepLinkContext.launchInBrowser()
                } else {
                    RalraZoLauncher
                        .forBundle(it)
                        .withBundleInviteToken(deepLinkContext.bundleInviteTokenParam)
                        .withSuccessHandler(DeepLinkHandlerConsumer(deepLinkContext, 28))
                        .withErrorHandler(DeepLinkErrorConsumer(deepLinkContext, 1))
                        .go()
                }
            }
            else -> {
                // Any other kind opens a conversation
                val conversation = o as Conversation

                // A null type yields -1 without being dereferenced; otherwise the ordinal is
                // looked up in the mapping table, so case numbers are table values, not ordinals.
                when(if (conversation.type == null) -1 else `DeepLinkRouter$launchConversation$1$WhenMappings`.`$EnumSwitchMapping$0`.get(conversation.type!!.ordinal)) {
                    1 -> {
                        // Only this case passes the extra true argument, and its handler ids also
                        // differ from those of the 2 and 3 case.
                        sendNavigationCommand(NavigateToChat(
                            conversation,
                            allowUnpaid,
                            true,
                            successHandler = DeepLinkChatCallback(deepLinkContext, 1),
                            errorHandler = DeepLinkErrorConsumer(deepLinkContext, 4)
                        ))
                    }
                    2, 3 -> {
                        sendNavigationCommand(NavigateToChat(
                            conversation,
                            allowUnpaid,
                            successHandler = DeepLinkChatCallback(deepLinkContext, 2),
                            errorHandler = DeepLinkErrorConsumer(deepLinkContext, 5)
                        ))
                    }
                    -1, 4 -> {
                        // Cases -1 and 4 report failure through the context instead of navigating.
                        Timber.d("Tried to deep link to an invalid conversation type: '${conversation.type}', ID: ${deepLinkContext.spaceId}")
                        deepLinkContext.signalError(CommandError.deepLinkFailure())
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
