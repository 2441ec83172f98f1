/*
 * Checks the mini bio prompt opened from a space feed's prompt card. The seed empties member 101's
 * mini_bio, so the card is offered. Done is then tried with whitespace only, with 161 characters
 * and with a valid text. Both refusals are read from ToastUtil.currentText and must leave the
 * stored bio empty; the valid text is polled for in the server snapshot.
 */
package com.syrino.android.features.profile

import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The feed's "Add a mini bio" prompt card opens the mini bio prompt (saving on the server): blank and over-long bios are refused. */
@RunWith(RobolectricTestRunner::class)
class AddMiniBioTest {
    /** Ada has no mini bio yet: the network offers her the bio prompt. */
    private val app = TestApp { seed ->
        seed.getAsJsonArray("members").map { it.asJsonObject }.first { it.get("id").asLong == 101L }.addProperty("mini_bio", "")
    }

    @After
    fun stop() = app.stop()

    /**
     * Reads member 101's mini_bio from a fresh snapshot on each call, so polls see later saves.
     */
    private fun storedBio() = app.server.snapshot().getAsJsonArray("members").map { it.asJsonObject }
        .first { it.get("id").asLong == 101L }.get("mini_bio").asString

    @Test
    fun blankAndOverLongBiosAreRefusedAndAGoodOneIsSaved() {
        app.launchWith("https://syrino.app/spaces/1/feed")
        // This is a lambda rather than a value because the feed fragment may not exist yet or may
        // be replaced. Each poll looks it up again through the navigator.
        val feed = { FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? BaseSpaceFeedFragment }
        app.idleUntil { feed()?.promptsView?.let { "Add a mini bio" in visibleTexts(it) } == true }
        clickText(feed()?.promptsView ?: throw AssertionError(app.describe()), "Add a mini bio")
        app.idleUntil { (app.front() as? AddMiniBioFragment)?.view?.let(::visibleTexts).orEmpty().contains("Done") }
        val prompt = app.front() as? AddMiniBioFragment ?: throw AssertionError(app.describe())
        val field = prompt.binding.miniBioEdittext
        assertEquals("", field.text.toString())

        field.setText("   ")
        clickText(prompt.requireView(), "Done")
        assertEquals("Your mini bio can't be empty", ToastUtil.currentText)

        // 161 is one character over the 160 limit named in the expected toast.
        field.setText("x".repeat(161))
        clickText(prompt.requireView(), "Done")
        assertEquals("Your mini bio can be 160 characters at most", ToastUtil.currentText)
        assertEquals("", storedBio())

        field.setText("Tomatoes and runner beans.")
        clickText(prompt.requireView(), "Done")
        app.idleUntil { storedBio() == "Tomatoes and runner beans." }
        assertEquals("Tomatoes and runner beans.", storedBio())
    }
}
