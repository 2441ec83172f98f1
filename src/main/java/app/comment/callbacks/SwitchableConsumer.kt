/*
 * Routes one asynchronous result to one of twelve handlers chosen by kind, giving each handler the
 * result plus two values captured at construction. The handlers cover comment threads, course and
 * quiz buttons, presence lookups, event hosts and event info actions. Each one casts the result
 * and both captured values to the types it expects, so a mismatch throws ClassCastException. Most
 * handlers end by running an action or handing data to another consumer.
 */
package app.comment.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.generic.LegacySimpleIndexablePageableModel
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.views.IconWithTextView
import app.ui.bindings.ComponentCallback
import app.coursework.actions.DeferredComponentAction
import app.callbacks3.BillingAction
import app.handlers3.ActionConsumer
import java.io.Serializable
import kotlin.jvm.internal.Ref
import timber.log.Timber

class SwitchableConsumer : MNConsumer<Any?>, Serializable {
    /**
     * Selects the handler in acceptThrows. Values 0 through 10 each map to one handler, and any
     * other value, such as 11 or -1, falls through to memberListingClick.
     */
    private val kind: Int
    private val secondValue: Any?
    private val firstValue: Any?

    constructor(
        kind: Int,
        action: MNAction,
        firstValue: Any?,
    ) {
        // This constructor keeps the action in secondValue, so runOnResult built this way runs
        // that action when the result is true.
        this.kind = kind
        this.firstValue = firstValue
        this.secondValue = action
    }

