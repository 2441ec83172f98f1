/*
 * Opens post 202 by deep link and finds its one file attachment component. A tap on it must hand a
 * download request to the system DownloadManager, and the test checks that request as recorded by
 * Robolectric's shadow. The files lambda re-reads the current PostDetailFragment on each call, so
 * polling sees the components once the screen has built them.
 */
package com.syrino.android.features.media

import android.app.DownloadManager
import android.net.Uri
import android.widget.TextView
import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.viewsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Tapping a file attached to a post hands its download to Android's download manager. */
@RunWith(RobolectricTestRunner::class)
class FileDownloadTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    @Test
    fun tappingAPostsFileEnqueuesItsDownload() {
        app.launchWith("https://syrino.app/spaces/1/posts/202")
        val files = {
            (FragmentNavigator.currentFragment as? PostDetailFragment)?.attachmentComponents.orEmpty().filterIsInstance<FileAttachmentComponent>()
        }
        app.idleUntil { files().isNotEmpty() }
        // singleOrNull turns zero file attachments, or more than one, into a failure carrying the
        // app's description.
        val file = files().singleOrNull() ?: throw AssertionError("no single file: " + app.describe())
        val texts = viewsOf<TextView>(file.rootView).map { it.text.toString() }
        assertTrue("shown: $texts", "tomato-growing-guide.pdf" in texts)

        file.rootView.performClick()
        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
        app.idleUntil { downloads.requestCount > 0 }
        assertEquals(1, downloads.requestCount)

        // Request ids are not fixed here, so the first id in 0..3 that has a request is used;
        // firstNotNullOf throws if none does.
        val request = shadowOf((0L..3L).firstNotNullOf { downloads.getRequest(it) })
        assertEquals(Uri.parse(app.server.url + "files/3"), request.uri)
        assertEquals("tomato-growing-guide.pdf", request.title.toString())
        assertEquals("tomato-growing-guide.pdf", request.destination.lastPathSegment)
        // Only checks that the destination path contains Download, not the full directory.
        assertTrue(request.destination.toString(), request.destination.toString().contains("Download"))
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.notificationVisibility)
    }
}
