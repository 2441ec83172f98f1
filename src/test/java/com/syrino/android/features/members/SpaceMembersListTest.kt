package com.syrino.android.features.members

import androidx.fragment.app.FragmentActivity
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A space's member list shows the stand-in's members of that space, in the list's order. */
@RunWith(RobolectricTestRunner::class)
class SpaceMembersListTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        Config.setServerUrl(null)
    }

    @Test
    fun newestListShowsTheSpacesMembersLatestFirst() {
        signInAda()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SpaceMembersListFragment.newInstance(MemberListType.NEWEST, 11L, NonOwnableSpace.EMPTY))
            .commitNow()

        val names = listOf("Dev Oak", "Cleo Reed", "Ben Fern", "Ada Moss")
        var texts = emptyList<String>()
        idleUntil {
            texts = visibleTexts(activity.window.decorView)
            names.all { name -> texts.any { name in it } }
        }
        // Welcome (space 11) joined order, newest first: Dev, Cleo, Ben, Ada.
        val shown = names.sortedBy { name -> texts.indexOfFirst { name in it } }
        assertEquals("shown: $texts", names, shown)
    }
}
