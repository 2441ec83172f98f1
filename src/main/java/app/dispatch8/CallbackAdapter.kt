/*
 * Adapts one held object, target, to many callback interfaces. Each override casts target to the
 * type that interface needs and forwards the event to it, so one class serves media session, track
 * selection, login, Firebase, Rx and UI listeners. Where several callers share one interface, kind
 * picks the branch in d, onCompleted(GraphResponse) and accept(IconGutterModel); every other
 * override ignores kind. The casts are unchecked until a callback fires, so a non-null target of
 * the wrong type fails only then, with ClassCastException. No state is kept beyond the two
 * constructor values, but b and onDefaultDisplayChanged write into objects they reach.
 */
package app.dispatch8

import android.animation.AnimatorSet
import android.content.Intent
import android.os.Bundle
import android.view.Display
import android.view.Surface

import androidx.activity.result.ActivityResultCallback
import androidx.compose.runtime.State
import androidx.core.app.SharedElementCallback
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.media3.common.FlagSet
import androidx.media3.common.Format
import androidx.media3.common.Player
import androidx.media3.common.Rating
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.source.BundledExtractorsAdapter
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.exoplayer.video.VideoFrameReleaseHelper
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionResult

import com.facebook.GraphResponse
import com.facebook.gamingservices.ContextChooseDialog
import com.facebook.gamingservices.ContextCreateDialog
import com.facebook.gamingservices.ContextSwitchDialog
import com.facebook.gamingservices.cloudgaming.DaemonRequest
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.facebook.login.widget.ProfilePictureView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.animation.AnimatableView
import com.google.android.material.search.SearchBar
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.BiConsumer

import java.io.IOException

import callbacks.LogCountConsumer

