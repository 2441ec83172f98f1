/*
 * Handles one value passed to acceptThrows by running the branch selected by caseIndex, which is
 * fixed at construction. Each branch first casts obj to the type it expects, so a value of the
 * wrong type throws ClassCastException before any side effect. Many error branches close the
 * loading dialog and then report the CommandError through a dialog, a toast or a log line. Other
 * branches only log, or show a message without closing anything.
 */
package app.chat.callbacks

import android.view.animation.Animation

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.course.screens.LockedContentFragment
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

/**
 * Implements MNConsumer, so acceptThrows may throw. caseIndex values 0 through 28 each pick their
 * own branch, and any other value falls to the else branch, which treats obj as a CommandError.
 */
class MultiResultConsumer(val caseIndex: Int) : MNConsumer<Any>, Serializable {
  @Throws(Throwable::class)
  override fun acceptThrows(obj: Any) {
    // The branch depends only on caseIndex and never on obj's runtime type. For example, caseIndex
    // 16 given a CommandError throws ClassCastException.
    when (this.caseIndex) {
            0 -> {
        val error = obj as CommandError
        val companion = Conversations
        // Only logs a warning, and nothing is shown to the user.
        Timber.w("Could not fetch conversation from Realtime update: ${error.message}")
      }
      1 -> {
        val model = obj as StoryModel
      }
      2 -> {
        val error = obj as CommandError
        val companion = InviteSpeakerFragment
      }
      3 -> {
        val model = obj as CheckBoxModel
        val companion = ReadyToGoCreatorFragment
        // Shows the recording tooltip info dialog.
        DialogUtil.showInfo(R.string.live_recording_tooltip)
      }
      4 -> {
        val error = obj as CommandError
        val companion = ReadyToGoCreatorFragment
      }
      5 -> {
        val data = obj as ChimeMeetingData
        val companion = ReadyToGoCreatorFragment
      }
      6 -> {
        val data = obj as ChimeMeetingData
      }
      7 -> {
        val error = obj as CommandError
      }
      8 -> {
        val data = obj as ChimeMeetingData
        val companion = ReadyToGoInviteeFragment
      }
      9 -> {
        val error = obj as CommandError
        val companion = ReadyToGoInviteeFragment
      }
      10 -> {
        val value = obj as Boolean
        val companion = ReadyToGoInviteeFragment
      }
      11 -> {
        val data = obj as ChimeMeetingData
      }
      12 -> {
        val error = obj as CommandError
      }
      13 -> {
        val error = obj as CommandError
        // Uses Timber's Throwable overload, so the error's stack trace is logged.
        Timber.e(error)
      }
      14 -> {
        val animation = obj as Animation
      }
      15 -> {
        val error = obj as CommandError
        // Closes the loading dialog first, then shows a fixed notifications-update message instead
        // of the error's own text.
        LoadingDialog.close()
        Timber.d("Error initializing FCM")
        DialogHelper.showErrorDialog(R.string.error_notifications_update_failure)
      }
      16 -> {
        val space = obj as SolmeBex
        LoadingDialog.close()
        // Opens the locked-content screen for the received space once the loading dialog is
        // closed.
        FragmentNavigator.showFragment(LockedContentFragment.newInstance(space))
      }
      17 -> {
        val error = obj as CommandError
        LoadingDialog.close()
        // Shows the error's own message text, unlike the fixed string resource used in branch 15.
        DialogHelper.showErrorDialog(error.message)
      }
      18 -> {
        val error = obj as CommandError
        LoadingDialog.close()
        // Shows the error through DialogUtil, while sibling branches that use ToastUtil report it
        // as a toast.
        DialogUtil.showError(error)
      }
      19 -> {
        val error = obj as CommandError
        LoadingDialog.close()
        ToastUtil.showError(error)
      }
      20 -> {
        val error = obj as CommandError
        LoadingDialog.close()
        DialogUtil.showError(error)
      }
      21 -> {
        val text = obj as String
      }
      22 -> {
        val error = obj as CommandError
        LoadingDialog.close()
        DialogUtil.showError(error)
      }
      23 -> {
        val error = obj as CommandError
        LoadingDialog.close()
        ToastUtil.showError(error)
      }
      24 -> {
        val error = obj as CommandError
        // A follow failure is only logged at warn level, and no dialog is closed or shown.
        Timber.w("Could not follow user: ${error.message}")
      }
      25 -> {
        val error = obj as CommandError
        LoadingDialog.close()
        ToastUtil.showError(error)
      }
      26 -> {
        val error = obj as CommandError
        LoadingDialog.close()
        DialogUtil.showError(error)
      }
      27 -> {
        val error = obj as CommandError
        LoadingDialog.close()
        ToastUtil.showError(error)
      }
      28 -> {
        val result = obj as MoreMenuResult
      }
      else -> {
        // Any caseIndex outside 0..28, including negative ones, lands here and must receive a
        // CommandError.
        val error = obj as CommandError
        LoadingDialog.close()
        DialogUtil.showError(error)
      }
    }
  }
}
