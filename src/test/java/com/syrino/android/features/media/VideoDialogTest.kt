/*
 * Plays a post's video attachment in VideoDialog and checks three paths. The first is a normal
 * open and close. The second is a YouTube source that the built-in player refuses. The third is a
 * playback error raised through the VideoView shadow's error listener. VideoDialog keeps a showing
 * flag on the class that blocks a second dialog, so each path must close its dialog before the
 * next launch. The @After method resets that flag and dismisses any DialogFragment left open. Each
 * error path finds the SmallDialog in the activity's fragment manager and picks its first gutter
 * as OK.
 */
package com.syrino.android.features.media

import com.syrino.android.TestApp
import com.syrino.android.viewsOf
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A post's video plays in the video dialog; closing it ends playback. A source the built-in
 * player cannot play shows the "can't be played" error, whose OK closes the video dialog.
 */
@RunWith(RobolectricTestRunner::class)
class VideoDialogTest {
    private val app = TestApp()
    private var activity: androidx.fragment.app.FragmentActivity? = null

    @After
    fun closePopups() {
        activity?.supportFragmentManager?.fragments.orEmpty()
            .filterIsInstance<androidx.fragment.app.DialogFragment>().forEach { it.dismissAllowingStateLoss() }
        // Reset here because the flag is held on VideoDialog itself rather than on a dialog
        // instance, so it outlives the dismissed dialog.
        VideoDialog.showing = false
        app.stop()
    }

    @Test
    fun aPostsVideoPlaysAndAnUnsupportedSourceIsRefused() {
        val activity = app.launchWith("https://syrino.app/spaces/1/posts/201").also { this.activity = it }
        val titles = {
            viewsOf<TextView>((FragmentNavigator.currentFragment as? PostDetailFragment)?.view)
                .filter { it.id == R.id.video_attachment_title }
        }
        app.idleUntil { titles().isNotEmpty() }
        assertEquals(app.describe(), "garden-tour.mp4", titles().singleOrNull()?.text?.toString())

        // A tap on the attachment launches the video (VideoManager.launch -> VideoDialog.openVideo).
        (titles().single().parent as View).performClick()
        val videoDialogs = { activity.supportFragmentManager.fragments.filterIsInstance<VideoDialog>() }
        app.idleUntil { videoDialogs().isNotEmpty() }
        val video = videoDialogs().single()
        assertTrue(VideoDialog.isShowing())
        assertTrue(video.dialog!!.isShowing)
        assertEquals(VideoStatus.STATE_PLAYING, video.videoStatus.state)
        assertEquals(1, viewsOf<VideoView>(video.rootView).size)
        // While one video shows, no second dialog opens.
        assertNull(VideoDialog.openVideo(VideoSource(11L, 2L), ArrayList()))

        // Close is found by its title among the dialog's views; the wait on isAdded allows for the
        // dismissal finishing later.
        com.syrino.android.tapTitle(video.rootView, "Close")
        app.idleUntil { !video.isAdded }
        assertFalse(video.isAdded)
        assertFalse(VideoDialog.isShowing())
        // After closing, the status must fall back to idle, so playback was stopped, not just
        // hidden.
        assertEquals(VideoStatus.STATE_IDLE, video.videoStatus.state)

        // An embedded YouTube video is not played by the built-in player: the error is shown.
        VideoManager.launch(activity, VideoSource(11L, 0L, "https://www.youtube.com/watch?v=seedswap", VideoSource.TYPE_YOUTUBE))
        val errors = { activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>() }
        // Both are awaited because the refused source still opens a VideoDialog, only without a
        // player, as the next assertion checks.
        app.idleUntil { errors().isNotEmpty() && videoDialogs().isNotEmpty() }
        val refused = videoDialogs().single()
        assertNull(refused.player)
        val error = errors().single()
        assertEquals(listOf("Something went wrong", "This video can't be played here.", "OK"), error.shownTexts)

        // Choosing the error's first gutter must also remove the video dialog behind it.
        error.onChosen(error.gutters.first())
        app.idleUntil { !refused.isAdded }
        assertFalse(refused.isAdded)
        assertFalse(VideoDialog.isShowing())

        // A playback failure of a playable source shows its message; OK closes the video dialog.
        VideoManager.launch(activity, VideoSource(11L, 2L))
        // Filtering on a non-null player picks the dialog for the playable source.
        app.idleUntil { videoDialogs().any { it.player != null } }
        val failing = videoDialogs().single { it.player != null }
        // Calls the VideoView's registered error listener directly with what = 100 and extra = 0;
        // the expected message below shows that code in parentheses.
        shadowOf(viewsOf<VideoView>(failing.rootView).single()).onErrorListener.onError(null, 100, 0)
        // Filtering on isAdded skips the earlier, already dismissed SmallDialog if it is still
        // listed.
        app.idleUntil { errors().any { it.isAdded } }
        val failure = errors().single { it.isAdded }
        assertEquals(listOf("Something went wrong", "Video playback failed (100)", "OK"), failure.shownTexts)
        failure.onChosen(failure.gutters.first())
        app.idleUntil { !failing.isAdded }
        assertFalse(VideoDialog.isShowing())
    }
}
