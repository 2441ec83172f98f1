/*
 * Drives Edit Profile's About Me assistant end to end. A ProfileTestApp seeded with two questions
 * opens the editor, and the test fills and submits the assistant fragment. It then waits for the
 * joined suggestion to come back into the editor's fields. After Save, the server snapshot must
 * show the suggestion twice: as the member's introduction text, and in a single ai_interactions
 * record that carries a sentiment.
 */
package com.syrino.android.features.profile

import com.syrino.android.allViews
import android.widget.EditText
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.models.utils.ToastUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Edit Profile's "Get me started" (About Me assistant on): the answers give a suggested About Me
 * that comes back to the form; Save stores it and rates the suggestion.
 */
@RunWith(RobolectricTestRunner::class)
class AboutMeSuggestionTest {
    /**
     * The edit hook seeds exactly two questions, with keys grow and why. The assistant renders one
     * EditText per question, which the field count of 2 below relies on.
     */
    private val app = ProfileTestApp("about_me_assistant", edit = { seed ->
        seed.add("about_me_questions", JsonObject().apply {
            add("questions", JsonArray().apply {
                add(JsonObject().apply { addProperty("key", "grow"); addProperty("text", "What do you grow?"); addProperty("placeholder", "") })
                add(JsonObject().apply { addProperty("key", "why"); addProperty("text", "Why do you grow it?"); addProperty("placeholder", "") })
            })
        })
    })

    @After
    fun stop() = app.stop()

    @Test
    fun suggestedAboutMeComesBackToTheFormAndIsSaved() {
        val profile = app.openOwnProfile()
        val edit = app.openEditor(profile)
        clickText(edit.requireView(), "Get me started")
        // The wait is for the second question's text, not just the fragment, so both fields exist
        // before they are collected.
        app.idleUntil { app.front() is AboutMeSuggestionFragment && "Why do you grow it?" in app.frontTexts() }
        val assistant = app.front() as AboutMeSuggestionFragment
        val fields = allViews(assistant.view).filterIsInstance<EditText>()
        assertEquals(2, fields.size)
        // The fields are filled in seeded question order. The expected suggestion is each answer
        // ended with a period, joined by a space.
        fields[0].setText("Tomatoes and beans")
        fields[1].setText("Fresh food tastes better")
        clickText(assistant.requireView(), "Write my About Me")

        val suggested = "Tomatoes and beans. Fresh food tastes better."
        app.idleUntil { app.front() === edit && suggested in app.editTexts() }
        assertTrue("form: ${app.editTexts()}", suggested in app.editTexts())

        clickText(edit.requireView(), "Save")
        app.idleUntil { ToastUtil.currentText == "Your profile has been saved." }
        assertEquals(suggested, app.ada().getAsJsonObject("introduction").get("text").asString)
        // The rating can land after the save toast, so the test polls until some interaction has a
        // sentiment before requiring that there is exactly one.
        app.idleUntil { app.server.snapshot().getAsJsonArray("ai_interactions")?.any { it.asJsonObject.has("sentiment") } == true }
        val interaction = app.server.snapshot().getAsJsonArray("ai_interactions").single().asJsonObject
        assertEquals(suggested, interaction.get("text").asString)
        assertTrue("rated: $interaction", interaction.has("sentiment"))
    }
}
