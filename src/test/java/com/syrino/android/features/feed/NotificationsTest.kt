package com.syrino.android.features.feed

import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.tapTab
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The notifications screen lists the member's notifications; tapping one marks it read on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app = TestApp()

    @Before
    fun start() = NotificationManager.clear()

    @After
    fun stop() {
        NotificationManager.clear()
        app.stop()
    }

    private fun storedRead(id: Long) =
        app.server.snapshot().getAsJsonArray("notifications").map { it.asJsonObject }.first { it.get("id").asLong == id }.get("is_read").asBoolean

    @Test
    fun notificationIsShownAndATapMarksItRead() {
        // The main screen's Notifications tab.
        app.launchWith()
        tapTab(R.id.tab_notifications)
        app.idleUntil { app.front() is NotificationFragment && app.front()?.view != null }
        val screen = app.front() as NotificationFragment
        val root = screen.requireView()
        var texts = emptyList<String>()
        app.idleUntil { texts = visibleTexts(root); "Cleo Reed cheered your post" in texts }
        assertTrue("shown: $texts", "Cleo Reed cheered your post" in texts)

        // A real tap on the notification's row.
        val view = compose(root)
        val row = view.semanticsOwners().flatMap { all(it.unmergedRootSemanticsNode) }.first { node ->
            SemanticsActions.OnClick in node.config && all(node).any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Cleo Reed cheered your post" } }
        }
        val center = row.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, center.x, center.y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, center.x, center.y, 0))
        app.idleUntil { storedRead(601L) }

        assertTrue(storedRead(601L))
        assertTrue(NotificationManager.items.single { it.id == 601L }.isRead)
    }

    private fun compose(view: android.view.View): ComposeView = when (view) {
        is ComposeView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOf { runCatching { compose(view.getChildAt(it)) }.getOrNull() }
        else -> error("no ComposeView")
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
}
