/*
 * Opens post 202 by deep link and waits for its single visible ThumbnailView to load the served
 * image. It then taps the thumbnail and checks the ViewImageDialog that opens, and that its back
 * button closes it. The thumbnail URL, the dialog's image_url argument and the decoded bitmap
 * width of 120 are all compared. This ties the thumbnail, the argument passed on and the full
 * image to the same files/1 resource. The dialog is kept in a field so the @After method can
 * dismiss it if an assertion fails before the back button closes it.
 */
package com.syrino.android.features.media

import com.syrino.android.TestApp
import com.syrino.android.viewsOf
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.media.views.ThumbnailView
import com.syrino.android.ui.dialogs.ViewImageDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A post's image shows; tapping it opens it in the full-screen viewer; the viewer's back button closes it. */
@RunWith(RobolectricTestRunner::class)
class ViewImageDialogTest {
    private val app = TestApp()
    private var dialog: ViewImageDialog? = null

    @After
    fun closePopups() {
        // takeIf isAdded skips dismissing a dialog the test already closed.
        dialog?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        app.stop()
    }

    @Test
    fun tappingAPostsImageOpensTheViewerAndBackClosesIt() {
        val activity = app.launchWith("https://syrino.app/spaces/1/posts/202")
        // Only shown thumbnails count, so thumbnails present in the layout but not visible are
        // ignored.
        val thumbnails = { viewsOf<ThumbnailView>((FragmentNavigator.currentFragment as? PostDetailFragment)?.view).filter { it.isShown } }
        app.idleUntil { thumbnails().isNotEmpty() }
        val thumbnail = thumbnails().singleOrNull() ?: throw AssertionError("no single image: " + app.describe())
        assertEquals(app.server.url + "files/1", thumbnail.thumbnailUrl)
        // The post shows the stored picture itself (120×80), not a placeholder.
        app.idleUntil { (thumbnail.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap?.width == 120 }
        assertEquals(120, (thumbnail.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap?.width)

        thumbnail.performClick()
        val viewers = { activity.supportFragmentManager.fragments.filterIsInstance<ViewImageDialog>() }
        app.idleUntil { viewers().isNotEmpty() }
        val viewer = viewers().single().also { dialog = it }

        assertTrue(viewer.dialog!!.isShowing)
        // image_url is read with getSerializable, so the URL must be stored in the arguments as a
        // Serializable String.
        assertEquals(app.server.url + "files/1", viewer.requireArguments().getSerializable("image_url"))
        val root = viewer.view!!
        // The stand-in serves the stored picture: the viewer shows its 120×80 bitmap.
        val image = root.findViewById<android.widget.ImageView>(R.id.full_image_view)
        app.idleUntil { (image.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap?.width == 120 }
        assertEquals(120, (image.drawable as android.graphics.drawable.BitmapDrawable).bitmap.width)

        // The !! fails the test at once if the viewer's layout has no back button.
        root.findViewById<View>(R.id.back_button)!!.performClick()
        app.idleUntil { !viewer.isAdded }
        assertFalse(viewer.isAdded)
    }
}
