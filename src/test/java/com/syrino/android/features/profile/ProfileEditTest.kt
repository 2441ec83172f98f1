package com.syrino.android.features.profile

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import com.google.gson.JsonParser
import com.syrino.android.allViews
import com.syrino.android.composeNodes
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.screens.ProfileEditFragment
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.tapCompose
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Editing one's own profile (new profile): Profile tab -> Edit Profile; the name and mini bio
 * typed in the form and saved are what the stand-in then holds.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {
    private val app = ProfileTestApp("mobile_profile_redesign:alpha", "show_custom_fields:alpha") { seed ->
        // Ada answers "Favourite crop" with Squash.
        seed.add("custom_fields", JsonParser.parseString("""[{"id": 251, "network_id": 1, "title": "Favourite crop", "response_type": "dropdown_multi_select"}]"""))
        seed.getAsJsonArray("segments").add(JsonParser.parseString("""{"id": 351, "network_id": 1, "title": "Squash"}"""))
        seed.add("custom_field_answers", JsonParser.parseString("""[{"custom_field_id": 251, "member_id": 101, "segment_id": 351}]"""))
    }

    @After
    fun stop() = app.stop()

    @Test
    fun typedNameAndMiniBioAreSaved() {
        val edit = app.openProfileEditor()
        typeCompose(edit.requireView(), "Tomatoes, mostly.", "Compost enthusiast.")
        typeCompose(edit.requireView(), "Moss", "Moss-Hart")
        assertTrue(User.current().isDirty)

        assertTrue(tapCompose(edit.requireView(), "Save"))
        app.idleUntil { app.front() !== edit && app.ada().get("mini_bio").asString == "Compost enthusiast." }
        assertEquals("Compost enthusiast.", app.ada().get("mini_bio").asString)
        assertEquals("Moss-Hart", app.ada().get("last_name").asString)
        assertEquals("Ada", app.ada().get("first_name").asString)
    }

    /** Cancel › "Don't save" drops the edit: opened again, the editor shows the stored bio and its Cancel closes it at once. */
    @Test
    fun dontSaveDropsTheChanges() {
        val edit = app.openProfileEditor()
        typeCompose(edit.requireView(), "Tomatoes, mostly.", "Nothing but kale.")
        leaveWith(edit, "Don't save")

        app.idleUntil { app.front()?.view?.let { tapCompose(it, "Edit Profile") } == true }
        app.idleUntil { (app.front() as? ProfileEditFragment)?.viewModel?.userState is UserState.Success }
        val again = app.front()!!
        assertTrue(visibleTexts(again.requireView()).toString(), "Tomatoes, mostly." in visibleTexts(again.requireView()))
        assertTrue(tapCompose(again.requireView(), "Cancel"))
        app.idleUntil { app.front() !is ProfileEditFragment }
        assertEquals("Tomatoes, mostly.", app.ada().get("mini_bio").asString)
    }

    /** Cancel › Save stores the edit, and the profile shown again has the new bio at once. */
    @Test
    fun saveInTheLeavePromptShowsTheNewBio() {
        val edit = app.openProfileEditor()
        typeCompose(edit.requireView(), "Tomatoes, mostly.", "Squash and sweetcorn.")
        leaveWith(edit, "Save")
        app.idleUntil { app.front() !is ProfileEditFragment && "Squash and sweetcorn." in app.frontTexts() }
        assertTrue(app.frontTexts().toString(), "Squash and sweetcorn." in app.frontTexts())
        assertEquals("Squash and sweetcorn.", app.ada().get("mini_bio").asString)
    }

    /** Taps the editor's Cancel and [choice] in its "Save your changes?" prompt; waits until both have closed. */
    private fun leaveWith(edit: ProfileEditFragment, choice: String) {
        assertTrue(tapCompose(edit.requireView(), "Cancel"))
        val activity = edit.requireActivity()
        val prompt = { activity.supportFragmentManager.fragments.filterIsInstance<com.syrino.android.ui.dialogs.SmallDialog>().lastOrNull { it.isAdded } }
        app.idleUntil { prompt() != null }
        clickText(prompt()!!.requireView(), choice)
        app.idleUntil { app.front() !== edit && prompt() == null }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aBundledCoverPickedFromTheCoverTapIsSaved() {
        val edit = app.openProfileEditor()
        tapUntitled(edit.requireView())
        val dialogs = { edit.requireActivity().supportFragmentManager.fragments.filterIsInstance<SmallDialog>().filter { it.view != null } }
        app.idleUntil { dialogs().any { "Edit cover photo" in visibleTexts(it.requireView()) } }
        val texts = visibleTexts(dialogs().last().requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("Photo Library", "Cancel")))

        tapUntitled(dialogs().last().requireView())
        app.idleUntil { User.current().hasNewBackgroundUri() && dialogs().isEmpty() }
        assertTrue(tapCompose(edit.requireView(), "Save"))
        app.idleUntil { app.ada().has("background_image_url") }
        assertTrue(app.ada().toString(), app.ada().get("background_image_url").asString.endsWith("back_1.jpg"))
    }

    /** The editor's Personal Links section lists Ada's link, as her profile does. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp-xhdpi")
    fun personalLinksListsTheMembersLink() {
        val edit = app.openProfileEditor()
        app.idleUntil { "ada-grows.example.com" in visibleTexts(edit.requireView()) }
        assertTrue(visibleTexts(edit.requireView()).toString(), "ada-grows.example.com" in visibleTexts(edit.requireView()))
    }

    /** A custom field's answer typed in its picker replaces Ada's answer once the profile is saved. */
    @Test
    fun aTypedAnswerToACustomFieldIsSaved() {
        val edit = app.openProfileEditor()
        pickPumpkinsForSquash(edit)
        FragmentNavigator.handleBackPressed()
        app.idleUntil { app.front() === edit }
        assertTrue(tapCompose(edit.requireView(), "Save"))

        val answer = { app.server.snapshot().getAsJsonArray("custom_field_answers").map { it.asJsonObject }.single { it.get("member_id").asLong == 101L } }
        app.idleUntil { answer().get("segment_id").asLong != 351L }
        val segment = app.server.snapshot().getAsJsonArray("segments").map { it.asJsonObject }.single { it.get("id") == answer().get("segment_id") }
        assertEquals(251L to "Pumpkins", answer().get("custom_field_id").asLong to segment.get("title").asString)
    }

    /** Done in a custom field's picker hands the answer picked back to the editor, as back does. */
    @Test
    fun doneInACustomFieldsPickerKeepsTheAnswer() {
        val edit = app.openProfileEditor()
        val picker = pickPumpkinsForSquash(edit)
        assertTrue(tapCompose(picker, "Done"))
        app.idleUntil { app.front() === edit }
        assertTrue(app.describe(), app.front() === edit && User.current().isDirty)
    }

    /** Opens the editor's Squash field in its picker, types "Pumpkins" there and picks it; the picker's view. */
    private fun pickPumpkinsForSquash(edit: ProfileEditFragment): View {
        app.idleUntil { tapCompose(edit.requireView(), "Squash") }
        app.idleUntil { app.front() is CustomFieldsDrilldownFragment && "Squash" in app.frontTexts() }
        val picker = app.front()!!.requireView()
        typeCompose(picker, "", "Pumpkins")
        app.idleUntil { tapCompose(picker, "Pumpkins") }
        return picker
    }
}

/** Taps the first (largest) composable clickable under [root] that shows no text: a picture. */
private fun tapUntitled(root: View) {
    val node = allViews(root).filterIsInstance<ComposeView>().flatMap { view -> view.semanticsOwners().flatMap { composeNodes(it.unmergedRootSemanticsNode) } }
        .filter { SemanticsActions.OnClick in it.config && composeNodes(it).none { n -> SemanticsProperties.Text in n.config } }
        .maxByOrNull { it.size.width * it.size.height } ?: throw AssertionError("no picture to tap: ${visibleTexts(root)}")
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Types [text] into the composable text field under [root] that shows [current]. */
private fun typeCompose(root: View, current: String, text: String) {
    val node = allViews(root).filterIsInstance<ComposeView>().flatMap { view -> view.semanticsOwners().flatMap { composeNodes(it.unmergedRootSemanticsNode) } }
        .firstOrNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text == current && SemanticsActions.SetText in it.config }
        ?: throw AssertionError("no field showing \"$current\"")
    node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
}
