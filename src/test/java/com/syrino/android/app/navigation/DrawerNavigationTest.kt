package com.syrino.android.app.navigation

import android.view.View
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.fragments.LegacyConversationListFragment
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.webui.WebUiLauncher
import com.syrino.android.tapCompose
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The drawer opens from the landing page's title icon and from the Chat tab's; its rows (a space,
 * a collection, the network's feed and events, a custom link) bring their destination in front
 * and close it, and it opens again afterwards.
 */
@RunWith(RobolectricTestRunner::class)
class DrawerNavigationTest {
    // The network's custom links come with its data; the seed's network has none, so one is added.
    private val app = TestApp { seed ->
        seed.getAsJsonArray("networks")[0].asJsonObject.add("custom_links", JsonArray().apply {
            add(JsonObject().apply { addProperty("id", 1); addProperty("title", "Seed Catalog"); addProperty("url", "https://seeds.example.com/catalog") })
        })
    }
    private lateinit var activity: MainActivity
    private lateinit var root: View

    @After
    fun stop() = app.stop()

    private fun drawerOpen() = activity.supportFragmentManager.findFragmentByTag("NavigationDrawer")?.let { it.isAdded && !it.isHidden } == true

    private fun container() = FragmentNavigator.mainFragment?.mainContainer

    /** Launches as Ada and waits for the landing page. */
    private fun launch() {
        root = app.launchToLanding()
        activity = com.syrino.android.contexts.MBApplication.mainActivity
    }

    /** Opens the drawer with the menu icon of the title in front. */
    private fun openDrawer() {
        app.openDrawer(root)
        assertTrue("drawer: ${visibleTexts(root)}", drawerOpen() && "Getting Started" in visibleTexts(root))
    }

    /** Taps the drawer's row [text] and waits until the drawer has closed. */
    private fun tapRow(text: String) {
        assertTrue("no row $text in ${visibleTexts(root)}", tapCompose(root, text))
        app.idleUntil { !drawerOpen() }
        app.settle()
    }

    @Test
    fun landingIconOpensTheDrawerAndASpaceRowOpensTheSpace() {
        launch()
        openDrawer()
        assertTrue(visibleTexts(root).containsAll(listOf("Garden Growers", "Deep Dives", "Seed Swap", "Feed", "Events")))

        tapRow("Seed Swap")
        assertEquals(12L, (container()?.currentChildFragment as? SolmeBexFragment)?.currentSpaceId)

        // The drawer opens again from the space's own title.
        openDrawer()
        tapRow("Deep Dives")
        assertTrue(app.describe(), container()?.currentChildFragment is SolmeBexCollectionFragment)
        assertTrue(FragmentNavigator.isMainFragmentShowing())
    }

    /** The Feed row shows the network's feed again after Home (the container keeps one feed screen). */
    @Test
    fun feedRowShowsTheFeedAgainAfterHome() {
        launch()
        openDrawer()
        tapRow("Feed")
        root.findViewById<View>(R.id.tab_home).performClick()
        app.idleUntil { container()?.currentChildFragment is SolmeBexCollectionFragment }
        openDrawer()
        tapRow("Feed")

        val feed = container()!!.globalFeed
        app.idleUntil { feed.view?.isShown == true && feed.feedComponent.cards.isNotEmpty() }
        assertTrue("${feed.view?.isShown} ${feed.feedComponent.cards.map { it.postId }} ${app.describe()}",
            container()!!.currentChildFragment === feed && feed.view?.isShown == true && feed.feedComponent.cards.any { it.postId == 204L })
    }

    /** The Events row shows the network's feed with its event only. */
    @Test
    fun eventsRowListsTheEventsOnly() {
        launch()
        openDrawer()
        tapRow("Events")
        val feed = container()!!.globalFeed
        app.idleUntil { feed.feedComponent.cards.isNotEmpty() }
        app.settle()
        assertEquals(app.describe(), listOf(204L), feed.feedComponent.cards.map { it.postId })
    }

    /** Rows tapped in the drawer opened over the Chat tab bring their destination in front of the chat list. */
    @Test
    fun rowsOpenedFromTheChatTabComeInFront() {
        launch()
        root.findViewById<View>(R.id.tab_chat).performClick()
        app.idleUntil { app.front() is LegacyConversationListFragment }

        openDrawer()
        tapRow("Events")
        assertTrue(app.describe(), FragmentNavigator.isMainFragmentShowing())
        assertTrue(container()!!.currentChildFragment === container()!!.globalFeed)

        root.findViewById<View>(R.id.tab_chat).performClick()
        app.idleUntil { app.front() is LegacyConversationListFragment }
        openDrawer()
        tapRow("Deep Dives")
        assertTrue(app.describe(), FragmentNavigator.isMainFragmentShowing())
        assertTrue(container()!!.currentChildFragment is SolmeBexCollectionFragment)
    }

    /** Back with the drawer open closes it and leaves the screen under it in front. */
    @Test
    fun backClosesTheDrawer() {
        launch()
        openDrawer()
        activity.onBackPressed()
        assertFalse(drawerOpen())
        assertTrue(app.describe(), FragmentNavigator.isMainFragmentShowing())
    }

    /** A custom link row opens the link (SwitchConsumer 0) and closes the drawer, which opens again. */
    @Test
    fun customLinkRowOpensItsLink() {
        launch()
        openDrawer()
        tapRow("Seed Catalog")
        assertEquals("https://seeds.example.com/catalog", WebUiLauncher.lastOpenedUrl)
        assertFalse(drawerOpen())

        openDrawer()
        assertTrue(drawerOpen())
    }
}
