/*
 * One FlowCollector class serves many unrelated flows: the constructor fixes the target and kind,
 * and each emit casts the target to the type that kind expects and usually casts the value too. If
 * a target or value does not match its kind, emit throws ClassCastException, not at construction
 * time. EventBusSubscriber uses kind 0. Kind 12 goes through emitIndexed, and any kind outside 0
 * to 17, negatives included, treats the target as LazyPagingItems.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.handlers

import android.app.Activity
import android.graphics.Rect
import android.view.inputmethod.CursorAnchorInfo
import androidx.activity.Api26Impl
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.input.internal.ComposeInputMethodManager
import androidx.compose.foundation.text.input.internal.CursorAnchorInfoController
import androidx.compose.foundation.text.input.internal.InputMethodManager
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.N0_2
import androidx.lifecycle.LiveDataScope
import androidx.paging.CachedPageEventFlow
import androidx.paging.CombinedLoadStates
import androidx.paging.compose.LazyPagingItems
import com.google.firebase.sessions.FirebaseSessionsData
import com.google.firebase.sessions.SessionDatastoreImpl
import com.syrino.android.app.events.Event
import com.syrino.android.features.chat.fragments.SolmeBexConversationDetailFragment
import com.syrino.android.features.chat.fragments.LegacySolmeBexConversationDetailFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.feed.screens.PostDetailActionRunner
import com.syrino.android.features.midetec.api.UserJoinedSpaceEvent
import com.syrino.android.features.midetec.api.UserLeftSpaceEvent
import com.syrino.android.ui.components.headers.TitleModel
import kotlin.collections.IndexedValue
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

// Collects flow values into the target; kind selects how the target handles them.
class EventCollector(val target: Any?, val kind: Int) : FlowCollector<Any?> {

    /**
     * Reached only from kind 12. It suspends on flow.b.emit first, so flow.a.b receives the value
     * only after that emit has returned.
     */
    suspend fun emitIndexed(value: IndexedValue<Any?>) {
        val flow = target as CachedPageEventFlow<Any?>
        flow.b.emit(value)
        flow.a.b(value)
    }

    /**
     * Each emission runs exactly one branch. No state is kept between emissions except what the
     * target itself holds.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                (target as TableOfContentsFragment).handleEvent(value as Event)
            }
            1 -> {
                (target as MutableCollection<Any?>).add(value)
            }
            // The emitted value is ignored, and every emission starts stylus handwriting again.
            2 -> {
                (target as InputMethodManager).startStylusHandwriting()
            }
            // Like kind 2, but on ComposeInputMethodManager. The value is ignored.
            3 -> {
                (target as ComposeInputMethodManager).startStylusHandwriting()
            }
            // The value must be a CursorAnchorInfo, and it is passed to the target's c unchanged.
            4 -> {
                (target as CursorAnchorInfoController).c.updateCursorAnchorInfo(value as CursorAnchorInfo)
            }
            // The value is ignored. Any emission hides the cursor handle and sets the text toolbar
            // to None.
            5 -> {
                val state = target as TextFieldSelectionState
                state.showCursorHandle = false
                state.updateTextToolbarState(TextToolbarState.None)
            }
            6 -> {
                (target as SessionDatastoreImpl).c.set(value as FirebaseSessionsData)
            }
            // The target counts open press and focus interactions. For example, Press then Focus
            // gives 2, Release gives 1, and Unfocus gives 0. Cancel decrements just like Release.
            // Other interaction types leave the count unchanged.
            7 -> {
                val interaction = value as Interaction
                val count = target as MutableIntState
                if (interaction is PressInteraction.Press || interaction is FocusInteraction.Focus) {
                    count.intValue = count.intValue + 1
                } else if (interaction is PressInteraction.Release || interaction is FocusInteraction.Unfocus || interaction is PressInteraction.Cancel) {
                    count.intValue = count.intValue - 1
                }
            }
            // Sets the picture-in-picture source rect hint on the activity from the emitted Rect.
            8 -> {
                Api26Impl.setPipParamsSourceRectHint(target as Activity, value as Rect)
            }
            // The lambda is read from the State on each emission, so the callback current at that
            // moment is the one invoked.
            9 -> {
                (target as State<(Boolean) -> Unit>).value.invoke(value as Boolean)
            }
            // Any Number is accepted and converted, so an Int 3 is stored as 3.0f.
            10 -> {
                (target as N0_2).a.floatValue = (value as Number).toFloat()
            }
            // Suspends until the LiveDataScope has taken the value.
            11 -> {
                (target as LiveDataScope<Any?>).emit(value)
            }
            12 -> {
                emitIndexed(value as IndexedValue<Any?>)
            }
            // trySend does not suspend and its result is not checked. A value the channel cannot
            // take at that moment is not delivered.
            13 -> {
                (target as Channel<Unit>).trySend(value as Unit)
            }
            // Only join or leave events whose spaceId equals the fragment's space id trigger the
            // refresh. All other events are ignored.
            14 -> {
                val event = value as Event
                val fragment = target as SolmeBexConversationDetailFragment
                if (event is UserJoinedSpaceEvent) {
                    if (event.spaceId == fragment.space.id) {
                        fragment.onSpaceMembershipChanged()
                    }
                } else if (event is UserLeftSpaceEvent && event.spaceId == fragment.space.id) {
                    fragment.onSpaceMembershipChanged()
                }
            }
            // Same rule as kind 14, applied to the legacy fragment.
            15 -> {
                val event = value as Event
                val fragment = target as LegacySolmeBexConversationDetailFragment
                if (event is UserJoinedSpaceEvent) {
                    if (event.spaceId == fragment.space.id) {
                        fragment.onSpaceMembershipChanged()
                    }
                } else if (event is UserLeftSpaceEvent && event.spaceId == fragment.space.id) {
                    fragment.onSpaceMembershipChanged()
                }
            }
            // Builds a new PostDetailActionRunner of kind 8 for every event and hands it to the
            // fragment's handler.
            16 -> {
                val fragment = target as PostDetailFragment
                fragment.handleEvent(value as Event, PostDetailActionRunner(fragment, 8))
            }
            // The title component's model must be a TitleModel. The Boolean value sets whether the
            // primary right action is enabled.
            17 -> {
                ((target as PostFragment).titleComponent.model as TitleModel).togglePrimaryRightEnabled(value as Boolean)
            }
            else -> {
                (target as LazyPagingItems<*>).loadState = value as CombinedLoadStates
            }
        }
    }
}
