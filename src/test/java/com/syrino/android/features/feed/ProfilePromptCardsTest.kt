/*
 * Checks the profile prompt cards shown over the network feed, loaded for the signed-in member
 * from the server. One test clicks the notification card's OK, then follows the dismissal row on
 * the server, the prompt held in memory and a reload. The other picks a segment from the segment
 * card's search screen, then checks the member row and the card's new text.
 */
package com.syrino.android.features.feed

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.TestApp
import com.syrino.android.allViews
import com.syrino.android.viewsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The network's feed shows the member's profile prompt cards from the stand-in; the notification
 * prompt's OK completes it, dismisses it on the stand-in and it is not offered again.
 */
@RunWith(RobolectricTestRunner::class)
class ProfilePromptCardsTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    private fun feed(): BaseSpaceFeedFragment? =
        FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? BaseSpaceFeedFragment

    /**
     * Filters on each TextView's own visibility, so a text inside a hidden parent still counts.
     */
    private fun promptTexts(): List<String> =
        viewsOf<TextView>(feed()?.promptsView).filter { it.visibility == View.VISIBLE }.map { it.text.toString() }

    @Test
    fun notificationPromptOkCompletesAndDismissesIt() {
        app.launchWith("https://syrino.app/spaces/1/feed")
        app.idleUntil { feed()?.promptSetComponent != null }
        assertTrue(app.describe(), feed()?.promptSetComponent != null)
        // Kept from before the click, so the isComplete check later reads this same loaded set
        // after OK.
        val set = feed()!!.promptSetComponent!!.model.promptSet
        // Ada has a mini bio and a location: those prompts are answered.
        assertEquals(listOf("notification", "segment", "avatar", "introduction"), set.prompts.map { it.prompt.id })
        assertTrue(promptTexts().toString(), promptTexts().containsAll(listOf("Turn on notifications", "What do you grow?", "Add a profile photo", "Introduce yourself")))

        // The notification card's primary button ("OK").
        val ok = allViews(feed()!!.promptsView).filter { it.id == R.id.prompt_primary_button }.first() as TextView
        assertEquals("OK", ok.text.toString())
        ok.performClick()
        // Waits only until any dismissal row exists; the next lines check whose it is and for
        // which prompt.
        app.idleUntil { app.server.snapshot().getAsJsonArray("prompt_dismissals").size() > 0 }

        val dismissals = app.server.snapshot().getAsJsonArray("prompt_dismissals").map { it.asJsonObject }
        assertEquals(listOf("notification"), dismissals.filter { it.get("member_id").asLong == 101L }.map { it.get("prompt").asString })
        assertTrue(set.prompts.first().prompt.isComplete)
        assertTrue(promptTexts().toString(), "All set!" in promptTexts())

        // Loaded again, the feed offers only the prompts left.
        feed()!!.loadPrompts()
        // The old set had four prompts, so a size of three means the reload's answer has arrived.
        app.idleUntil { feed()?.promptSetComponent?.model?.promptSet?.prompts?.size == 3 }
        assertEquals(listOf("segment", "avatar", "introduction"), feed()!!.promptSetComponent!!.model.promptSet.prompts.map { it.prompt.id })
    }

    /** The segment picked from the card's "Add my segment" is stored; the card then shows its complete face. */
    @Test
    fun segmentPickedFromItsPromptCompletesTheCard() {
        app.launchWith("https://syrino.app/spaces/1/feed")
        app.idleUntil { "Add my segment" in promptTexts() }
        com.syrino.android.tapTitle(feed()!!.promptsView, "Add my segment")
        val picker = { app.front() as? com.syrino.android.features.profile.screens.SearchSegmentFragment }
        val list = { allViews(picker()?.view).filterIsInstance<android.widget.ListView>().singleOrNull() }
        // Builds each row through the adapter's getView, so rows are found whether or not the
        // ListView has laid them out.
        fun rows() = list()?.let { l -> (0 until l.adapter.count).map { l.adapter.getView(it, null, l) } }.orEmpty()
        fun gardener() = rows().firstOrNull { viewsOf<TextView>(it).any { t -> t.text.toString() == "Market Gardener" } }
        // Waiting for loading to be false keeps the click away from a list that is still being
        // filled.
        app.idleUntil { picker()?.loading == false && gardener() != null }
        (gardener() ?: throw AssertionError(app.describe())).performClick()

        // Waits until the picker has left the front and the card shows Change segment, so the
        // server read below comes after the pick is stored.
        app.idleUntil { app.front() !is com.syrino.android.features.profile.screens.SearchSegmentFragment && "Change segment" in promptTexts() }
        val ada = app.server.snapshot().getAsJsonArray("members").map { it.asJsonObject }.first { it.get("id").asLong == 101L }
        // The member row now carries the picked segment as a nested object with id 41.
        assertEquals(41L, ada.getAsJsonObject("segment").get("id").asLong)
        assertTrue(promptTexts().toString(), "Add my segment" !in promptTexts() && "Change segment" in promptTexts())
    }
}
