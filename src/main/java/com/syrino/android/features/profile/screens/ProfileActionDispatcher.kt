/*
 * Routes one callback value t to a profile action picked by kind, with payload holding the context
 * object that branch needs. Both are cast without checks, so pairing a kind with the wrong payload
 * or value type throws ClassCastException. Branches cover opening an event post, applying cropped
 * or new cover images, relaying button clicks, follow commands, collecting or flagging link edits,
 * and closing SSOProfileDialog after an AppSessionResult.
 */
package com.syrino.android.features.profile.screens

import android.graphics.Bitmap
import android.net.Uri
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogHelper
import java.io.Serializable

class ProfileActionDispatcher(
    val payload: Any?,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> {
                val model = t as ChecklistItemModel
                val event = payload as Event
                // Selects the post by the event id and passes the current instance index before
                // go() launches it.
                ContentController
                    .selectPostId(event.id)
                    .withInstanceIndex(event.currentInstance.index)
                    .go()
            }
            1 -> {
                val cropResult = t as MNOptional<Uri>
                val dialog = payload as LegacyCoverPhotoDialog
                // The dispatcher runs only when the crop produced a Uri; an empty result triggers
                // nothing here.
                cropResult.whenPresent(ProfileLambdaDispatcher(
                    target = dialog,
                    kind = 1,
                ))
            }
            2 -> {
                val result = t as MNOptional<Bitmap>
                val onComplete = payload as ProfileCallbackAction
                // The background is replaced only when a bitmap came back, but onComplete runs in
                // both cases.
                if (result.isPresent) {
                    User.current().setNewBackground(result.value!!)
                }

                onComplete.run()
            }
            3 -> {
                val component = t as LegacyButtonComponent
                MNCallback.safeInvoke(payload as ProfileActionConsumer, component)
            }
            4 -> {
                val component = t as LegacyButtonComponent
                MNCallback.safeInvoke(payload as ProfileActionConsumer2, component)
            }
            5 -> {
                val error = t as CommandError
                val button = payload as ButtonModel
                // The error's content is not read; any failure simply returns the button to idle.
                button.markIdle()
            }
            6 -> {
                val commandName = t as String

                // Other command names are ignored, and in the Loading state the event does
                // nothing; both follow states forward to their own onClick.
                if (commandName == "FOLLOW") {
                    when (val state = payload as FollowButtonState) {
                        is FollowButtonState.Following -> state.onClick()
                        FollowButtonState.Loading -> Unit
                        is FollowButtonState.NotFollowing -> state.onClick()
                    }
                }
            }
            7 -> {
                val component = t as LinkEditComponent
                // Only resolved links are appended. The payload list is fixed for this dispatcher,
                // so every component passed in adds to the same collection.
                if (component.model.hasResolvedLink) {
                    (payload as ArrayList<EmbeddedLinkData>)
                        .add(component.model.resolvedLink)
                }
            }
            8 -> {
                t as LinkEditComponent
                (payload as LinkEditComponent).model.apply {
                    hasError = true
                    markIdle()
                    markDirty()
                }
            }
            else -> {
                val result = t as AppSessionResult
                val dialog = payload as SSOProfileDialog

                // The loading dialog closes before either branch runs, so it is gone whether the
                // session succeeded or failed.
                LoadingDialog.close()

                if (result.isSuccess) {
                    // On success the dialog's root view slides out to the bottom over 200 ms, with
                    // a ProfileCallbackAction of kind 7 passed to the animation.
                    AnimationHelper.runAnimation(
                        dialog.rootView,
                        ProfileCallbackAction(
                            target = dialog,
                            kind = 7,
                        ),
                        R.anim.slide_out_bottom,
                        200L,
                    )
                } else {
                    // On failure the original error is shown and the dialog stays in place.
                    DialogHelper.showErrorDialog(result.originalError)
                }
            }
        }
    }
}
