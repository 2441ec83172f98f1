/*
 * Renders a WellaToComponent inside MNTheme in a ComposeView on a plain Activity. It finds the
 * title through the semantics tree and taps the see-more button with real touch events, so it
 * checks the button's hit area and not just its handler.
 */
package com.syrino.android.ui.compose

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.composeNodes
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.wellato.WellaToComponent
import com.syrino.android.ui.compose.components.wellato.WellaToModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DesignSystemTest {
    @Test
    fun badgeRowShowsItsTitleAndItsSeeMoreButtonRunsTheHandler() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var seeMoreClicks = 0
        val view = ComposeView(activity)
        view.setContent {
            MNTheme {
                // No badges are given, so the only clickable node is the see-more button that
                // showSeeMore turns on.
                WellaToComponent(
                    model = WellaToModel(TextModel("Badges".toMNString()), emptyList(), showSeeMore = true),
                    onSeeMoreClick = { seeMoreClicks++ },
                )
            }
        }
        activity.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Idling the main looper lets composition and layout run before the semantics tree is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // Reads the unmerged tree of every semantics owner, so the title text shows up as its own
        // node.
        val nodes = view.semanticsOwners().flatMap { composeNodes(it.unmergedRootSemanticsNode) }
        assertTrue(nodes.any { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Badges" } })

        // A real tap in the middle of the round "see more" button.
        val button = nodes.single { SemanticsActions.OnClick in it.config }
        // boundsInRoot is relative to the compose root, which is this view, so its centre can be
        // used as the touch point.
        val center = button.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same point 50 ms apart make a tap rather than a drag; the final
        // argument is the meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, center.x, center.y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, center.x, center.y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one click, so the handler neither missed the tap nor ran twice.
        assertEquals(1, seeMoreClicks)
    }

}
