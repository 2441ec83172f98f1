package com.syrino.android.features.profile

import com.syrino.android.allViews
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Own profile (Profile tab) -> Edit Profile -> the segment badge: the picker lists the network's
 * segments as one types; the one picked shows on the form, Save stores it, and the profile shows it.
 */
@RunWith(RobolectricTestRunner::class)
class SegmentPickerTest {
    /**
     * Turns on the segments flag with no change to the seed, so the picker lists only the segments
     * already stored.
     */
    private val app = ProfileTestApp("segments")

    @After
    fun stop() = app.stop()

    @Test
    fun pickedSegmentIsSavedAndShownOnTheProfile() {
        val profile = app.openOwnProfile()
        val edit = app.openEditor(profile)
        // This precondition means a segment found later can only have come from this save.
        assertFalse(app.ada().has("segment"))

        // With -1 the index becomes badges.size - 1, so this taps the last badge of the Segment
        // group.
        tapBadge(edit.requireView(), "Segment", -1)
        app.idleUntil { app.front() is SearchSegmentFragment }
        val picker = app.front() as SearchSegmentFragment
        assertTrue("picker: ${app.frontTexts()}", "Choose your Segment" in app.frontTexts())
        // single() fails if the picker holds no ListView or more than one.
        val list = allViews(picker.view).filterIsInstance<ListView>().single()
        // Builds every row with getView and no recycled view, so rows that are not laid out on
        // screen are read too.
        fun rows() = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        // Uses the row's own text when the row is a TextView, otherwise its first TextView; rows
        // with no text are dropped.
        fun titles() = rows().mapNotNull { (it as? TextView)?.text?.toString() ?: allViews(it).filterIsInstance<TextView>().firstOrNull()?.text?.toString() }

        // Typing searches the stand-in's segments of the network.
        allViews(picker.view).filterIsInstance<EditText>().single().setText("Gard")
        // Waiting on loading as well means the list cannot still be showing an earlier query's
        // results.
        app.idleUntil { !picker.loading && "Market Gardener" in titles() }
        assertEquals(listOf("Market Gardener"), titles())
        allViews(picker.view).filterIsInstance<EditText>().single().setText("")
        // An empty query lists both of the network's segments, in the order asserted next.
        app.idleUntil { !picker.loading && titles().size == 2 }
        assertEquals(listOf("Market Gardener", "Allotment Keeper"), titles())

        // The tapped segment comes back to the form, not saved yet.
        rows().first { allViews(it).filterIsInstance<TextView>().any { t -> t.text.toString() == "Market Gardener" } }.performClick()
        app.idleUntil { app.front() === edit && "Market Gardener" in app.frontTexts() }
        assertTrue("form: ${app.frontTexts()}", "Market Gardener" in app.frontTexts())
        // The pick changed only the form; the stored member row still has no segment.
        assertFalse(app.ada().has("segment"))

        clickText(edit.requireView(), "Save")
        // Waits until the server stores segment id 41, the id the picked row is expected to carry.
        app.idleUntil { app.ada().getAsJsonObject("segment")?.get("id")?.asLong == 41L }
        assertEquals(41L, app.ada().getAsJsonObject("segment").get("id").asLong)
        app.idleUntil { ToastUtil.currentText == "Your profile has been saved." }
        assertEquals("Your profile has been saved.", ToastUtil.currentText)

        // The editor closes, and the same profile instance comes back to the front showing the new
        // segment.
        app.idleUntil { app.front() === profile && "Market Gardener" in visibleTexts(profile.requireView()) }
        assertTrue("profile: ${visibleTexts(profile.requireView())}", "Market Gardener" in visibleTexts(profile.requireView()))
    }
}
