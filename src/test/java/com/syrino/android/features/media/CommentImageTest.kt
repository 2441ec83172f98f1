/*
 * Drives the post detail screen through picking a gallery image for a comment, then checks the
 * server snapshot and the rendered row. It counts stored assets before and after the gallery
 * answer, so the new asset is the last one appended. It then types and commits a comment and
 * matches the comment's asset_ids to that asset's id. Finally it finds the comment's row component
 * by the comment id and waits for its media view to hold a 40-pixel-wide bitmap.
 */
package com.syrino.android.features.media

import android.graphics.drawable.BitmapDrawable
import com.syrino.android.TestApp
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.tapTitle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A comment's "Image" picks a photo from the gallery, uploads it, and the comment is sent with it and shows it. */
@RunWith(RobolectricTestRunner::class)
class CommentImageTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    @Test
    fun aPickedPhotoIsUploadedAndSentWithTheComment() {
        val detail = app.openPost(202L)
        // Counting before the pick keeps the check below independent of how many assets the seed
        // data already holds.
        val assetsBefore = app.server.snapshot().getAsJsonArray("assets").size()
        tapTitle(detail.requireView(), "Image")
        app.answerGallery(detail.requireActivity(), "basil.png")
        app.settle()
        val assets = app.server.snapshot().getAsJsonArray("assets")
        assertEquals(assetsBefore + 1, assets.size())
        val stored = assets.last().asJsonObject

        detail.composerBar.editText.setText("My basil seedlings")
        detail.composerBar.commitButton.performClick()
        app.settle()
        val comment = app.server.snapshot().getAsJsonArray("comments").last().asJsonObject
        assertEquals("My basil seedlings", comment.get("body").asString)
        // single() also fails if the comment carries no asset id or more than one.
        assertEquals(stored.get("id").asLong, comment.getAsJsonArray("asset_ids").single().asLong)

        // The comment's row shows the stored photo (40×30) under its text.
        val media = { detail.rowComponents().filterIsInstance<CommentComponent>().firstOrNull { it.model.comment.id == comment.get("id").asLong }?.binding?.commentMedia }
        app.idleUntil { (media()?.drawable as? BitmapDrawable)?.bitmap?.width == 40 }
        // takeIf isShown turns a loaded but hidden view into null, so this fails with describe()
        // as its message.
        assertEquals(app.describe(), 40, (media()?.takeIf { it.isShown }?.drawable as? BitmapDrawable)?.bitmap?.width)
    }
}
