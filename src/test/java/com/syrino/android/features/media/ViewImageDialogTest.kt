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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Tapping a post's image opens it in the full-screen viewer; the viewer's back button closes it. */
@RunWith(RobolectricTestRunner::class)
class ViewImageDialogTest {
    private val app = TestApp()
    private var dialog: ViewImageDialog? = null

    @After
    fun closePopups() {
        dialog?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        app.stop()
    }

    @Test
    fun tappingAPostsImageOpensTheViewerAndBackClosesIt() {
        val activity = app.launchWith("https://syrino.app/spaces/1/posts/202")
        val thumbnails = { viewsOf<ThumbnailView>((FragmentNavigator.currentFragment as? PostDetailFragment)?.view) }
        app.idleUntil { thumbnails().isNotEmpty() }
        val thumbnail = thumbnails().singleOrNull() ?: throw AssertionError("no single image: " + app.describe())
        assertEquals("https://cdn.example.com/seed/tomatoes.jpg", thumbnail.thumbnailUrl)

        thumbnail.performClick()
        val viewers = { activity.supportFragmentManager.fragments.filterIsInstance<ViewImageDialog>() }
        app.idleUntil { viewers().isNotEmpty() }
        val viewer = viewers().single().also { dialog = it }

        assertTrue(viewer.dialog!!.isShowing)
        assertEquals("https://cdn.example.com/seed/tomatoes.jpg", viewer.requireArguments().getSerializable("image_url"))
        val root = viewer.view!!
        assertNotNull(root.findViewById<View>(R.id.full_image_view))

        root.findViewById<View>(R.id.back_button)!!.performClick()
        app.idleUntil { !viewer.isAdded }
        assertFalse(viewer.isAdded)
    }
}
