/*
 * Runs the last step of a profile save or fetch. runThrows casts target to the type its kind
 * expects, then closes dialogs, clears saving flags, stops spinners or navigates back. Kind 4
 * forwards to another MNAction held as target, and kind 7 hands its dialog to SSOProfileDialog.
 * Several kinds close the global LoadingDialog and call FragmentNavigator.handleBackPressed. A
 * target of the wrong type for its kind fails with a ClassCastException at the cast.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.views.ButtonView

import java.io.Serializable

import timber.log.Timber

/**
 * Action shared by several profile screens; [kind] selects the behaviour.
 */
@Suppress("UNCHECKED_CAST")
class ProfileCallbackAction(
    val target: Any?,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        val target = target
        when (kind) {
            0 -> {
                val addIntroFragment = target as AddIntroFragment

                // Rates the AI interaction only when one was recorded. Its success and error
                // handlers are empty consumers, so the outcome of the rating is not handled here.
                addIntroFragment.aiInteractionId?.let {
                    NetworkPresenter.rateAiInteraction(
                        MBApplication.getMainActivity(),
                        it.toLong(),
                        AiSentiment.POSITIVE,
                        "Post",
                        User.current().introductionId,
                        onSuccess = RxUtil.getEmptyConsumer(),
                        onError = RxUtil.getEmptyConsumer()
                    )
                }
                addIntroFragment.saving = false
                LoadingDialog.close()
                FragmentNavigator.handleBackPressed()
            }
            1 -> {
                val button = target as ButtonView
                button.showSpinner(false)
            }
            2 -> {
                val addMiniBioFragment = target as AddMiniBioFragment
                addMiniBioFragment.saving = false
                LoadingDialog.close()
                addMiniBioFragment.close()
            }
            3 -> {
                val dialog = target as LegacyCoverPhotoDialog
                dialog.dismiss()
                LoadingDialog.close()
            }
            4 -> {
                val fail = target as MNAction
                MNCallback.safeInvoke(fail)
            }
            5 -> {
                val model = target as ButtonModel
                model.markIdle()
            }
            6 -> {
                Timber.d("Refreshed Current User. Populating UI...")

                val targetData: ProfileDataHandler = (target as ProfileDataHandler)
                targetData.accept(User.current().toPerson())
            }
            7 -> SSOProfileDialog.dismissWithoutSync(target as SSOProfileDialog)
            8 -> {
                LoadingDialog.close()
                val searchLocationFragment = target as SearchLocationFragment
                searchLocationFragment.saving = false
                FragmentNavigator.handleBackPressed()
            }
            else -> {
                // Every kind above 8, and any negative kind, lands here and needs a
                // SearchSegmentFragment target.
                val searchSegmentFragment = target as SearchSegmentFragment
                LoadingDialog.close()

                searchSegmentFragment.saving = false
                // onSaved is invoked before the back press is handled.
                MNCallback.safeInvoke(searchSegmentFragment.onSaved)
                FragmentNavigator.handleBackPressed()
            }
        }
    }

    /** Ends the About Me questions fetch: stops [button]'s spinner ([kind] 1: a ButtonView, 5: a ButtonModel). */
    class ShowAboutMeQuestions(private val button: Any?, private val kind: Int) : MNAction, Serializable {
        /**
         * Builds a new ProfileCallbackAction on every run and delegates to it, keeping no state
         * between runs.
         */
        override fun runThrows() = ProfileCallbackAction(button, kind).runThrows()
    }
}