    constructor(
        secondValue: Any?,
        firstValue: Any?,
        kind: Int,
    ) {
        // Stores both values as given. The argument order differs from the other constructor:
        // secondValue comes first and kind last.
        this.kind = kind
        this.secondValue = secondValue
        this.firstValue = firstValue
    }

    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> runOnResult(value, firstValue, secondValue)
            1 -> onDefaultThreadComments(value, firstValue, secondValue)
            2 -> quizActionAction(value, firstValue, secondValue)
            3 -> onCutActionCallback(value, firstValue, secondValue)
            4 -> onDataResponse(value, firstValue, secondValue)
            5 -> onLivePresenceFetched(value, firstValue, secondValue)
            6 -> onMemberPresenceFetched(value, firstValue, secondValue)
            7 -> onCompositeCreated(value, firstValue, secondValue)
            8 -> onComponentCreated(value, firstValue, secondValue)
            9 -> onHostFetched(value, firstValue, secondValue)
            10 -> onInfoClick(value, firstValue, secondValue)
            else -> memberListingClick(value, firstValue, secondValue)
        }
    }

    /**
     * Acts only when the event info is not in detail mode. It shows a spinner on the wrapped icon
     * view, then runs the action the composite prepares around a DeferredComponentAction for that
     * component. In detail mode nothing happens.
     */
    private fun onInfoClick(value: Any?, firstValue: Any?, secondValue: Any?) {
        val model = value as ViewComponentModel // Not used
        val composite = secondValue as EventInfoComposite
        if (composite.model.isDetailMode.not()) {
            val component = firstValue as ViewComponent<*>
            (component.wrappedView as IconWithTextView).showSpinner()
            composite.prepareAction(DeferredComponentAction(component, 2))
                .action
                .run()
        }
    }

    // Runs the second action on true, the first one otherwise
    private fun runOnResult(value: Any?, firstValue: Any?, secondValue: Any?) {
        if (value as Boolean) {
            (secondValue as MNAction).run()
        } else {
            (firstValue as MNAction).run()
        }
    }

    /**
     * Hands the TableOfContentsComposite from firstValue to the consumer in secondValue. The
     * RecyclerModel result is only cast and not passed on.
     */
    private fun onCompositeCreated(
        value: Any?,
        firstValue: Any?,
        secondValue: Any?
    ) {
        val model = value as RecyclerModel
        val consumer = secondValue as MNConsumer<Any?>
        val composite = firstValue as TableOfContentsComposite
        consumer.accept(composite)
    }

    /**
     * Does nothing unless the shared BooleanRef holds true when the component arrives. Otherwise
     * it marks the button busy and opens the current item's post link. HTTP links go to the web UI
     * for the driver's space, titled with its group management title and given two
     * ComponentCallbacks on the component. Any other link goes to DeepLinkManager.
     */
    private fun onComponentCreated(value: Any?, firstValue: Any?, secondValue: Any?) {
        val component = value as ProgressButtonComponent
        val isLongPress = secondValue as Ref.BooleanRef
        if (isLongPress.element) {
            component.model.markBusy()
            val driver = firstValue as TableOfContentsDriver
            val item = driver.currentItem()
            val currentPostLink = item.currentPostLink
            if (UrlUtil.isHttpLink(currentPostLink)) {
                WebUiNavigator.inSpace(driver.space())
                    .custom(driver.space().groupManagementTitle, currentPostLink)
                    .show(
                        ComponentCallback(component, 2),
                        ComponentCallback(component, 3)
                    )
            } else {
                DeepLinkManager.handleLink(
                    currentPostLink,
                    true,
                    ActionConsumer(component, 14)
                )
            }
        }
    }

    /**
     * Adds the fetched default thread to the PostDetail before invoking the callback, so the
     * callback runs after the thread is in place.
     */
    private fun onDefaultThreadComments(
        value: Any?,
        firstValue: Any?,
        secondValue: Any?
    ) {
        val oData = value as ListData<*>
        Timber.d("Fetched ${oData.size()} default comment thread")

        val presenter = firstValue as PostDetail
        presenter.addDefaultCommentThread(oData)
        val callback = secondValue as MNAction
        MNCallback.safeInvoke(callback)
    }

    /**
     * A force-canceled attempt opens the quiz from the course item card alone. Any other attempt
     * is passed to QuizFragment.create together with the card.
     */
    private fun quizActionAction(value: Any?, firstValue: Any?, secondValue: Any?) {
        val detailModel = value as ActionCardModel // Not used
        val attempt = secondValue as QuizAttemptThinData
        if (attempt.isForceCanceled) {
            val component = firstValue as CourseworkComposite
            val courseworkModel = component.model as CourseworkCompositeModel
            QuizFragment
                .create(courseworkModel.courseItemCard)
                .show()
        } else {
            val component = firstValue as CourseworkComposite
            val courseworkModel = component.model as CourseworkCompositeModel
            QuizFragment
                .create(courseworkModel.courseItemCard, attempt)
                .show()
        }
    }

    /**
     * Marks the model captured in firstValue as busy, not the result model, and then runs the
     * action in secondValue.
     */
    private fun onCutActionCallback(value: Any?, firstValue: Any?, secondValue: Any?) {
        val detailModel = value as ActionCardModel
        val model = firstValue as ActionCardModel
        model.markBusy()
        (secondValue as MNAction).run()
    }

    /**
     * Stores the response's next value on the coursework model before running the action, so the
     * action sees the updated nextPost.
     */
    private fun onDataResponse(value: Any?, firstValue: Any?, secondValue: Any?) {
        val oData = value as MorePostsData
        val next = oData.next
        val model = firstValue as CourseworkCompositeModel
        model.nextPost = next
        (secondValue as MNAction).run()
    }

    /**
     * Forwards a plain List of members to LiveSpacePresence. The member variant below receives
     * ListData instead.
     */
    private fun onLivePresenceFetched(value: Any?, firstValue: Any?, secondValue: Any?) {
        val members = value as List<MemberData>
        val presence = secondValue as LiveSpacePresence
        val callback = firstValue as MNConsumer<Any?>
        LiveSpacePresence.onMembersFetched(presence, callback, members)
    }

    private fun onMemberPresenceFetched(value: Any?, firstValue: Any?, secondValue: Any?) {
        val oData = value as ListData<*>
        val presence = secondValue as MemberPresence
        val callback = firstValue as MNConsumer<Any?>
        MemberPresence.onMembersFetched(presence, callback, oData)
    }

    /**
     * Falls back to the event creator when no hosts come back: an empty list yields one avatar,
     * while three members yield three. populateView runs only after hostAvatars and instanceIndex
     * are both assigned.
     */
    private fun onHostFetched(value: Any?, firstValue: Any?, secondValue: Any?) {
        val members = value as List<MemberData>
        val event = firstValue as Event
        val hosts = if (members.isEmpty()) {
            LegacySimpleIndexablePageableModel(listOf(Avatar.createForPerson(event.creator)))
        } else {
            LegacySimpleIndexablePageableModel(members.map { Avatar.createForPerson(it) })
        }

        val composite = secondValue as EventComposite
        composite.hostAvatars = hosts
        composite.instanceIndex = event.currentInstance.index
        composite.populateView()
    }

    /**
     * Marks the button busy, then runs the event info composite's prepared action, built around a
     * BillingAction for the same component.
     */
    private fun memberListingClick(value: Any?, firstValue: Any?, secondValue: Any?) {
        val bottomSheetTool = value as LegacyButtonModel // Not used
        val component = secondValue as LegacyButtonComponent
        component.model.markBusy()
        val callback = BillingAction(component, 3)
        (firstValue as EventInfoComposite).prepareAction(callback)
            .action
            .run()
    }

}
