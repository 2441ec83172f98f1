package com.syrino.android.features.live

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.actions.NavigationAction
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.models.User
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.services.LiveNotificationService
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import com.syrino.android.features.settings.await
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.Serializable

/** Ada streams; Ben watches the room and leaves it, and, asked on stage, gets ready and joins as a speaker. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        val seed = JsonParser.parseString(File("stubs/com/syrino/server/seed.json").readText()).asJsonObject
        seed.getAsJsonArray("credentials").add(JsonObject().apply {
            addProperty("user_id", 102)
            addProperty("email", "ben@example.com")
            addProperty("password", "seedswap1")
        })
        server = StandInServer.start(seed.toString(), 0)
        Config.setServerUrl(server.url)
        signInAda()
    }

    @After
    fun stop() {
        server.stop()
        Config.setServerUrl(null)
    }

    /** Where Ben's "Join as speaker" answer lands (the screen keeps its callbacks as Serializable arguments). */
    private object Joined : MNConsumer<ChimeMeetingData>, Serializable {
        var meeting: ChimeMeetingData? = null
        override fun acceptThrows(value: ChimeMeetingData) { meeting = value }
    }

    private fun roleOf(memberId: Long, liveSpaceId: Long): String? =
        server.snapshot().getAsJsonArray("live_attendees").map { it.asJsonObject }
            .firstOrNull { it.get("live_space_id").asLong == liveSpaceId && it.get("id").asLong == memberId }
            ?.get("role")?.asString

    /** Ada goes live; answers the live space's id. */
    private fun adaGoesLive(): Long {
        val broadcast = LiveBroadcast.forCreator(Network.current())
        broadcast.setTitle("Seed swap live")
        return (await { ok, error -> broadcast.createAndJoin(null, ok, error) } as ChimeMeetingData).liveSpaceId
    }

    /** Ben is the app's member from now on. */
    private fun signInBen() {
        val ben = await { ok, error -> NetworkPresenter.createUserToken(null, 1L, "ben@example.com", "seedswap1", ok, error) } as UserTokenData
        AppSession.updateUserToken(ben.userId, ben.tokenString)
        AppSession.currentUser = User.from(await { ok, error -> NetworkPresenter.getUser(null, 0L, ben.tokenString, ok, error) } as UserData)
    }

    private fun liveSpace(id: Long) = await { ok, error -> LiveSpace.forceFetch(null, id, ok, error) } as LiveSpace

    @Test
    fun viewerJoinsTheRoomThenLeaves() {
        val liveSpaceId = adaGoesLive()
        signInBen()

        // The room opens as the app opens it for a viewer: LiveBroadcastActivity with the broadcast.
        val broadcast = LiveBroadcast.forLiveSpace(liveSpace(liveSpaceId), Network.current(), LiveBroadcastRole.VIEWER)
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveBroadcastActivity::class.java)
            .putExtra(LiveBroadcastActivity.EXTRA_BROADCAST, broadcast)
        // Robolectric does not run services: binding answers the service's own binder, as the device would.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, LiveNotificationService::class.java),
            Robolectric.setupService(LiveNotificationService::class.java).onBind(null))
        val controller = Robolectric.buildActivity(LiveBroadcastActivity::class.java, intent).setup()
        val activity = controller.get()
        idleUntil { roleOf(102L, liveSpaceId) == "viewer" && shadowOf(activity).peekNextStartedService() != null }
        assertEquals("viewer", roleOf(102L, liveSpaceId))

        // While in the room the live notification service runs.
        val started = shadowOf(activity).nextStartedService
        assertNotNull("no service started", started)
        assertEquals(LiveNotificationService::class.java.name, started.component?.className)
        assertEquals(liveSpaceId, started.getLongExtra("live_id", 0L))

        // "Leave" closes the room and Ben leaves the live space.
        val texts = visibleTexts(activity.window.decorView)
        assertTrue("shown: $texts", "Leave" in texts)
        assertTrue(com.syrino.android.features.chat.tapText(activity.window.decorView, "Leave"))
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        idleUntil { roleOf(102L, liveSpaceId) == null }
        assertNull(roleOf(102L, liveSpaceId))
        assertEquals(LiveNotificationService::class.java.name, shadowOf(activity).nextStoppedService?.component?.className)
    }

    @Test
    fun inviteeGetsReadyAndJoinsAsSpeaker() {
        val liveSpaceId = adaGoesLive()
        signInBen()
        await { ok, error -> NetworkPresenter.joinLiveSpace(null, liveSpaceId, "viewer", ok, error) }
        signInAda()
        await { ok, _ -> NetworkPresenter.inviteLiveSpeakers(null, liveSpaceId, listOf(102L), com.syrino.android.app.callbacks.MNAction { ok.accept(null) }, MNConsumer { throw AssertionError(it.message) }) }
        assertEquals("invitee", roleOf(102L, liveSpaceId))
        signInBen()

        val broadcast = LiveBroadcast.forLiveSpace(liveSpace(liveSpaceId), Network.current(), LiveBroadcastRole.INVITEE)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Joined.meeting = null
        val screen = ReadyToGoInviteeFragment.create(broadcast, NavigationAction(13), Joined, MNConsumerNoop)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val texts = visibleTexts(screen.requireView())
        assertTrue("shown: $texts", "Ready to go?" in texts)
        assertTrue("shown: $texts", "Join as speaker" in texts)

        assertTrue(com.syrino.android.features.chat.tapText(screen.requireView(), "Join as speaker"))
        idleUntil { Joined.meeting != null }
        assertEquals(liveSpaceId, Joined.meeting!!.liveSpaceId)
        assertEquals("speaker", roleOf(102L, liveSpaceId))
        assertTrue(broadcast.isSpeaker)
    }

    private object MNConsumerNoop : MNConsumer<com.syrino.android.app.network.CommandError>, Serializable {
        override fun acceptThrows(value: com.syrino.android.app.network.CommandError) { throw AssertionError(value.message) }
    }
}
