/*
 * Serializable MNAction that performs one of many unrelated actions on a single stored object,
 * with the integer kind choosing the branch in runThrows. Each branch first casts target to the
 * type it needs through pick, so whoever builds the action must pair each kind with an object of
 * the matching type. A mismatch shows up only as a ClassCastException when the action runs. Kinds
 * 0 through 28 have their own branches, and every other value, negative ones included, falls to
 * the TaskRunnable branch. A few branches call private extension helpers declared at the bottom of
 * the class.
 */
package app.actions3

import actionbar.ActionBarInvoker

import app.binding2.BindingLambda

import events.AssetRunnable

import handlers.StaticHandler

import invokers.DeferredInvoker

import runnables.PromoCardRunnable
import runnables.QuizRunnable

import tasks.TaskRunnable

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.body.ProgressRequestBody
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.bio.SmallBioPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.LargeIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.SmallIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.segment.SmallSegmentPromptCard
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

import timber.log.Timber

/** Runs one of several actions on [target]; [kind] selects which. */
class DispatchAction(
  val target: Any,
  val kind: Int
) : MNAction, Serializable {

  override fun runThrows() {
    // No kind is checked up front, so an unexpected kind and target pairing fails only when its
    // branch is reached.
    when (kind) {

      0 -> {
        val card = pick<SmallIndividualPromptCard>()
        card.promptSet.dynamicRemovePrompt(card)
      }

      1 -> {
        val component = pick<SpaceLinkAttachmentDefaultComponent>()
        // A click handler on the model takes precedence. Only without one is the read event sent
        // for the embedded link, and only then is the link's URL opened.
        if (component.model.hasClickHandler()) {
          component.model.signalClick()
        } else {
          component.model.spaceLinkAttachment.sendReadEventForEmbeddedLink()
          UrlUtil.handleUrl(component.model.spaceLinkAttachment.url)
        }
      }

      // Same logic as kind 1, for the small variant of the component.
      2 -> {
        val component = pick<SpaceLinkAttachmentSmallComponent>()
        if (component.model.hasClickHandler()) {
          component.model.signalClick()
        } else {
          component.model.spaceLinkAttachment.sendReadEventForEmbeddedLink()
          UrlUtil.handleUrl(component.model.spaceLinkAttachment.url)
        }
      }

      // The removal callback is optional, and when it is null nothing happens.
      3 -> pick<VideoAttachmentModel>().onRemoveAttachment?.run()
      // Only clears the sink's isCounting flag; nothing else about the sink or request is touched
      // here.
      4 -> pick<ProgressRequestBody.CountingSink>().isCounting = false

      5 -> {
        val dialog = AddMiniBioFragment()
        // Both fields are set before show(), so the fragment already carries the save flag and the
        // PromptData target when it is displayed.
        dialog.saveOnServer = true

        dialog.prompt = pick<PromptData>()
        dialog.show()
      }

      6 -> {
        // Unlike kind 5, the fragment is handed to the card to launch instead of being shown
        // directly, and no prompt or save flag is set on it here.
        val dialog = AddMiniBioFragment()
        pick<SmallBioPromptCard>().launchPromptFragment(dialog)
      }

      7 -> {
        val dialog = AddIntroFragment()
        pick<LargeIntroPromptCard>().launchPromptFragment(dialog)
      }

      8 -> pick<SmallIntroPromptCard>().launchPromptFragment(AddIntroFragment())
      9 -> pick<DeferredInvoker>().invoke()
      10 -> pick<ProfileFragmentModel>().markStateSuccess()

      11 -> {
        val source = pick<VideoSource>()
        // The player config is resolved from the same source that the intent is built from.
        AppUtil.startActivity(VideoManager.createPlayerIntent(source, VideoManager.resolvePlayerConfig(source)))
      }

      // Only the tag's id is used to look up the space before starting the caster screen.
      12 -> LiveBroadcastActivity.startForCaster(OwnableSpace.get(pick<Tag>().id))

      13 -> pick<LargeNotificationPromptCard>().goToTransitionState()
      14 -> pick<SmallNotificationPromptCard>().goToTransitionState()
      15 -> pick<VideoStatus>().markComplete()

      16 -> {
        val dialog = SearchSegmentFragment()
        pick<SmallSegmentPromptCard>().launchPromptFragment(dialog)
      }

      17 -> pick<QuizRunnable>().run()
      // Nested dispatch: target is itself a DispatchAction, and its run() is called rather than
      // its runThrows().
      18 -> pick<DispatchAction>().run()
      19 -> pick<QuizFragment>().finishQuiz()
      // Empties the model's item list in place.
      20 -> pick<MovePostFragmentModel>().items.clear()
      21 -> pick<SubscriptionHandler>().launchIntercom()
      22 -> AppUtil.launchBrowser(pick<EventPassData>().externalEventLink)
      23 -> pick<ActionBarInvoker>().invoke()
      24 -> pick<PromoCardRunnable>().run()
      25 -> pick<ArticleComposite>().onWebViewReady()
      26 -> pick<AssetRunnable>().run()

      27 -> {
        Timber.d("Pending Asset Uploaded!")
        // newAsset() is called on the draft, and only its assetUrl is passed on for preloading.
        RemoteAsset.preloadImage(pick<DraftComment>().newAsset().assetUrl)
      }

      28 -> {
        val post = pick<DraftQuickPost>()
        // The key depends only on whether the draft's target is non-empty, so drafts with a target
        // and drafts without one are stored under keys chosen separately.
        SharedPrefUtil.putString(
          SharedPrefsConfig.getDraftPostKey(post.target.isNotEmpty()),
          JsonConverter.serializeDraftQuickPost(post)
        )
      }

      else -> pick<TaskRunnable>().run()
    }
  }

  /**
   * Because T is reified, the cast is checked at run time against T, so a target of another type
   * throws ClassCastException; the object is never converted.
   */
  @Suppress("UNCHECKED_CAST")
  inline fun <reified T : Any> pick(): T = target as T

  // region Article
  private fun ArticleComposite.onWebViewReady() {
    // A null callback is skipped, so calling this before the model has one set has no effect.
    val callback = model.onWebViewWindowLoaded
    callback?.run()
  }
  // endregion

  // region Intercom
  private fun SubscriptionHandler.launchIntercom() {
    // There are three outcomes. A user who has not used Intercom gets a loading dialog and
    // registration. A known Intercom user gets the client presented directly. Anyone else is sent
    // to the report-problem link.
    if (!User.current().usedIntercom) {
      LoadingDialog.showDark()
      // Inside this extension, this is the SubscriptionHandler receiver, not the DispatchAction,
      // so that is what BindingLambda receives. The lambda is then wrapped in an MNAction before
      // it is passed to registerUser.
      IntercomUtil.registerUser(true, BindingLambda(this, 13).let { MNAction { it.invoke() } }, StaticHandler(21))
    } else if (IntercomUtil.isIntercomUser) {
      IntercomUtil.client.present()
    } else {
      UrlUtil.handleUrl(AppConfig.reportProblemLink)
    }
  }
  // endregion

  // region ProfileFragment
  private fun ProfileFragmentModel.markStateSuccess() {
    // Overwrites whatever state was held before with Success.
    supplementalDataState = SupplementalDataState.Success
  }
  // endregion
}
