package com.syrino.android.features.media

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import com.syrino.android.TestApp
import com.syrino.android.tapTitle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A comment's "Image" picks a photo from the gallery, uploads it, and the comment is sent with it. */
@RunWith(RobolectricTestRunner::class)
class CommentImageTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    @Test
    fun aPickedPhotoIsUploadedAndSentWithTheComment() {
        val detail = app.openPost(202L)
        val assetsBefore = app.server.snapshot().getAsJsonArray("assets").size()
        tapTitle(detail.requireView(), "Image")
        val asked = shadowOf(detail.requireActivity()).nextStartedActivityForResult
        assertNotNull(app.describe(), asked)
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)

        // The gallery answers with a photo (a FileProvider content:// URI, as for the app's own files).
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "basil.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(detail.requireActivity()).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(AssetWriter.createPhotoURI(photo.path)))
        app.settle()
        val assets = app.server.snapshot().getAsJsonArray("assets")
        assertEquals(assetsBefore + 1, assets.size())
        val stored = assets.last().asJsonObject

        detail.composerBar.editText.setText("My basil seedlings")
        detail.composerBar.commitButton.performClick()
        app.settle()
        val comment = app.server.snapshot().getAsJsonArray("comments").last().asJsonObject
        assertEquals("My basil seedlings", comment.get("body").asString)
        assertEquals(stored.get("id").asLong, comment.getAsJsonArray("asset_ids").single().asLong)
    }
}
