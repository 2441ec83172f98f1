package com.syrino.android.features.members

import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment.ListType
import com.syrino.android.features.profile.clickText
import com.syrino.android.features.settings.await
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The members one follows (a general member list), in the order followed; a tap opens that member's profile. */
@RunWith(RobolectricTestRunner::class)
class FollowingListTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        // The screens and notices opened here stay with the app: closed for the next test.
        com.syrino.android.models.utils.ToastUtil.dismiss()
        com.syrino.android.ui.dialogs.FullScreenContainerDialog.getInstance()?.enableDismiss(true)
        com.syrino.android.ui.dialogs.FullScreenContainerDialog.dismissIfShowing()
        server.stop()
        Config.setServerUrl(null)
    }

    @Test
    fun followedMembersShowInFollowOrderAndOpenTheirProfile() {
        signInAda()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        await { ok, error -> NetworkPresenter.followUser(null, 104L, { ok.accept(Unit) }, error) }
        await { ok, error -> NetworkPresenter.followUser(null, 103L, { ok.accept(Unit) }, error) }

        // What Ada's profile opens from its "following" count.
        val list = GeneralMembersListFragment.forAssociation(101L, "Following", ListType.FOLLOWED)
        FragmentNavigator.showFragment(list)
        var texts = emptyList<String>()
        idleUntil { texts = list.view?.let(::visibleTexts).orEmpty(); "Dev Oak" in texts && "Cleo Reed" in texts }
        assertTrue("shown: $texts", texts.indexOf("Dev Oak") in 0 until texts.indexOf("Cleo Reed"))
        assertTrue("shown: $texts", "Ben Fern" !in texts)

        clickText(list.requireView(), "Cleo Reed")
        idleUntil { FragmentNavigator.currentFragment !== list }
        val profile = FragmentNavigator.currentFragment as MBFragment
        assertEquals(103L, profile.arguments?.getSerializable("user_id"))
    }
}
