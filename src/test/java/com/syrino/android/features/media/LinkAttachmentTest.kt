package com.syrino.android.features.media

import android.content.Intent
import android.widget.TextView
import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.viewsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * A post's embedded links show under it; tapping the external one opens it in the browser (the
 * read is recorded on the stand-in), tapping the space link opens that space in the app.
 */
@RunWith(RobolectricTestRunner::class)
class LinkAttachmentTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    private fun reads() = app.server.snapshot().getAsJsonArray("embedded_link_reads")?.map { it.asJsonObject.get("link_id").asLong }.orEmpty()

    @Test
    fun tappingAPostsLinksOpensTheirTargets() {
        val activity = app.launchWith("https://syrino.app/spaces/1/posts/202")
        val links = { (FragmentNavigator.currentFragment as? PostDetailFragment)?.attachmentComponents.orEmpty().filterIsInstance<LinkAttachmentComponent<*, *>>() }
        app.idleUntil { links().size == 2 }
        val external = links().filterIsInstance<ExternalLinkAttachmentDefaultComponent>().singleOrNull() ?: throw AssertionError("links: ${links()} " + app.describe())
        val space = links().filterIsInstance<SpaceLinkAttachmentDefaultComponent>().single()
        val texts = viewsOf<TextView>(external.rootView).map { it.text.toString() }
        assertTrue("shown: $texts", "How to grow tomatoes" in texts)

        // The external link: the browser is asked to open it, and the read is recorded.
        external.rootView.performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertNotNull("nothing started", browser)
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.rhs.org.uk/vegetables/tomatoes/grow-your-own", browser.dataString)
        app.idleUntil { 5101L in reads() }
        assertTrue("reads: ${reads()}", 5101L in reads())

        // The space link: the app itself is asked to open it, which shows the Seed Swap space.
        space.rootView.performClick()
        val own = shadowOf(activity).nextStartedActivity
        assertNotNull("nothing started", own)
        assertEquals(activity.packageName, own.`package`)
        assertEquals("https://syrino.com/spaces/1/spaces/12", own.dataString)
        ReflectionHelpers.callInstanceMethod<Any>(activity, "onNewIntent", ClassParameter.from(Intent::class.java, own))
        val shown = { FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? SolmeBexFragment }
        app.idleUntil { shown()?.currentSpaceId == 12L }
        assertEquals(12L, shown()?.currentSpaceId)
        app.idleUntil { 5102L in reads() }
        assertTrue("reads: ${reads()}", 5102L in reads())
    }
}
