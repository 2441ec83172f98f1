package com.syrino.android.features.peopleexplorer

import com.syrino.android.TestApp
import com.syrino.android.fragmentsOf
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import com.syrino.android.tapTitle
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A space's member directory's Explore tab lists the network's members in the server's order (by name). */
@RunWith(RobolectricTestRunner::class)
class PeopleExplorerListTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    @Test
    fun explorerListsTheNetworksMembersByName() {
        val activity = app.openSpaceMembers()
        tapTitle(activity.window.decorView, "Explore")
        val explorer = { fragmentsOf<PeopleExplorerListFragment>(activity).firstOrNull() }

        val names = listOf("Ada Moss", "Ben Fern", "Cleo Reed", "Dev Oak")
        var texts = emptyList<String>()
        app.idleUntil { texts = explorer()?.view?.let(::visibleTexts).orEmpty(); names.all { n -> texts.any { n in it } } }
        assertEquals("shown: $texts ${app.describe()}", names, names.sortedBy { n -> texts.indexOfFirst { n in it } }.takeIf { names.all { n -> texts.any { n in it } } })
    }
}
