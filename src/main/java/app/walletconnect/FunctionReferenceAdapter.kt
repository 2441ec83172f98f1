/*
 * One function-reference object stands in for many one-argument callbacks. The integer kind chosen
 * at construction sets both the reflective metadata passed to FunctionReferenceImpl and the branch
 * that invoke runs. invoke casts its single argument and the stored receiver to the types that
 * branch expects. It then either forwards to one method of the receiver or runs a small inline
 * routine for focus movement, fully drawn reporting or picture recording. Branches for suspend
 * targets take the caller's Continuation as the argument and hand it on through callSuspend.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.walletconnect

import app.drawing.PictureDrawAction

import app.focus.FocusGroupNode

import android.graphics.Picture
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.requestInteropFocus
import androidx.compose.ui.focus.toAndroidFocusDirection
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.viewinterop.containsDescendant
import androidx.compose.ui.viewinterop.getCurrentlyFocusedRect
import androidx.compose.ui.viewinterop.getView
import androidx.paging.SuspendingPagingSourceFactory

import app.fullydrawn.FullyDrawnObserverHolder
import app.fullydrawn.ReadObserverCallback

import app.dragdrop.PictureRecorderHolder

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref

import org.walletconnect.Session
import org.walletconnect.impls.WCSession

/**
 * One function reference class serving several targets; [kind] selects the referenced function.
 */
class FunctionReferenceAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?>, SuspendFunction {

    /**
     * This short form uses arity 1 and flags 0, and takes owner, name and signature from the
     * companion lookups keyed by kind. Kinds other than 12, 14 and 15 all get the
     * onImeActionPerformed metadata.
     */
    constructor(receiver: Any?, kind: Int) : this(
        1,
        receiver,
        ownerOf(kind),
        nameOf(kind),
        signatureOf(kind),
        0,
        kind,
    )

