/*
 * Routes one callback result through one of five branches picked by mode, and each branch casts
 * the incoming object, data and listener to the types it expects. Mode 0 marks a welcome checklist
 * item, 1 handles a device-permission answer, 2 continues an app reboot after configuration loads,
 * 3 refreshes a conversation screen, and any other value stores pending feed id cards. The
 * singleCommand flag means something different in each branch. Callers must pair mode with
 * matching data and listener types, or the casts throw ClassCastException.
 */
package app.dispatch7

import app.handlers.ScreenAction

import app.handlers2.DialogResultAction

import app.actions.NavigationAction

import app.deferred.MultiResultConsumer

import app.bootstrap.EventClickHandler

import androidx.appcompat.view.menu.c_2
import androidx.lifecycle.lifecycleScope

import android.content.pm.PackageManager
import android.os.Bundle

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.BaseFeedImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationRefreshCoroutine
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import kotlinx.coroutines.launch

import timber.log.Timber

class DeferredActionConsumer(
    val data: Any?,
    val listener: Any?,
    val singleCommand: Boolean,
    val mode: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * Same fields in a different argument order; listener is typed Serializable here but is still
     * cast per mode in acceptThrows.
     */
    constructor(mode: Int, listener: Serializable?, data: Any?, singleCommand: Boolean) :
        this(data, listener, singleCommand, mode)

    /**
     * Fixes mode to 1, the permission branch, so data is the requested permissions and listener
     * receives the final granted flag.
     */
    constructor(
        singleCommand: Boolean,
        listener: MNConsumer<Any?>,
        data: Array<DevicePermissionHandler.Permission>,
    ) : this(data, listener, singleCommand, 1)

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(`object`: Any?) {
        when (mode) {
            0 -> {
                // The checklist item is marked completed only when singleCommand is false; the
                // error is passed on unchanged either way.
                val error = `object` as CommandError
                (data as WelcomeChecklistItem).isCompleted = !singleCommand
                (listener as MNConsumer<Any?>).accept(error)
            }
            1 -> {
                val granted = `object` as Boolean
                val consumer = listener as MNConsumer<Any?>
                // When permission is denied and singleCommand is set, the denial is explained
                // before reporting; otherwise the granted value is forwarded as is.
                if (!granted && singleCommand) {
                    val permissions = data as Array<DevicePermissionHandler.Permission>
                    // Keep only the permissions that are still not granted
                    val denied = permissions.filter {
                        MBApplication.mainActivity.checkSelfPermission(it.devicePermission) !=
                            PackageManager.PERMISSION_GRANTED
                    }
                    // Exactly one still-denied permission gets its own dialog; any other count,
                    // including zero, falls through to the combined dialog that names each
                    // friendly name.
                    if (denied.size == 1) {
                        DialogHelper.showPermissionDeniedDialog(denied[0])
                    } else {
                        val builder = SmallDialogBuilder()
                        builder.withTitle(
                            MNString.fromStringRes(
                                R.string.permission_denied_multiple_prompt_template,
                                denied.map { it.friendlyName },
                            )
                        )
                        builder.withGutters(
                            ActionWithTitle(R.string.cancel, ScreenAction(21)),
                            ActionWithTitle(R.string.go_to_settings, NavigationAction(19)),
                        )
                        builder.show()
                    }
                    // The listener hears false right after show() returns, whatever button the
                    // user later picks.
                    consumer.accept(false)
                } else {
                    consumer.accept(granted)
                }
            }
            2 -> {
                val result = `object` as AppConfigResult
                val consumer = listener as MNConsumer<Any?>
                // On success the session is rebuilt against the primary network, and then the
                // resulting session state decides how boot finishes.
                if (result.isSuccess) {
                    App.setBootStage(2)
                    Timber.d("Re-Initializing App Session...")
                    AppSession.initialize(AppConfig.getPrimaryNetwork())
                    val currentState = AppSession.getCurrentState()
                    val handler = data as SubscriptionHandler?
                    if (currentState != 1) {
                        if (currentState != 2) {
                            MNCallback.safeInvoke(consumer, true)
                            App.finishBoot(handler, EventClickHandler(9))
                        } else {
                            Timber.e("Reboot: Application Authorization Rejected!")
                            MNCallback.safeInvoke(consumer, false)
                            App.beginTerminalFailure()
                        }
                    } else {
                        Timber.d("Restoring Session...")
                        // Boot finishes only after restore calls back, and the listener then
                        // receives that restore result's isSuccess, not the config result, which
                        // the lambda parameter shadows.
                        AppSession.restore(handler, MNConsumer { result -> App.finishBoot(handler, MNConsumer { MNCallback.safeInvoke(consumer, result.isSuccess) }) })
                    }
                } else {
                    Timber.e(c_2.e(result.errorCode, "Reboot Failure. Configuration Error Code: "))
                    // On config failure, singleCommand chooses between an error dialog whose
                    // DialogResultAction holds the listener, and reporting false at once.
                    if (singleCommand) {
                        DialogUtil.showError(result.originalError, DialogResultAction(21, consumer))
                    } else {
                        MNCallback.safeInvoke(consumer, false)
                    }
                }
            }
            3 -> {
                val conversation = `object` as Conversation
                val rootConversation = data as Conversation
                // The root conversation absorbs the new data before the refresh coroutine, bound
                // to the fragment's lifecycleScope, receives it along with singleCommand.
                rootConversation.updateRootConversation(conversation)
                val fragment = listener as BaseConversationDetailFragment
                fragment.lifecycleScope.launch(
                    block = ConversationRefreshCoroutine(rootConversation, fragment, null, singleCommand)
                )
            }
            else -> {
                val idCards = `object` as List<Nothing>
                val impl = data as BaseFeedImpl
                // The id cards go to the feed for the space named by impl.parentId; a local
                // feed-update broadcast carrying that space id follows only with singleCommand,
                // and the listener action runs last in every case.
                Feed.getOrCreateFeedInstanceForSpace(OwnableSpace.get(impl.parentId))
                    .setPendingIdCards(idCards)
                if (singleCommand) {
                    val parentId = impl.parentId
                    BroadcastUtil.sendLocalBroadcast("event:data:feed_update", Bundle().withSpaceId(parentId))
                }
                (listener as MNAction).run()
            }
        }
    }
}
