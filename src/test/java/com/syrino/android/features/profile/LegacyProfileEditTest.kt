package com.syrino.android.features.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.syrino.android.allViews
import com.syrino.android.ui.views.StackedAvatarView
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.AvatarEditorFragment
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import android.widget.EditText
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The legacy profile editor (NEW_PROFILE off): the form shows one's profile, and an edited mini bio is saved; Save and Cancel close it. */
@RunWith(RobolectricTestRunner::class)
class LegacyProfileEditTest {
    private val app = ProfileTestApp()
    private val server get() = app.server

    @After
    fun stopServer() {
        // The screens and notices opened here stay with the app: closed for the next test.
        com.syrino.android.models.utils.ToastUtil.dismiss()
        com.syrino.android.ui.dialogs.FullScreenContainerDialog.getInstance()?.enableDismiss(true)
        com.syrino.android.ui.dialogs.FullScreenContainerDialog.dismissIfShowing()
        app.stop()
    }

    private fun stored() = server.snapshot().getAsJsonArray("members").map { it.asJsonObject }.first { it.get("id").asLong == 101L }

    @Test
    fun editingTheMiniBioAndSavingStoresIt() {
        // The seed network has no NEW_PROFILE flag: the own profile's Edit Profile opens the legacy editor.
        val profile = app.openOwnProfile()
        val edit = app.openEditor(profile)

        var fields = emptyList<EditText>()
        idleUntil { fields = edit.view?.let(::editTexts).orEmpty(); fields.any { it.text.toString() == "Tomatoes, mostly." } && "Save" in visibleTexts(edit.requireView()) }
        assertTrue("fields: ${fields.map { it.text }}", fields.any { it.text.toString() == "Ada" })
        fields.first { it.text.toString() == "Tomatoes, mostly." }.setText("Tomatoes and squash.")

        clickText(edit.requireView(), "Save")
        idleUntil { stored().get("mini_bio").asString == "Tomatoes and squash." }
        assertEquals("Tomatoes and squash.", stored().get("mini_bio").asString)
        assertEquals("Ada", stored().get("first_name").asString)
        // The save closes the editor, the profile shows the new bio; Cancel closes it again, storing nothing.
        idleUntil { app.front() === profile && "Tomatoes and squash." in visibleTexts(profile.requireView()) }
        assertTrue(app.describe(), app.front() === profile && "Tomatoes and squash." in visibleTexts(profile.requireView()))
        clickText(app.openEditor(profile).requireView(), "Cancel")
        idleUntil { app.front() === profile }
        assertTrue(app.describe(), app.front() === profile)
        assertEquals("Tomatoes and squash.", stored().get("mini_bio").asString)
    }

    /**
     * The member's own data, asset upload: a photo taken in the avatar editor is
     * uploaded when the profile is saved (UserAssetConsumer stages the stored asset's id), and the
     * member's avatar_id is stored on the stand-in. The editor's buttons say what they do.
     */
    @Test
    fun newAvatarIsUploadedAndSavedWithTheProfile() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val profile = app.openOwnProfile()
        val edit = app.openEditor(profile)
        edit.launchAvatarEditor()
        idleUntil { FragmentNavigator.currentFragment is AvatarEditorFragment }
        val editor = FragmentNavigator.currentFragment as AvatarEditorFragment
        assertEquals(listOf("Take photo", "Photo Library", "Save"), visibleTexts(editor.requireView()))
        clickText(editor.requireView(), "Take photo")
        // The camera app answers with its picture (AvatarEditorFragment's camera request).
        editor.onActivityResult(4311, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565)))
        assertTrue(User.current().hasNewAvatar())
        clickText(editor.requireView(), "Save")
        idleUntil { FragmentNavigator.currentFragment === edit }

        clickText(edit.requireView(), "Save")
        idleUntil { stored().get("avatar_id")?.isJsonPrimitive == true && !User.current().isDirty }
        val assetId = stored().get("avatar_id").asLong
        assertTrue(server.snapshot().getAsJsonArray("assets").any { it.asJsonObject.get("id").asLong == assetId })
        assertFalse(User.current().hasNewAvatar())
        assertFalse("pending: ${User.current().pendingUserChanges.keys}", User.current().isDirty)
        // The profile under the editor shows the saved picture (the stored asset's URL), not the grey default.
        val avatar = { allViews(profile.view).filterIsInstance<StackedAvatarView>().flatMap { allViews(it) }.filterIsInstance<ImageView>().firstNotNullOfOrNull { it.drawable } }
        idleUntil { avatar() != null }
        assertTrue(User.current().avatarUrl, User.current().avatarUrl.endsWith("/files/$assetId") && avatar() != null)
    }

    private fun editTexts(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { editTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
