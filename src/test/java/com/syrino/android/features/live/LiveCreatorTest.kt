package com.syrino.android.features.live

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.chat.tapText
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.services.LiveNotificationService
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import java.time.Duration

/**
 * Ada opens the "Go live" link of the Seed Swap space (what the space menu's "Go live" runs), gets
 * ready on the creator's screen, goes live, and ends the livestream from the room.
 */
@RunWith(RobolectricTestRunner::class)
class LiveCreatorTest {
    /** The network has the speaker-configuration flag on: the setup choices are kept in preferences. */
    private val app = TestApp("livestream_speaker_configuration_revamp_android:alpha")
    private var room: ActivityController<LiveBroadcastActivity>? = null

    @Before
    fun start() {
        // The device: camera and microphone allowed, one front camera.
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val front = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(application.getSystemService(CameraManager::class.java)).addCamera("1", front)
        // Robolectric does not run services: binding answers the service's own binder, as the device would.
        shadowOf(application).setComponentNameAndServiceForBindService(
            ComponentName(application, LiveNotificationService::class.java),
            Robolectric.setupService(LiveNotificationService::class.java).onBind(null))
    }

    @After
    fun stop() {
        runCatching { MBApplication.mainActivity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().forEach { it.dismiss() } }
        closePopups()
        room?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        app.stop()
    }

    private fun <T : View> View.find(type: Class<T>): T? = when {
        type.isInstance(this) -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
        else -> null
    }

    private fun storedLiveSpace(): JsonObject? =
        app.server.snapshot().getAsJsonArray("live_spaces")?.map { it.asJsonObject }?.lastOrNull { it.get("parent_space_id").asLong == 12L }

    private fun readyScreen() = FullScreenContainerDialog.getInstance()?.currentFragment as? ReadyToGoCreatorFragment

    /** From the Seed Swap space's "Go live" link to the creator's get-ready screen (in front of the room). */
    private fun openReadyScreen(): Pair<LiveBroadcastActivity, View> {
        val main = app.launchWith("https://syrino.app/spaces/1/spaces/12/live_spaces/new")
        var started: Intent? = null
        app.idleUntil {
            started = started ?: generateSequence { shadowOf(main).nextStartedActivity }
                .firstOrNull { it.component?.className == LiveBroadcastActivity::class.java.name }
            started != null
        }
        assertNotNull("the link started no live room", started)
        room = Robolectric.buildActivity(LiveBroadcastActivity::class.java, started).setup()

        // Camera and microphone are allowed, so the room opens the creator's get-ready screen.
        app.idleUntil { readyScreen()?.view != null }
        assertNotNull("no get-ready screen", readyScreen()?.view)
        val ready = readyScreen()!!.requireView()
        val texts = visibleTexts(ready)
        assertTrue("shown: $texts", "Ready to go?" in texts)
        assertTrue("shown: $texts", "Go live now" in texts)
        return room!!.get() to ready
    }

