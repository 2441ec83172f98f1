/*
 * A single function object covers many small callbacks, with a constructor integer choosing the
 * branch that each call runs. invoke casts its argument to the type that branch expects. It then
 * returns a property or Boolean, adds one lazy-list item, sets a semantics test tag, or performs a
 * side effect such as showing a popup or launching video. A kind outside 0 to 28 builds a
 * CustomTextView from a Context.
 */
package app.dispatch

import android.content.Context
import android.view.View
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import app.animation.AnimationState
import app.wallet.callbacks.ActionDispatcher as ToastAction
import com.google.devtools.ksp.symbol.KSAnnotated
import com.google.devtools.ksp.symbol.KSValueArgument
import com.google.devtools.ksp.validate
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.webui.JSToastData
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.settings.screens.`ComposableSingletons$PrivateResponsesScreenKt`
import com.syrino.android.ui.compose.components.infiniteloading.`ComposableSingletons$InfiniteLoadingComponentKt`
import com.syrino.android.ui.views.CustomTextView
import pl.bclogic.pulsator4droid.library.PulsatorLayout

/** Function that runs one of several small UI callbacks, chosen by [kind]. */
class UiCallbacks(
    private val kind: Int,
) : Function1<Any, Any?> {
    /**
     * The kind is fixed, so an instance always takes the same branch; passing an argument of any
     * other type makes the cast throw ClassCastException.
     */
    override fun invoke(p1: Any): Any? = when (kind) {
        0 -> { p1 as View; Unit }
        1 -> (p1 as Segment).title
        2 -> (p1 as CheerData).isCurrentUserCheer
        3 -> { p1 as DeepLinkResult; Unit }
        4 -> { p1 as DeepLinkResult; Unit }
        5 -> { p1 as CustomField; Unit }
        // Adds a single item, with no key, to the lazy list being built, using a prebuilt
        // composable lambda.
        6 -> (p1 as LazyListScope).item(content = `ComposableSingletons$PrivateResponsesScreenKt`.`lambda-1`)
        7 -> (p1 as LogcatEntry).message
        // Creates a new fragment on each call; the button model is only checked by the cast.
        8 -> { p1 as FloatingActionButtonModel; GlobalCreationFragment().show(); Unit }
        // Launches playback with the application's main activity and the given source.
        9 -> { VideoManager.launch(MBApplication.mainActivity, p1 as VideoSource); Unit }
        10 -> (p1 as LazyListScope).item(content = `ComposableSingletons$InfiniteLoadingComponentKt`.`lambda-3`)
        11 -> (p1 as LazyListScope).item(content = `ComposableSingletons$InfiniteLoadingComponentKt`.`lambda-4`)
        12 -> (p1 as LazyListScope).item(content = `ComposableSingletons$InfiniteLoadingComponentKt`.`lambda-1`)
        13 -> (p1 as LazyListScope).item(content = `ComposableSingletons$InfiniteLoadingComponentKt`.`lambda-2`)
        // The argument is a Long identifier passed to BadgeDetailPopup.create.
        14 -> { BadgeDetailPopup.create(p1 as Long).show(); Unit }
        15 -> { p1 as Long; Unit }
        // These tag branches label the semantics node so Compose UI tests can find it by tag.
        16 -> { (p1 as SemanticsPropertyReceiver).testTag = "Embedded Link Attachment"; Unit }
        17 -> { (p1 as SemanticsPropertyReceiver).testTag = "Media Attachment"; Unit }
        18 -> { (p1 as SemanticsPropertyReceiver).testTag = "Image Attachment"; Unit }
        19 -> { (p1 as SemanticsPropertyReceiver).testTag = "File Attachment"; Unit }
        // Returns the Boolean from KSP validation of the symbol.
        20 -> (p1 as KSAnnotated).validate()
        21 -> (p1 as KSValueArgument).toString()
        22 -> (p1 as PulsatorLayout).start()
        // Returns true only for the Chooser state.
        23 -> (p1 as AnimationState) == AnimationState.Chooser
        24 -> { (p1 as SemanticsPropertyReceiver).testTag = "Divider"; Unit }
        25 -> { (p1 as SemanticsPropertyReceiver).testTag = "Flex Space Collection Item"; Unit }
        26 -> { (p1 as SemanticsPropertyReceiver).testTag = "Overflow Item"; Unit }
        27 -> { (p1 as SemanticsPropertyReceiver).testTag = "Flex Space Navigation Item"; Unit }
        // The action is built on the calling thread and handed to AppUtil.runOnUiThread to invoke,
        // while this branch returns Unit. Any kind not listed, including a negative one, falls
        // through to creating a CustomTextView.
        28 -> { ToastAction(p1 as JSToastData, 24).let { AppUtil.runOnUiThread { it.invoke() } }; Unit }
        else -> CustomTextView(p1 as Context)
    }
}
