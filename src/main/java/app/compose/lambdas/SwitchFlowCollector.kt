/*
 * Collects flow values and handles each one according to kind, using the three slots target, owner
 * and extra, whose types depend on that kind. Kind 0 animates a swipeable state toward the anchor
 * of target and then settles its current value; kind 1 tracks predictive back events; kind 2
 * routes app events to a comment or its screen; kind 3, built by the secondary constructor,
 * forwards values into another coroutine context; any other kind publishes a visibility flag. The
 * slots are cast on every emit, so a mismatched slot throws only when a value arrives.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.compose.lambdas

import androidx.activity.BackEventCompat
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.material.SwipeableState
import androidx.compose.material.getOffset
import androidx.compose.material3.internal.PredictiveBack
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State

import com.syrino.android.app.events.Event
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.media.attachments.video.events.CommentVideoAssetStatusUpdatedEvent
import com.syrino.android.features.media.attachments.video.events.VideoAssetThumbnailUpdatedEvent
import com.syrino.android.features.feed.screens.PostDetailAdapter

import app.livebroadcast.FragmentAction

import kotlin.coroutines.CoroutineContext
import kotlin.math.abs

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements

class SwitchFlowCollector(
    val target: Any?,
    val owner: Any?,
    val kind: Int,
    val extra: Any?
) : FlowCollector<Any?> {

    /**
     * Fills the slots in the order the kind 3 branch reads them: the context's thread elements as
     * target, the context as owner and a wrapper around the collector as extra.
     */
    constructor(collector: FlowCollector<*>, context: CoroutineContext) : this(
        threadContextElements(context),
        context,
        3,
        kotlinx.coroutines.flow.internal.D_2(collector, null)
    )

    /**
     * map sends offsets to values; the offset used is the one whose value equals target, and the
     * finally block settles currentValue even when the lookup throws or the animation is
     * cancelled.
     */
    suspend fun emitAnchors(map: Map<Float, Any?>) {
        val state = owner as SwipeableState<Any?>
        try {
            val offset = map.getOffset(target)
                ?: throw IllegalArgumentException("The target value must have an associated anchor.")
            state.animateInternalToOffset(offset, extra as AnimationSpec<Float>)
        } finally {
            // Settle on the anchor closest to the current offset
            val currentOffset = state.offset.value
            // Only an anchor within 0.5 of the offset counts: an offset of 99.7 with anchors 0 and
            // 100 settles on 100, while 50 matches none and keeps the current value.
            val closest = map.filterKeys { abs(it - currentOffset) < 0.5f }.values.firstOrNull()
            // currentValue's setter is private in the library.
            SwipeableState::class.java.getDeclaredMethod("setCurrentValue", Any::class.java)
                .apply { isAccessible = true }.invoke(state, closest ?: state.currentValue)
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> emitAnchors(value as Map<Float, Any?>)
            1 -> {
                val backEvent = value as BackEventCompat
                val firstEvent = target as MutableState<BackEventCompat?>
                // The first back event is stored once and never replaced, while owner always
                // receives the latest event.
                if (firstEvent.value == null) {
                    firstEvent.value = backEvent
                }
                (owner as MutableState<BackEventCompat?>).value = backEvent
                (extra as Animatable<Float, *>).snapTo(1 - PredictiveBack.transform(backEvent.progress))
            }
            2 -> {
                val event = value as Event
                val commentComponent = target as CommentComponent
                // Status and thumbnail events for this comment's own video update the model and
                // mark it dirty; any other event, including those for other videos, goes to the
                // fragment with a FragmentAction for the adapter and this component.
                if (event is CommentVideoAssetStatusUpdatedEvent
                    && event.assetId == (commentComponent.model as CommentModel).comment.video.id) {
                    val model = commentComponent.model as CommentModel
                    model.comment.updateVideoStatus(event.status)
                    model.markDirty()
                } else if (event is VideoAssetThumbnailUpdatedEvent
                    && event.externalAssetId == (commentComponent.model as CommentModel).comment.video.id) {
                    val model = commentComponent.model as CommentModel
                    model.comment.video.thumbnailId = event.thumbnailAssetId
                    model.comment.video.thumbnailUrl = event.thumbnailUrl
                    model.markDirty()
                } else {
                    (owner as PostDetailFragment).handleEvent(
                        event,
                        FragmentAction(extra as PostDetailAdapter, commentComponent, 21)
                    )
                }
            }
            3 -> withContextUndispatched(
                owner as CoroutineContext,
                value,
                target as Any,
                extra as suspend (Any?) -> Unit
            )
            else -> {
                // A false value publishes false without consulting the predicate; true asks the
                // predicate, read fresh from its State on each emit, about the transition's
                // current and target states.
                val visible = if (value as Boolean) {
                    val predicate = (extra as State<(Any?, Any?) -> Boolean>).value
                    val transition = owner as Transition<Any?>
                    predicate(transition.currentState, transition.targetState)
                } else {
                    false
                }
                (target as ProduceStateScope<Boolean>).value = visible
            }
        }
    }
}
