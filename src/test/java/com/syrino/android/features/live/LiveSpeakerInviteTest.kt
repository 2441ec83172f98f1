package com.syrino.android.features.live

import androidx.fragment.app.FragmentActivity
import app.livebroadcast.InviteSpeakerAction
import app.livebroadcast.ParticipantAction
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.models.User
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.settings.await
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The host invites a viewer on stage from the invite screen, then takes them off it again. */
@RunWith(RobolectricTestRunner::class)
class LiveSpeakerInviteTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        // Ben (member 102) gets a password so that he can join the stream as a viewer.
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

    private fun roleOf(memberId: Long, liveSpaceId: Long): String? =
        server.snapshot().getAsJsonArray("live_attendees").map { it.asJsonObject }
            .firstOrNull { it.get("live_space_id").asLong == liveSpaceId && it.get("id").asLong == memberId }
            ?.get("role")?.asString

    private fun <T : MBFragment> show(activity: FragmentActivity, fragment: T): T {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun hostInvitesAViewerThenDemotesThem() {
        val broadcast = LiveBroadcast.forCreator(Network.current())
        broadcast.setTitle("Seed swap live")
        val meeting = await { ok, error -> broadcast.createAndJoin(null, ok, error) } as ChimeMeetingData
        val liveSpaceId = meeting.liveSpaceId

        // Ben joins as a viewer, then Ada is the session again.
        val ben = await { ok, error -> NetworkPresenter.createUserToken(null, 1L, "ben@example.com", "seedswap1", ok, error) } as UserTokenData
        AppSession.updateUserToken(ben.userId, ben.tokenString)
        // The app sends the current member's token, so Ben is made the current member (as signInAda does for Ada).
        AppSession.currentUser = User.from(await { ok, error -> NetworkPresenter.getUser(null, 0L, ben.tokenString, ok, error) } as UserData)
        await { ok, error -> NetworkPresenter.joinLiveSpace(null, liveSpaceId, "viewer", ok, error) }
        signInAda()
        assertEquals("viewer", roleOf(102L, liveSpaceId))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val invite = show(activity, InviteSpeakerFragment.create(broadcast.liveSpace))
        invite.adapter!!.forceRefresh()
        idleUntil { invite.attendeeList().size == 1 }
        val row = invite.attendeeList()[0]
        assertEquals(102L, row.attendeeId)

        // Picking Ben's row and pressing "Invite" makes him an invitee.
        row.isSelected = true
        invite.handleSelectAction(LiveAttendeeAvatar.create(row.attendeeData))
        InviteSpeakerAction(invite, 0).accept(ButtonGutterModel())
        idleUntil { roleOf(102L, liveSpaceId) == "invitee" }
        assertEquals("invitee", roleOf(102L, liveSpaceId))

        // From the participant menu the host takes him off the stage again.
        val participants = show(activity, LiveSpaceParticipantsFragment.create(broadcast))
        ParticipantAction(participants, LiveAttendeeAvatar.create(row.attendeeData), 3).run()
        idleUntil { roleOf(102L, liveSpaceId) == "viewer" }
        assertEquals("viewer", roleOf(102L, liveSpaceId))
    }
}
