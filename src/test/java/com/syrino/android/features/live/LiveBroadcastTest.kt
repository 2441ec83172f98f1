package com.syrino.android.features.live

import androidx.fragment.app.FragmentActivity
import app.actions.NavigationAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.Serializable

/** The creator's get-ready screen shows, and going live creates the live space on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class LiveBroadcastTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
        signInAda()
    }

    @After
    fun stop() {
        server.stop()
        Config.setServerUrl(null)
    }

    /** A screen answer nobody waits for, Serializable like the app's callback objects. */
    private object NoAnswer : MNConsumer<Any?>, Serializable {
        override fun acceptThrows(value: Any?) {}
    }

    @Test
    fun getReadyThenGoLiveCreatesTheLiveSpace() {
        val broadcast = LiveBroadcast.forCreator(Network.current())
        broadcast.setTitle("Seed swap live")

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The screen keeps its callbacks as Serializable arguments; the app hands it Serializable
        // callback objects (NavigationAction(13) is its no-op dismiss), so the test does the same.
        val screen = ReadyToGoCreatorFragment.create(broadcast, NavigationAction(13), NoAnswer, NoAnswer)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        assertNotNull("the get-ready screen has a view", screen.view)

        var joined: ChimeMeetingData? = null
        var failed: CommandError? = null
        broadcast.createAndJoin(null, MNConsumer { joined = it }, MNConsumer { failed = it })
        idleUntil { joined != null || failed != null }

        assertEquals(null, failed)
        val meeting = joined!!
        assertTrue(broadcast.isCreator)
        assertEquals(meeting.liveSpaceId, broadcast.liveSpace.id)
        assertTrue(broadcast.liveSpace.isTransmitting())
        val stored = server.snapshot().getAsJsonArray("live_spaces").map { it.asJsonObject }
            .single { it.get("id").asLong == meeting.liveSpaceId }
        assertEquals("Seed swap live", stored.get("name").asString)
        assertEquals(101L, stored.get("creator_id").asLong)
        val host = server.snapshot().getAsJsonArray("live_attendees").map { it.asJsonObject }
            .single { it.get("live_space_id").asLong == meeting.liveSpaceId }
        assertEquals("host", host.get("role").asString)
        assertEquals(host.get("attendee_id").asString, broadcast.attendeeId)
    }
}