    /** Gets ready on the creator's screen and goes live: the room is in front. */
    private fun goLive(): LiveBroadcastActivity {
        val (activity, ready) = openReadyScreen()
        ready.find(EditText::class.java)!!.setText("Seed swap live")
        assertTrue(ready.findViewById<View>(R.id.live_preview_camera_toggle).performClick()) // camera off
        assertTrue(ready.findViewById<View>(R.id.live_preview_mic_toggle).performClick()) // microphone off
        assertTrue(tapText(ready, "Mirror camera")) // front camera mirrored by default: off
        val blur = ready.findViewById<android.widget.CheckBox>(R.id.live_blur_checkbox).apply { performClick() }
        assertTrue(blur.isChecked) // off by default: on
        val voiceFocus = ready.findViewById<android.widget.CheckBox>(R.id.live_voice_focus_checkbox).apply { performClick() }
        assertFalse(voiceFocus.isChecked) // on by default: off
        assertTrue(tapText(ready, "Record livestream")) // on by default: off
        assertTrue(tapText(ready, "Go live now"))
        app.idleUntil { storedLiveSpace() != null && !FullScreenContainerDialog.isShowing() && activity.broadcastFragment?.meetingSession != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity
    }

    /** Job 1: get ready as creator and go live. */
    @Test
    fun creatorGetsReadyAndGoesLive() {
        val activity = goLive()

        val stored = storedLiveSpace()
        assertNotNull("no live space stored", stored)
        assertEquals("Seed swap live", stored!!.get("name").asString)
        assertEquals(101L, stored.get("creator_id").asLong)
        assertTrue(stored.get("is_transmitting").asBoolean)
        assertFalse(stored.get("is_recording").asBoolean)
        assertTrue(stored.get("notify_members").asBoolean)
        val host = app.server.snapshot().getAsJsonArray("live_attendees").map { it.asJsonObject }
            .single { it.get("live_space_id").asLong == stored.get("id").asLong }
        assertEquals(101L, host.get("id").asLong)
        assertEquals("host", host.get("role").asString)

        // The setup is kept for the next time.
        assertFalse(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveCameraPreviewEnabledKey, true))
        assertFalse(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveMicrophonePreviewEnabledKey, true))
        assertFalse(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveFrontCameraMirroringEnabledKey, true))
        assertTrue(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveBackgroundBlurEnabledKey, false))
        assertFalse(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveVoiceFocusEnabledKey, true))
        assertFalse(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveRecordLivestreamEnabledKey, true))
        assertTrue(SharedPrefUtil.getBoolean(SharedPrefsConfig.liveNotifyMembersEnabledKey, false))

        // The creator's room is in front, live in the new live space.
        val fragment = activity.broadcastFragment!!
        assertFalse(activity.isFinishing)
        assertFalse("the get-ready screen still shows", FullScreenContainerDialog.isShowing())
        assertTrue(fragment.liveBroadcast.isCreator)
        assertEquals(stored.get("id").asLong, fragment.liveBroadcast.liveSpace.id)
        val texts = visibleTexts(activity.window.decorView)
        assertTrue("shown: $texts", "End livestream" in texts)
        assertEquals(LiveNotificationService::class.java.name, shadowOf(activity).nextStartedService?.component?.className)
    }

    /**
     * Job 2: "End livestream" asks first (LiveBroadcastCallback 12): Cancel keeps the stream live;
     * Yes closes the room, and the host leaving ends the livestream on the stand-in.
     */
    @Test
    fun creatorConfirmsBeforeEndingTheLivestream() {
        val activity = goLive()
        val liveSpaceId = storedLiveSpace()!!.get("id").asLong

        assertTrue("shown: ${visibleTexts(activity.window.decorView)}", tapText(activity.window.decorView, "End livestream"))
        app.idleUntil { shownSmallDialog() != null }
        val ask = shownSmallDialog()
        assertNotNull("no confirmation", ask)
        assertTrue("shown: ${ask!!.shownTexts}", "End the livestream for everyone?" in ask.shownTexts)
        assertTrue(tapText(ask.dialog!!.window!!.decorView, "Cancel"))
        app.idleUntil { shownSmallDialog() == null }
        assertFalse(activity.isFinishing)
        assertTrue(storedLiveSpace()!!.get("is_transmitting").asBoolean)

        assertTrue(tapText(activity.window.decorView, "End livestream"))
        app.idleUntil { shownSmallDialog() != null }
        assertTrue(tapText(shownSmallDialog()!!.dialog!!.window!!.decorView, "Yes"))
        app.idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        room!!.pause().stop().destroy()
        app.idleUntil { storedLiveSpace()?.get("is_transmitting")?.asBoolean == false }
        assertFalse(storedLiveSpace()!!.get("is_transmitting").asBoolean)
        assertTrue(app.server.snapshot().getAsJsonArray("live_attendees").none { it.asJsonObject.get("live_space_id").asLong == liveSpaceId })
        assertEquals(LiveNotificationService::class.java.name, shadowOf(activity).nextStoppedService?.component?.className)
    }

    /** The small dialog in front of the main screen, if any. */
    private fun shownSmallDialog(): SmallDialog? =
        MBApplication.mainActivity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().firstOrNull { it.dialog?.isShowing == true }

    /** Job 3: the stand-in answers "space not found" when going live: the room shows its failure notice. */
    @Test
    fun goingLiveInASpaceThatIsGoneShowsTheFailure() {
        val (activity, ready) = openReadyScreen()
        ready.find(EditText::class.java)!!.setText("Seed swap live")
        // Meanwhile the Seed Swap space is removed on the server.
        val state = StandInServer::class.java.getDeclaredField("state").apply { isAccessible = true }.get(app.server) as JsonObject
        synchronized(state) { state.getAsJsonArray("spaces").removeAll { it.asJsonObject.get("id").asLong == 12L } }

        assertTrue(tapText(ready, "Go live now"))
        app.idleUntil { shownSmallDialog() != null }
        val dialog = shownSmallDialog()
        assertNotNull("no failure notice", dialog)
        assertEquals(listOf("Connection lost", "We couldn't reconnect you to the live stream.", "Cancel", "Start a new live stream"), dialog!!.shownTexts)
        assertFalse("the get-ready screen still shows", FullScreenContainerDialog.isShowing())
        assertEquals(null, storedLiveSpace())

        // Cancel closes the room.
        assertTrue(tapText(dialog.dialog!!.window!!.decorView, "Cancel"))
        app.idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
