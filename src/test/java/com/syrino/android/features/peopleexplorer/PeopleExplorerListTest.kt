package com.syrino.android.features.peopleexplorer

import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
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

/** The people explorer lists the network's members in the server's order (by name). */
@RunWith(RobolectricTestRunner::class)
class PeopleExplorerListTest {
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
    fun explorerListsTheNetworksMembersByName() {
        signInAda()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val explorer = PeopleExplorerListFragment.create()
        FragmentNavigator.showFragment(explorer)

        val names = listOf("Ada Moss", "Ben Fern", "Cleo Reed", "Dev Oak")
        var texts = emptyList<String>()
        idleUntil { texts = explorer.view?.let(::visibleTexts).orEmpty(); names.all { n -> texts.any { n in it } } }
        assertEquals("shown: $texts", names, names.sortedBy { n -> texts.indexOfFirst { n in it } }.takeIf { names.all { n -> texts.any { n in it } } })
    }
}
