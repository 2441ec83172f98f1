package com.syrino.android.features.live

import android.os.Looper
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.widget.ListView
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowCameraCharacteristics
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.view.MotionEvent
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.syrino.android.viewsOf
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastSettingsFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Ada opens the "Go live" link of the Seed Swap space (what the space menu's "Go live" runs), gets
 * ready on the creator's screen, goes live, chats, invites speakers and ends the livestream from the
 * room; she is invited on stage in Ben's stream and joins it as a speaker, and rejoins her own from its link.
 */
@RunWith(RobolectricTestRunner::class)
class LiveCreatorTest {
    /** The network has the speaker-configuration flag on: the setup choices are kept in preferences. */
    private val app = TestApp(FLAG, edit = { seed ->
        // Ben and Cleo have phones of their own. In Welcome (space 11) Ben streams as live
        // space 90000, and Ada's own stream, 90001, still transmits.
        fun add(name: String, json: String) = (seed.getAsJsonArray(name) ?: JsonArray().also { seed.add(name, it) }).add(JsonParser.parseString(json))
        add("user_tokens", """{"token": "seed-token-ben", "user_id": 102}""")
        add("user_tokens", """{"token": "seed-token-cleo", "user_id": 103}""")
        for ((id, host) in listOf(90000 to 102, 90001 to 101)) {
            add("live_spaces", """{"id": $id, "network_id": 1, "parent_space_id": 11, "name": "Stream $id", "creator_id": $host, "is_transmitting": true,
                "is_recording": false, "attendee_count": 1, "viewer_count": 0, "remaining_invites": 3, "feature_flags": []}""")
            add("conversations", """{"id": $id, "type": "live_space", "title": "Stream $id", "space_id": $id, "member_ids": [], "created_at": "2024-06-03T09:00:00Z"}""")
            add("live_attendees", """{"live_space_id": $id, "id": $host, "attendee_id": "attendee-$id-$host", "first_name": "", "last_name": "", "role": "host"}""")
        }
    })

    private companion object { const val FLAG = "livestream_speaker_configuration_revamp_android:alpha" }

    @After
    fun stop() {
        runCatching { MBApplication.mainActivity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().forEach { it.dismiss() } }
        closePopups()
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

    /** From the Seed Swap space's "Go live" link (or [link]) to the creator's get-ready screen (in front of the room). */
    private fun openReadyScreen(link: String = "https://syrino.app/spaces/1/spaces/12/live_spaces/new"): Pair<LiveBroadcastActivity, View> {
        val activity = app.openLiveRoom(link)
        // Camera and microphone are allowed, so the room opens the creator's get-ready screen.
        app.idleUntil { readyScreen()?.view != null }
        assertNotNull("no get-ready screen", readyScreen()?.view)
        val ready = readyScreen()!!.requireView()
        val texts = visibleTexts(ready)
        assertTrue("shown: $texts", "Ready to go?" in texts)
        assertTrue("shown: $texts", "Go live now" in texts)
        return activity to ready
    }

    /** Taps the view whose whole text is [text] (or its clickable parent). */
    private fun tapExactly(root: View, text: String): Boolean {
        var target: View? = viewsOf<TextView>(root).lastOrNull { it.isShown && it.text.toString() == text }
        while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
        return target?.performClick() == true
    }

    private fun roleOf(memberId: Long, liveSpaceId: Long): String? = app.server.snapshot().getAsJsonArray("live_attendees").map { it.asJsonObject }
        .firstOrNull { it.get("live_space_id").asLong == liveSpaceId && it.get("id").asLong == memberId }?.get("role")?.asString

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

    /** Get ready as creator and go live. */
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
     * "End livestream" asks first (LiveBroadcastCallback 12): Cancel keeps the stream live;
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
        app.liveRoom!!.pause().stop().destroy()
        app.idleUntil { storedLiveSpace()?.get("is_transmitting")?.asBoolean == false }
        assertFalse(storedLiveSpace()!!.get("is_transmitting").asBoolean)
        assertTrue(app.server.snapshot().getAsJsonArray("live_attendees").none { it.asJsonObject.get("live_space_id").asLong == liveSpaceId })
        assertEquals(LiveNotificationService::class.java.name, shadowOf(activity).nextStoppedService?.component?.className)
    }

    /** The small dialog in front of the main screen, if any. */
    private fun shownSmallDialog(): SmallDialog? =
        MBApplication.mainActivity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().firstOrNull { it.dialog?.isShowing == true }

    /** The stand-in answers "space not found" when going live: the room shows its failure notice. */
    @Test
    fun goingLiveInASpaceThatIsGoneShowsTheFailure() {
        val (activity, ready) = openReadyScreen()
        ready.find(EditText::class.java)!!.setText("Seed swap live")
        // Meanwhile the Seed Swap space is removed on the server.
        onServer { state -> state.getAsJsonArray("spaces").removeAll { it.asJsonObject.get("id").asLong == 12L } }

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

    /** The network's own Go live link (its space id the network's) goes back to the feed and gets the creator ready there. */
    @Test
    fun networkGoLiveLinkGetsReadyInTheNetwork() {
        openReadyScreen("https://syrino.app/spaces/1/spaces/1/live_spaces/new")
    }

    /** The ready screen's close icon closes the room. */
    @Test
    fun closeOnTheReadyScreenClosesTheRoom() {
        val (activity, ready) = openReadyScreen()
        var close = com.syrino.android.iconView(R.drawable.close_24, ready)
        while (close != null && !close.hasOnClickListeners()) close = close.parent as? View
        assertTrue(close!!.performClick())
        app.idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    /**
     * The ready screen says how much of the engagement boosts is left, its title takes no more than the
     * configured 80 characters, a camera is picked from the phone's (the back one unmirrored), and the Blur label ticks its box.
     */
    @Test
    fun readyScreenShowsTheBoostsLeftLimitsTheTitlePicksACameraAndTicksBlur() {
        addBackCamera()
        val (_, ready) = openReadyScreen()
        app.idleUntil { "10 h 0 min of engagement boosts left, up to 100 attendees" in visibleTexts(ready) }
        assertTrue("shown: ${visibleTexts(ready)}", "10 h 0 min of engagement boosts left, up to 100 attendees" in visibleTexts(ready))

        val title = ready.find(EditText::class.java)!!.apply { setText("x".repeat(95)) }
        assertEquals(80, title.text.length)
        assertTrue("shown: ${visibleTexts(ready)}", "80/80" in visibleTexts(ready))

        pickBackCamera(ready)
        val setup = readyScreen()!!.mediaSetupComponent.getModel<LiveBroadcastMediaSetupModel>()
        assertEquals(MediaDeviceType.VIDEO_BACK_CAMERA, setup.selectedCamera?.type)
        assertFalse(setup.isCameraMirrored)

        // A finger on the label's words (the box's right half).
        val blur = ready.findViewById<android.widget.CheckBox>(R.id.live_blur_checkbox)
        val x = blur.width * 0.75f
        val y = blur.height / 2f
        blur.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        blur.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(blur.isChecked)
    }

    /** The back camera picked on the get-ready screen is the room's camera once live (kept as its direction: SwitchRunnable 0). */
    @Test
    fun theBackCameraPickedIsTheRoomsCamera() {
        addBackCamera()
        val (activity, ready) = openReadyScreen()
        pickBackCamera(ready)
        ready.find(EditText::class.java)!!.setText("Seed swap live")
        assertTrue(tapText(ready, "Go live now"))
        app.idleUntil { activity.broadcastFragment?.cameraCaptureSource?.device?.type == MediaDeviceType.VIDEO_BACK_CAMERA }
        assertEquals(MediaDeviceType.VIDEO_BACK_CAMERA, activity.broadcastFragment!!.cameraCaptureSource.device?.type)
    }

    /** Changes the stand-in's data with [change] while the app runs. */
    private fun onServer(change: (JsonObject) -> Unit) {
        val state = StandInServer::class.java.getDeclaredField("state").apply { isAccessible = true }.get(app.server) as JsonObject
        synchronized(state) { change(state) }
    }

    /** The phone has a back camera as well as its front one. */
    private fun addBackCamera() {
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)).addCamera("0", back)
    }

    /** Opens the get-ready screen's camera list (the front camera picked) and picks the back camera. */
    private fun pickBackCamera(ready: View) {
        assertTrue("shown: ${visibleTexts(ready)}", tapText(ready, "Front Camera"))
        (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView).performItemClick(null, 1, 1L)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("shown: ${visibleTexts(ready)}", "Back Camera" in visibleTexts(ready))
    }

    /**
     * Without the speaker-configuration flag (taken off the network on the stand-in) the ready screen lists the
     * phone's cameras too, the front one mirrored; the back one picked is unmirrored, and the room keeps the pick.
     */
    @Test
    fun readyScreenWithoutTheFlagListsThePhonesCamerasAndKeepsThePick() {
        onServer { state -> state.getAsJsonArray("networks")[0].asJsonObject.getAsJsonArray("feature_flags").remove(JsonPrimitive(FLAG)) }
        addBackCamera()
        val (activity, ready) = openReadyScreen()
        fun mirrored() = ready.findViewById<View>(R.id.live_mirror_checkbox).findViewById<View>(R.id.checkbox_mark).isShown
        assertTrue(mirrored())
        pickBackCamera(ready)
        assertFalse(mirrored())

        ready.find(EditText::class.java)!!.setText("Seed swap live")
        assertTrue(tapText(ready, "Go live now"))
        app.idleUntil { !FullScreenContainerDialog.isShowing() && activity.broadcastFragment?.meetingSession != null }
        val broadcast = activity.broadcastFragment!!.liveBroadcast
        assertEquals(MediaDeviceType.VIDEO_BACK_CAMERA, broadcast.selectedCamera?.type)
        assertEquals(MediaDeviceType.VIDEO_BACK_CAMERA, activity.broadcastFragment!!.cameraCaptureSource.device?.type)
        assertFalse(broadcast.isCameraMirrored)
    }

    /**
     * The host's messages go to the room's chat, the new live space's conversation. On the
     * phone's screen the footer gives the comment field (its center column) at least half of its
     * width, empty and with a comment longer than the row, and Send stays inside the footer. A tap on the chat list hides it; sending shows it again.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun hostChatsInTheRoom() {
        val activity = goLive()
        val liveSpaceId = storedLiveSpace()!!.get("id").asLong
        val root = activity.window.decorView
        // A tap on the empty chat list hides the chat panel (the list's click handler, BroadcastFragmentConsumer 1); sending shows it again.
        val list = activity.broadcastFragment!!.recycler.recycler
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) list.dispatchTouchEvent(MotionEvent.obtain(0, 50, action, list.width / 2f, 0f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("the chat still shows", list.isShown)
        val field = viewsOf<EditText>(root).single { it.isShown }
        val column = generateSequence(field as View) { it.parent as? View }.first { it.id == R.id.center_component_container }
        val footer = column.parent as View
        val send = viewsOf<TextView>(column).single { it.text.toString() == "Send" }
        fun right(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[0] + view.width
        val message = "Welcome to the seed swap: bring your spare seeds and take some new ones home"
        for (text in listOf("", message)) {
            field.setText(text)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("comment column ${column.width} of ${footer.width}", column.width * 2 >= footer.width)
            assertTrue("Send ends at ${right(send)}, the footer at ${right(footer)}", right(send) <= right(footer))
        }
        assertTrue(tapText(root, "Send"))
        fun sent() = app.server.snapshot().getAsJsonArray("messages").map { it.asJsonObject }.filter { it.get("conversation_id").asLong == liveSpaceId }
        app.idleUntil { sent().isNotEmpty() }
        assertEquals(listOf(message), sent().map { it.get("text").asString })
        // The message shows in the room's chat, below the header's buttons.
        app.idleUntil { list.isShown && viewsOf<TextView>(root).any { it.text.toString() == message } }
        assertTrue("the chat is hidden", list.isShown)
        val row = viewsOf<TextView>(root).single { it.text.toString() == message }
        assertTrue("the message is hidden", row.getGlobalVisibleRect(android.graphics.Rect()))
    }

    /**
     * Once Ben and Cleo watch, the room and its participants count three, and "Invite speakers" lists them
     * (CallbackDispatcher 12); the host invites Ben on stage (InviteSpeakerAction 0), then withdraws the invite from
     * his row in the participants (ParticipantAction 5, then 2).
     */
    @Test
    fun inviteSpeakersListsTheViewers() {
        val activity = goLive()
        val liveSpaceId = storedLiveSpace()!!.get("id").asLong
        app.otherDevice("live_spaces/$liveSpaceId/join", "seed-token-ben", """{"role": "viewer"}""")
        app.otherDevice("live_spaces/$liveSpaceId/join", "seed-token-cleo", """{"role": "viewer"}""")
        val root = activity.window.decorView
        assertTrue("shown: ${visibleTexts(root)}", tapExactly(root, "1")) // the participants button
        app.idleUntil { "3 people here" in app.frontTexts() && "3" in visibleTexts(root) }
        assertTrue("shown: ${app.describe()}", "3 people here" in app.frontTexts())
        assertTrue("the room's button: ${visibleTexts(root)}", "3" in visibleTexts(root))
        assertTrue(tapText(app.front()!!.requireView(), "Invite speakers"))
        app.idleUntil { app.front() is InviteSpeakerFragment && "Cleo Reed" in app.frontTexts() }
        assertTrue("shown: ${app.describe()}", app.frontTexts().containsAll(listOf("Ben Fern", "Cleo Reed")))
        // The rows read dark on the screen's white body.
        assertEquals(app.front()!!.requireContext().getColor(R.color.text_primary),
            viewsOf<TextView>(app.front()!!.requireView()).single { it.text.toString() == "Ben Fern" }.currentTextColor)

        assertTrue(tapText(app.front()!!.requireView(), "Ben Fern"))
        assertTrue("shown: ${app.describe()}", tapExactly(app.front()!!.requireView(), "Invite"))
        app.idleUntil { roleOf(102, liveSpaceId) == "invitee" && app.front() !is InviteSpeakerFragment }
        assertEquals("invitee", roleOf(102, liveSpaceId))
        assertEquals("viewer", roleOf(103, liveSpaceId)) // only the picked row is invited
        app.idleUntil { "Ben Fern" in app.frontTexts() }
        assertTrue("shown: ${app.describe()}", tapText(app.front()!!.requireView(), "Ben Fern"))
        app.idleUntil { shownSmallDialog() != null }
        assertTrue("shown: ${shownSmallDialog()?.shownTexts}", tapText(shownSmallDialog()!!.dialog!!.window!!.decorView, "Withdraw invite"))
        app.idleUntil { shownSmallDialog()?.shownTexts?.contains("Withdraw the invite to Ben?") == true }
        assertTrue("shown: ${shownSmallDialog()?.shownTexts}", tapText(shownSmallDialog()!!.dialog!!.window!!.decorView, "Yes"))
        app.idleUntil { roleOf(102, liveSpaceId) == "viewer" }
        assertEquals("viewer", roleOf(102, liveSpaceId))
    }

    /** With nobody watching, "Invite speakers" says so. */
    @Test
    fun inviteSpeakersWithNobodyWatchingSaysSo() {
        val root = goLive().window.decorView
        assertTrue(tapExactly(root, "1"))
        app.idleUntil { "1 people here" in app.frontTexts() }
        assertTrue(tapText(app.front()!!.requireView(), "Invite speakers"))
        app.idleUntil { shownSmallDialog() != null }
        assertEquals(listOf("No viewers yet", "Speakers are invited from the people watching. Invite someone once they join the livestream.", "OK"),
            shownSmallDialog()?.shownTexts)
    }

    /**
     * Ada watches Ben's stream; Ben invites her, the room asks her, "Get ready" opens the invitee's screen,
     * and "Join as speaker" puts her on stage; "Speaking" → Yes returns her to the audience: the room
     * joins her viewer's session and shows the viewer's controls.
     */
    @Test
    fun invitedViewerGetsReadyAndJoinsAsSpeaker() {
        val room = app.openLiveRoom("https://syrino.app/spaces/1/live_spaces/90000")
        app.idleUntil { roleOf(101, 90000) == "viewer" }
        app.settle() // the room listens on the stream's channel

        app.otherDevice("live_spaces/90000/invitations", "seed-token-ben", """{"member_ids": [101]}""")
        app.idleUntil { shownSmallDialog() != null }
        val ask = shownSmallDialog()
        assertNotNull("no invite", ask)
        assertEquals(listOf("Speak with Ben Fern?", "You have been invited to speak.", "No thanks", "Get ready"), ask!!.shownTexts)
        assertEquals("invitee", roleOf(101, 90000))
        assertTrue(tapText(ask.dialog!!.window!!.decorView, "Get ready"))
        app.idleUntil { FullScreenContainerDialog.getInstance()?.currentFragment is ReadyToGoInviteeFragment }
        val ready = FullScreenContainerDialog.getInstance()!!.currentFragment!!.requireView()
        assertTrue("shown: ${visibleTexts(ready)}", tapText(ready, "Join as speaker"))
        app.idleUntil { roleOf(101, 90000) == "speaker" && !FullScreenContainerDialog.isShowing() }
        assertEquals("speaker", roleOf(101, 90000))
        assertTrue(room.broadcastFragment!!.liveBroadcast.isSpeaker)

        val root = room.window.decorView
        app.idleUntil { "Speaking" in visibleTexts(root) }
        assertTrue("shown: ${visibleTexts(root)}", tapText(root, "Speaking"))
        app.idleUntil { shownSmallDialog() != null }
        val onStage = room.broadcastFragment!!.meetingSession
        assertTrue("shown: ${shownSmallDialog()?.shownTexts}", tapText(shownSmallDialog()!!.dialog!!.window!!.decorView, "Yes"))
        app.idleUntil { roleOf(101, 90000) == "viewer" && room.broadcastFragment!!.meetingSession !== onStage }
        assertEquals("viewer", roleOf(101, 90000))
        assertTrue("shown: ${visibleTexts(root)}", "Leave" in visibleTexts(root) && "Speaking" !in visibleTexts(root))
    }

    /** Ada reopens her stream from its link and goes live again: she rejoins it as host, no second stream. */
    @Test
    fun hostRejoinsHerTransmittingStream() {
        val (activity, ready) = openReadyScreen("https://syrino.app/spaces/1/live_spaces/90001")
        assertTrue(tapText(ready, "Go live now"))
        app.idleUntil { !FullScreenContainerDialog.isShowing() && activity.broadcastFragment?.meetingSession != null }
        assertEquals(2, app.server.snapshot().getAsJsonArray("live_spaces").size())
        assertEquals("host", roleOf(101, 90001))
        assertEquals(90001L, activity.broadcastFragment!!.liveBroadcast.liveSpace.id)
        assertTrue("shown: ${visibleTexts(activity.window.decorView)}", "End livestream" in visibleTexts(activity.window.decorView))
    }

    /** More › Event settings shows the room's settings in front of it; "Mirror my camera" mirrors the broadcast's camera. */
    @Test
    fun roomSettingsShowInFrontAndMirrorTheCamera() {
        val activity = goLive()
        assertTrue("shown: ${visibleTexts(activity.window.decorView)}", tapText(activity.window.decorView, "More"))
        app.idleUntil { shownSmallDialog() != null }
        assertTrue("shown: ${shownSmallDialog()?.shownTexts}", tapText(shownSmallDialog()!!.dialog!!.window!!.decorView, "Event settings"))
        app.idleUntil { FullScreenContainerDialog.getInstance()?.currentFragment is LiveBroadcastSettingsFragment }
        assertTrue("shown: ${app.describe()}", FullScreenContainerDialog.getInstance()?.currentFragment is LiveBroadcastSettingsFragment)
        val front = FullScreenContainerDialog.getInstance()!!.dialog!!.window!!.decorView
        assertTrue("shown: ${visibleTexts(front)}", visibleTexts(front).containsAll(listOf("Mirror my camera", "Voice focus", "Blur my background")))
        val broadcast = activity.broadcastFragment!!.liveBroadcast
        assertFalse(broadcast.isCameraMirrored) // switched off on the get-ready screen
        val title = viewsOf<TextView>(front).single { it.text.toString() == "Mirror my camera" }
        viewsOf<android.widget.Switch>(title.parent as View).single().performClick()
        assertTrue(broadcast.isCameraMirrored)
    }
}
