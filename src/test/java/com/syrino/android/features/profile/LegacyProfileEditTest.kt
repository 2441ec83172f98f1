package com.syrino.android.features.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.screens.AvatarEditorFragment
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import android.widget.EditText
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.profile.screens.LegacyProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The legacy profile editor (NEW_PROFILE off): the form shows one's profile, and an edited mini bio is saved. */
@RunWith(RobolectricTestRunner::class)
class LegacyProfileEditTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        // The screens and notices opened here stay with the app: closed for the next test.
        com.syrino.android.models.utils.ToastUtil.dismiss()
        com.syrino.android.ui.dialogs.FullScreenContainerDialog.getInstance()?.enableDismiss(true)
        com.syrino.android.ui.dialogs.FullScreenContainerDialog.dismissIfShowing()
        server.stop()
        Config.setServerUrl(null)
    }

    private fun stored() = server.snapshot().getAsJsonArray("members").map { it.asJsonObject }.first { it.get("id").asLong == 101L }

    @Test
    fun editingTheMiniBioAndSavingStoresIt() {
        signInAda()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val edit = ProfileEditFragment.create()
        assertTrue("the seed network has no NEW_PROFILE flag", edit is LegacyProfileEditFragment)
        FragmentNavigator.showFragment(edit)

        var fields = emptyList<EditText>()
        idleUntil { fields = edit.view?.let(::editTexts).orEmpty(); fields.any { it.text.toString() == "Tomatoes, mostly." } && "Save" in visibleTexts(edit.requireView()) }
        assertTrue("fields: ${fields.map { it.text }}", fields.any { it.text.toString() == "Ada" })
        fields.first { it.text.toString() == "Tomatoes, mostly." }.setText("Tomatoes and squash.")

        clickText(edit.requireView(), "Save")
        idleUntil { stored().get("mini_bio").asString == "Tomatoes and squash." }
        assertEquals("Tomatoes and squash.", stored().get("mini_bio").asString)
        assertEquals("Ada", stored().get("first_name").asString)
    }

    /**
     * Issue 19 job 7 (the member's own data, asset upload): a photo taken in the avatar editor is
     * uploaded when the profile is saved (UserAssetConsumer stages the stored asset's id), and the
     * member's avatar_id is stored on the stand-in.
     */
    @Test
    fun newAvatarIsUploadedAndSavedWithTheProfile() {
        signInAda()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val edit = ProfileEditFragment.create() as LegacyProfileEditFragment
        FragmentNavigator.showFragment(edit)
        idleUntil { edit.view != null && "Save" in visibleTexts(edit.requireView()) }
        edit.launchAvatarEditor()
        idleUntil { FragmentNavigator.currentFragment is AvatarEditorFragment }
        val editor = FragmentNavigator.currentFragment as AvatarEditorFragment
        editor.requireView().findViewById<View>(R.id.take_photo_button).performClick()
        // The camera app answers with its picture (AvatarEditorFragment's camera request).
        editor.onActivityResult(4311, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565)))
        assertTrue(User.current().hasNewAvatar())
        editor.requireView().findViewById<View>(R.id.save_button).performClick()
        idleUntil { FragmentNavigator.currentFragment === edit }

        clickText(edit.requireView(), "Save")
        idleUntil { stored().get("avatar_id")?.isJsonPrimitive == true && !User.current().isDirty }
        val assetId = stored().get("avatar_id").asLong
        assertTrue(server.snapshot().getAsJsonArray("assets").any { it.asJsonObject.get("id").asLong == assetId })
        assertFalse(User.current().hasNewAvatar())
        assertFalse("pending: ${User.current().pendingUserChanges.keys}", User.current().isDirty)
    }

    private fun editTexts(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { editTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
