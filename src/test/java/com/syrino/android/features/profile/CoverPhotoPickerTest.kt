/*
 * Exercises the cover photo picker from Edit Profile. The dialog is found among the main
 * activity's fragments; its grid must hold 16 entries, and Photo Library must start an
 * ACTION_GET_CONTENT request. The test answers that request itself: it writes a small green PNG to
 * the cache directory, turns it into a content URI, and passes it to the dialog's
 * onActivityResult. The background stays pending on User.current() until Save. After Save,
 * background_image_id points at a stored asset and nothing is pending.
 */
package com.syrino.android.features.profile

import com.syrino.android.allViews
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.GridView
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.media.AssetWriter
import com.syrino.android.features.profile.screens.LegacyCoverPhotoDialog
import com.syrino.android.models.utils.ToastUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Edit Profile's "Edit cover photo": the picker offers the 16 bundled backgrounds and the photo
 * library; a photo picked there (a FileProvider content:// URI) becomes the cover, and Save uploads
 * it and stores it as the member's background.
 */
@RunWith(RobolectricTestRunner::class)
class CoverPhotoPickerTest {
    private val app = ProfileTestApp()

    @After
    fun stop() = app.stop()

    /**
     * Returns the last added picker dialog, or null once it is dismissed, which the wait after
     * picking relies on.
     */
    private fun picker(): LegacyCoverPhotoDialog? =
        MBApplication.getMainActivity().supportFragmentManager.fragments.filterIsInstance<LegacyCoverPhotoDialog>().lastOrNull { it.isAdded }

    @Test
    fun photoFromTheLibraryBecomesTheSavedCover() {
        val profile = app.openOwnProfile()
        val edit = app.openEditor(profile)
        clickText(edit.requireView(), "Edit cover photo")
        app.idleUntil { picker()?.view != null }
        val dialog = picker()!!
        assertEquals(16, allViews(dialog.view).filterIsInstance<GridView>().single().adapter.count)

        clickText(dialog.requireView(), "Photo Library")
        // Robolectric records the started activity instead of launching it. Its request code is
        // reused so the result reaches the dialog's own handler.
        val request = shadowOf(MBApplication.getMainActivity()).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // The library answers with a photo of the app's own files (a FileProvider content:// URI).
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "greenhouse.png")
        file.outputStream().use { Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = AssetWriter.createPhotoURI(file.path)!!
        assertEquals("content", uri.scheme)
        dialog.onActivityResult(request.requestCode, Activity.RESULT_OK, Intent().setData(uri))
        app.idleUntil { picker() == null && User.current().hasNewBackground() }
        assertTrue("pending: ${User.current().pendingUserChanges.keys}", User.current().hasNewBackground())
        // Nothing is stored before Save; the change lives only in the pending user changes.
        assertFalse(app.ada().has("background_image_id"))

        clickText(edit.requireView(), "Save")
        app.idleUntil { ToastUtil.currentText == "Your profile has been saved." }
        val assetId = app.ada().get("background_image_id").asLong
        val asset = app.server.snapshot().getAsJsonArray("assets").map { it.asJsonObject }.single { it.get("id").asLong == assetId }
        assertTrue("asset: $asset", asset.toString().contains("image"))
        assertFalse(User.current().hasNewBackground())
    }
}