// Shared callback implementation; kind selects the behaviour where one interface is served by several callers.
class CallbackAdapter(
    val target: Any?,
    val kind: Int
) : ProfileDataHandler,
        androidx.media3.session.V_2,
        Consumer<Any?>,
        androidx.media3.session.d0,
        androidx.media3.session.a0,
        AccessibilityManagerCompat.TouchExplorationStateChangeListener,
        AnimatableView.Listener,
        MNResponder<IconGutterModel?>,
        SharedElementCallback.OnSharedElementsReadyListener,
        ListenerSet.Event<Any?>,
        ListenerSet.IterationFinishedEvent<Any?>,
        androidx.media3.exoplayer.mediacodec.o_2,
        ProgressiveMediaExtractor.Factory,
        DefaultTrackSelector.TrackInfo.Factory,
        TrackSelectionUtil.AdaptiveTrackSelectionFactory,
        VideoFrameReleaseHelper.DisplayHelper.Listener,
        BiConsumer<Any?, Any?>,
        ActivityResultCallback<Any?>,
        ObservableOnSubscribe<Any>,
        DaemonRequest.Callback,
        LoginClient.OnCompletedListener,
        ImageRequest.Callback,
        Continuation<Any?, Any?>,
        OnCompleteListener<Any?> {


    /**
     * Turns the boolean check into an Int: a codec that functionally supports the target Format
     * yields 1, and any other codec yields 0.
     */
    override fun a(o: Any?): Int {
        return if ((o as MediaCodecInfo).isFormatFunctionallySupported(target as Format?)) 1 else 0
    }

    /**
     * Forwards both values unchanged and in the same order to the LogCountConsumer held as target.
     */
    override fun accept(o: Any?, o1: Any?) {
        (target as LogCountConsumer).invoke(o, o1)
    }

    /**
     * Replaces controller.o only when all four checks pass: the controller is connected, its k is
     * empty, the target's eventTime is strictly newer than that of o.c, and f0.a accepts the pair.
     * DispatchRunnable kind 0 calls remove on this same k.
     */
    override fun b(controller: androidx.media3.session.z_2) {
        val connected = controller.isConnected()
        val pending = controller.k
        if (connected && pending.isEmpty()) {
            val info = controller.o
            val currentPosition = info.c
            val targetPosition = target as UserFieldChangeLambda
            // Equal eventTimes keep the current info. For example, current 150 and target 150
            // leave controller.o unchanged, while current 100 and target 150 go on to the f0.a
            // check.
            if (currentPosition.eventTime < targetPosition.eventTime) {
                if (androidx.media3.session.f0.a(
                        targetPosition,
                        currentPosition
                    )
                ) {
                    controller.o = info.j(targetPosition)
                }
            }
        }
    }

    override fun c(controllerInfo: MediaSession.ControllerInfo) {
        ((target as androidx.media3.session.Q).j(controllerInfo))
    }

    /**
     * Creates one c_2 per track in the group, pairing each track's position with indices[position]
     * and the target Parameters. indices must hold at least group.length entries, or the loop
     * throws ArrayIndexOutOfBoundsException; an empty group yields an empty list. Example: 3
     * tracks with indices [4, 0, 2] give entries for positions 0, 1 and 2 carrying 4, 0 and 2.
     */
    override fun create(groupIndex: Int, group: TrackGroup, indices: IntArray): List<*> {
        val builder = ImmutableList.builder<Any?>()
        for (position in 0 until group.length) {
            val trackIndex = indices[position]
            val parameters = target as DefaultTrackSelector.Parameters?
            builder.add(
                androidx.media3.exoplayer.trackselection.c_2(
                    groupIndex,
                    group,
                    position,
                    parameters,
                    trackIndex
                )
            )
        }
        return builder.build()
    }

    /**
     * Takes group, tracks and type from the definition and the last constructor argument from
     * field a of the RandomTrackSelection.Factory held as target.
     */
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        val factory = target as RandomTrackSelection.Factory
        return RandomTrackSelection(
            definition.group,
            definition.tracks,
            definition.type,
            factory.a
        )
    }

    /**
     * The PlayerId is not used; each call returns a new adapter around the same target
     * ExtractorsFactory.
     */
    override fun createProgressiveMediaExtractor(id: PlayerId): ProgressiveMediaExtractor {
        return BundledExtractorsAdapter(target as ExtractorsFactory?)
    }

    /**
     * Every branch returns a future. Kinds 3 and 4 have their own branches, and any other kind
     * takes the rating path.
     */
    override fun d(
        sessionImpl: androidx.media3.session.Q,
        controllerInfo: MediaSession.ControllerInfo,
        i: Int
    ): ListenableFuture<*> {
        var immediateVoidFuture: ListenableFuture<*>
        when (kind) {
            3 -> {
                immediateVoidFuture =
                    ((sessionImpl as androidx.media3.session.I_2).F(controllerInfo, target as MediaLibraryService.LibraryParams?))
            }

            4 -> {
                // When m() is true, an already finished future is returned at once, so neither e
                // nor y runs.
                if (sessionImpl.m()) {
                    immediateVoidFuture = Futures.immediateVoidFuture()
                } else {
                    val player = sessionImpl.s
                    (target as androidx.media3.session.a0).e(player, controllerInfo)
                    // y runs only after e returns, and receives the same controller, the i passed
                    // in, and a SessionResult built with code 0.
                    androidx.media3.session.e0_2.y(controllerInfo, i, SessionResult(0))
                    immediateVoidFuture = Futures.immediateVoidFuture()
                }
            }
            else -> {
                // controllerInfo is resolved through w before the callback sees it, and the Rating
                // forwarded is target itself, which may be null.
                val mediaSession = sessionImpl.k
                val resolvedController = sessionImpl.w(controllerInfo)
                immediateVoidFuture = Assertions.checkNotNull(
                    sessionImpl.e.onSetRating(mediaSession, resolvedController, target as Rating?),
                    "Callback.onSetRating must return non-null future"
                )
            }
        }
        return immediateVoidFuture
    }

    /**
     * controllerInfo is ignored. The player goes to the target Consumer; accept(o) at the end of
     * this class is one such consumer and sets its Surface on the player.
     */
    override fun e(item: PlayerWrapper, controllerInfo: MediaSession.ControllerInfo) {
        (target as Consumer<Any?>).accept(item)
    }

    /**
     * Called for each listener after an iteration. The collected FlagSet is wrapped in
     * Player.Events and reported with the target SimpleBasePlayer as the player.
     */
    override fun invoke(o: Any?, set: FlagSet) {
        (o as Player.Listener).onEvents(target as SimpleBasePlayer, Player.Events(set))
    }

    /**
     * State.value is read when the result arrives, so the function invoked is the one the State
     * holds at that moment, not the one it held when this callback was created.
     */
    override fun onActivityResult(o: Any?) {
        ((target as State<*>).value as Function1<Any?, Unit>).invoke(o)
    }

    override fun onAnimationEnd() {
        (target as AnimatorSet).start()
    }

    /**
     * The task is not inspected, so success, failure and cancellation all lead to the same call
     * with the target Intent.
     */
    override fun onComplete(task: Task<Any?>) {
        com.google.firebase.messaging.s.a(target as Intent?)
    }

    override fun onCompleted(response: GraphResponse) {
        // Kind 23 selects the choose dialog and 24 the create dialog; every other kind is treated
        // as the switch dialog.
        when (kind) {
            23 -> ContextChooseDialog.a(target as ContextChooseDialog?, response)
            24 -> ContextCreateDialog.b(target as ContextCreateDialog?, response)
            else -> ContextSwitchDialog.a(target as ContextSwitchDialog?, response)
        }
    }

    override fun onDefaultDisplayChanged(display: Display?) {
        val vFRH = target as VideoFrameReleaseHelper
        if (display != null) {
            // k gets the frame duration in nanoseconds and l gets 80% of it. At 60 Hz, 1E9 / 60 =
            // 16,666,666.67, which truncates to 16,666,666, and 80 * 16,666,666 / 100 = 13,333,332
            // in Long arithmetic. Multiplying before dividing matters, because 80 / 100 in
            // integers would be 0.
            vFRH.k = (1E9 / display.refreshRate).toLong()
            vFRH.l = 80L * vFRH.k / 100L
        } else {
            // Without a display, both fields get the same fixed value instead of a computed
            // duration.
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            vFRH.k = -9_223_372_036_854_775_807L
            vFRH.l = -9_223_372_036_854_775_807L
        }
    }

    override fun onSharedElementsReady() {
        androidx.core.app.c_2.a(target as android.app.SharedElementCallback.OnSharedElementsReadyListener?)
    }

    /**
     * Focusable-in-touch-mode is on exactly while touch exploration is enabled and off while it is
     * disabled.
     */
    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        (target as SearchBar).setFocusableInTouchMode(enabled)
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        (target as MNAction).run()
        // The action has already run inside subscribe before this emission, and the emitted value
        // is a fresh Any that carries no payload.
        emitter.onNext(Any())
    }

    override fun then(task: Task<Any?>): Any {
        // getResult with IOException::class.java rethrows an IOException that failed the task; any
        // other failure surfaces as RuntimeExecutionException.
        val bundle = task.getResult(IOException::class.java) as Bundle?
        if (bundle == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        } else {
            // Keys are checked in a fixed order: registration_id wins over unregistered, which
            // wins over error. A bundle holding both registration_id and error returns the
            // registration_id value without reading error.
            val string = bundle.getString("registration_id")
            if (string == null) {
                val string2 = bundle.getString("unregistered")
                if (string2 == null) {
                    val string3 = bundle.getString("error")
                    // RST maps to INSTANCE_ID_RESET, and any other non-null error text becomes the
                    // exception message as is. A bundle with none of the three keys is logged with
                    // a stack trace before SERVICE_NOT_AVAILABLE is thrown.
                    if ("RST" == string3) {
                        throw IOException("INSTANCE_ID_RESET")
                    } else if (string3 != null) {
                        throw IOException(string3)
                    } else {
                        android.util.Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                } else {
                    return string2
                }
            } else {
                return string
            }
        }
    }

    override fun accept(iconGutterModel: IconGutterModel?): Any {
        // Kinds 9 and 10 return true after their action; every other kind runs the invitee action
        // and returns false.
        when (kind) {
            9 -> {
                (target as InternalCancelProgressFragmentModel).goBack()
                return true
            }

            10 -> {
                (target as ReadyToGoCreatorFragment).gutterAction.value.run()
                return true
            }

            else -> {
                (target as ReadyToGoInviteeFragment).gutterAction.value.run()
                return false
            }
        }
    }

    /**
     * Called once per listener, and each listener receives the same target Tracks instance.
     */
    override fun invoke(listener: Any?) {
        (listener as Player.Listener).onTracksChanged(target as Tracks?)
    }

    override fun onCompleted(response: ImageResponse) {
        ProfilePictureView.a(target as ProfilePictureView?, response)
    }

    override fun onCompleted(result: LoginClient.Result) {
        LoginFragment.h(target as LoginFragment?, result)
    }

    /**
     * o must be a PlayerWrapper; a null target is passed on to setVideoSurface as null.
     */
    override fun accept(o: Any?) {
        (o as PlayerWrapper).setVideoSurface(target as Surface?)
    }
}