    /**
     * Dispatches on kind. A receiver or argument of the wrong type for that kind fails with
     * ClassCastException at the casts. Targets that return nothing yield Unit, so the call still
     * returns a value as a Function1 must.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Transport status changes go to the session's status handler.
                val status = value as Session.Transport.Status
                (receiver as WCSession).handleStatus(status)
                return Unit
            }
            1 -> {
                // Incoming transport messages go to the session's message handler.
                val message = value as Session.Transport.Message
                (receiver as WCSession).handleMessage(message)
                return Unit
            }
            2 -> {
                val field = value as CustomField
                (receiver as SettingsPrivateResponsesFragmentModel).onCustomFieldEdit(field)
                return Unit
            }
            3 -> {
                val event = value as KeyEvent
                // Whatever process returns for the key event is handed back unchanged.
                return (receiver as TextFieldKeyInput).process(event)
            }
            4 -> {
                val imeAction = value as ImeAction
                (receiver as TextFieldDecoratorModifierNode).onImeActionPerformed(imeAction)
                return Unit
            }
            5 -> {
                // Any boxed Number is accepted and narrowed to Float before onPull sees it. For
                // example, an Int 3 becomes 3.0f and a Double 2.75 becomes 2.75f. The value onPull
                // returns is passed back.
                val floatValue = (value as Number).toFloat()
                return (receiver as PullRefreshState).onPull(floatValue)
            }
            6 -> {
                val direction = value as FocusDirection
                val node = receiver as FocusGroupNode
                val view = getView(node)
                val requester: FocusRequester
                // Focus entering the embedded view: focus is requested only when neither the view
                // nor any descendant already has it. Otherwise Default lets focus handling go on
                // as usual.
                if (!view.isFocused && !view.hasFocus()) {
                    val focusOwner = requireOwner(node).focusOwner
                    val hostView = requireOwner(node) as View
                    // The currently focused rectangle guides where focus lands inside the view. If
                    // the interop request fails, Cancel is returned instead of Default.
                    requester = if (requestInteropFocus(
                            view,
                            toAndroidFocusDirection(direction),
                            getCurrentlyFocusedRect(focusOwner, hostView, view),
                        )
                    ) FocusRequester.Default else FocusRequester.Cancel
                } else {
                    requester = FocusRequester.Default
                }
                return requester
            }
            7 -> {
                val direction = value as FocusDirection
                val node = receiver as FocusGroupNode
                val view = getView(node)
                val requester: FocusRequester
                // Focus leaving the embedded view: if it holds no focus there is nothing to move
                // out of, so Default is returned at once.
                if (!view.hasFocus()) {
                    requester = FocusRequester.Default
                } else {
                    val focusOwner = requireOwner(node).focusOwner
                    val hostView = requireOwner(node) as View
                    // A plain View has no children to search, so focus goes straight back to the
                    // host view.
                    if (view !is ViewGroup) {
                        if (!hostView.requestFocus()) {
                            // A refusal by the host ends the move with IllegalStateException
                            // instead of returning a requester.
                            throw IllegalStateException("host view did not take focus")
                        }
                        requester = FocusRequester.Default
                    } else {
                        val rect = getCurrentlyFocusedRect(focusOwner, hostView, view)
                        // 130 is View.FOCUS_DOWN
                        val androidDirection = toAndroidFocusDirection(direction) ?: 130
                        val focusFinder = FocusFinder.getInstance()
                        val focusedChild = node.focusedChild
                        // The search starts from the node's focused child when there is one,
                        // otherwise from the focused rectangle, and covers the whole host view
                        // group in that direction.
                        val nextView: View? = if (focusedChild != null) {
                            focusFinder.findNextFocus(hostView as ViewGroup, focusedChild, androidDirection)
                        } else {
                            focusFinder.findNextFocusFromRect(hostView as ViewGroup, rect, androidDirection)
                        }
                        // If the next candidate still lies inside the embedded view, focus moves
                        // there natively and Cancel is returned. Otherwise focus returns to the
                        // host and Default is returned.
                        if (nextView != null && containsDescendant(view, nextView)) {
                            nextView.requestFocus(androidDirection, rect)
                            requester = FocusRequester.Cancel
                        } else {
                            if (!hostView.requestFocus()) {
                                throw IllegalStateException("host view did not take focus")
                            }
                            requester = FocusRequester.Default
                        }
                    }
                }
                return requester
            }
            8 -> {
                // The listener is only registered with the compose view here; nothing runs now and
                // Unit is returned.
                val function = value as () -> Unit
                (receiver as AndroidComposeView).registerOnEndApplyChangesListener(function)
                return Unit
            }
            9 -> {
                val direction = value as FocusDirection
                // The compose view's answer to moving focus among its children is returned as the
                // result.
                return (receiver as AndroidComposeView).onMoveFocusInChildren(direction)
            }
            10 -> {
                val function = value as () -> Unit
                val holder = receiver as FullyDrawnObserverHolder
                // The boolean ref is shared with the read callback and checked after observeReads
                // returns.
                val ref = Ref.BooleanRef()
                val readCallback = ReadObserverCallback(ref, function)
                val stateObserver = holder.stateObserver
                // Runs the function while the observer records its state reads, with the holder's
                // change handler as the scope for those reads.
                stateObserver.observeReads(function, holder.onValueChangedForScope, readCallback)
                // When the flag is set, the holder's scope is cleared and the reporter is removed
                // unless fully drawn was already reported. After that the observer is cleared
                // entirely and stopped.
                if (ref.element) {
                    stateObserver.clear(holder.scope)
                    val fullyDrawnReporter = holder.fullyDrawnReporter
                    if (!fullyDrawnReporter.isFullyDrawnReported) {
                        fullyDrawnReporter.removeReporter()
                    }
                    stateObserver.clear()
                    stateObserver.stop()
                }
                return Unit
            }
            11 -> {
                val continuation = value as Continuation<*>
                val factory = receiver as SuspendingPagingSourceFactory<*, *>
                // The continuation is passed straight through, so the result is either the created
                // source or the suspension marker for the caller to handle.
                return callSuspend(factory::create, continuation)
            }
            12 -> {
                val result = value as DeepLinkResult
                (receiver as MainContainerFragment).handlePostInitialDestinationFlows(result)
                return Unit
            }
            13 -> {
                val continuation = value as Continuation<*>
                val model = receiver as ProfileEditFragmentModel
                return callSuspend(model::fetchAboutMeQuestions, continuation)
            }
            // Kinds 13 and 14 both reach fetchAboutMeQuestions on the same receiver type. They
            // differ only in the metadata the constructor picks.
            14 -> {
                val continuation = value as Continuation<*>
                val model = receiver as ProfileEditFragmentModel
                return callSuspend(model::fetchAboutMeQuestions, continuation)
            }
            15 -> {
                val field = value as CustomField
                (receiver as ProfileEditFragmentModel).onCustomFieldEditClicked(field)
                return Unit
            }
            16 -> {
                val continuation = value as Continuation<*>
                val model = receiver as ProfileEditFragmentModel
                // Same pattern as the other suspend kinds: the result is the target's value or the
                // suspension marker.
                return callSuspend(model::onScrolledToTarget, continuation)
            }
            17 -> {
                val target = value as ProfileEditScrollTarget
                (receiver as ProfileFragmentModel).onEditProfileClicked(target)
                return Unit
            }
            else -> {
                // Every kind not matched above, including negative ones, records drawing into a
                // new Picture.
                val scope = value as CacheDrawScope
                val holder = receiver as PictureRecorderHolder
                val picture = Picture()
                // The holder's picture is replaced by the new Picture, whatever it held before.
                holder.picture = picture
                // Sizes are truncated toward zero. For example, a 100.7 by 50.2 canvas gives a 100
                // by 50 picture.
                val width = scope.size.width.toInt()
                val height = scope.size.height.toInt()
                // The draw action receives the integer size and the same Picture the holder now
                // holds. The value of onDrawWithContent is returned.
                return scope.onDrawWithContent(PictureDrawAction(width, height, 2, picture))
            }
        }
    }

    companion object {
        /**
         * Only kinds 12, 14 and 15 have their own owner class; every other kind uses the else
         * branch.
         */
        private fun ownerOf(kind: Int): Class<*> = when (kind) {
            12 -> MainContainerFragment::class.java
            14 -> ProfileEditFragmentModel::class.java
            15 -> ProfileEditFragmentModel::class.java
            else -> TextFieldDecoratorModifierNode::class.java
        }

        /**
         * Names follow the same three kinds as the owner lookup, so owner, name and signature stay
         * matched for each kind.
         */
        private fun nameOf(kind: Int): String = when (kind) {
            12 -> "handlePostInitialDestinationFlows"
            14 -> "fetchAboutMeQuestions"
            15 -> "onCustomFieldEditClicked"
            else -> "onImeActionPerformed"
        }

        /**
         * Signatures use the JVM descriptor form. For example, a method taking one object and
         * returning nothing ends in (L…;)V, and a suspend method takes a Continuation and returns
         * Object.
         */
        private fun signatureOf(kind: Int): String = when (kind) {
            12 -> "handlePostInitialDestinationFlows(Lcom/syrino/android/app/navigation/deeplink/DeepLinkResult;)V"
            14 -> "fetchAboutMeQuestions(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"
            15 -> "onCustomFieldEditClicked(Lcom/syrino/android/features/customfields/models/CustomField;)V"
            else -> "onImeActionPerformed-KlQnJC8(I)V"
        }

        // Runs a suspend function with the given continuation, as its compiled form takes it.
        private fun callSuspend(function: suspend () -> Any?, continuation: Continuation<*>): Any? =
            (function as Function1<Continuation<*>, Any?>).invoke(continuation)
    }
}
