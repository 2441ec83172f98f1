/*
 * Checks deep-link parsing and dispatch through DeepLinkManager without launching an activity.
 * createContext turns a URL into a context that holds the path's ids and the split-out query
 * parameters. handleLink either keeps a link that needs a session or reports a link that matches
 * no path. The manager is called as a shared object, so its deferred link and state outlive a
 * single test.
 */
package com.syrino.android.app.navigation

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.data.constants.DeepLinkState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Deep links through DeepLinkManager and DeepLinkRouter's @MNDeepLink paths. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkRoutingTest {

    @After
    fun reset() {
        // Without this, the link kept by spaceLinkWaitsForASession would still be waiting, with
        // the state still BUSY_DEFERRED, in whichever test runs next.
        DeepLinkManager.clearDeferredLink()
        DeepLinkManager.setState(DeepLinkState.READY)
    }

    @Test
    fun spaceLinkFindsTheSpaceHandlerWithItsIds() {
        // The path's numbers fill the context's ids in order, so 1 is the network and 11 the
        // space; both query parameters are kept apart from the path.
        val context = DeepLinkManager.createContext("https://syrino.app/spaces/1/spaces/11?invite_token=abc&ref=x", null, false)
        assertNotNull(context)
        // Narrows context to non-null for the assertions below, because JUnit's assertNotNull does
        // not smart-cast.
        context!!
        assertEquals(1L, context.networkId)
        assertEquals(11L, context.spaceId)
        assertEquals("abc", context.inviteTokenParamOrNull)
        // The invite token is never handed on to web pages.
        assertEquals(mapOf("ref" to "x"), context.webSafeQueryParams)
        // This is why handleLink keeps, rather than opens, the space link in the next test.
        assertTrue(context.requiresUserSession())

        // Literal segments win over fields: "members/current_user" is not "members/{user_id}".
        val current = DeepLinkManager.createContext("syrino://spaces/1/members/current_user", null, false)
        // No numeric segment supplies the user here, so userId is -1; the numeric path below gives
        // 101.
        assertEquals(-1L, current!!.userId)
        val member = DeepLinkManager.createContext("syrino://spaces/1/members/101", null, false)
        assertEquals(101L, member!!.userId)
    }

    @Test
    fun spaceLinkWaitsForASession() {
        // Nobody is signed in: the link is kept, not opened.
        assertTrue(DeepLinkManager.handleLink("syrino://spaces/1/spaces/11", false))
        // A true result means the link was taken, not opened. The manager now reports itself
        // blocked and keeps the parsed context, still holding space 11.
        assertTrue(DeepLinkManager.isBlocked())
        assertEquals(DeepLinkState.BUSY_DEFERRED, DeepLinkManager.getState())
        assertEquals(11L, DeepLinkManager.deepLinkContext!!.spaceId)
    }

    @Test
    fun unknownLinkIsReportedNotThrown() {
        var result: DeepLinkResult? = null
        // The outcome reaches the consumer. handleLink returns false rather than throwing, and the
        // manager is not left blocked.
        val handled = DeepLinkManager.handleLink("syrino://spaces/1/no/such/screen", true, MNConsumer<DeepLinkResult> { result = it })
        assertFalse(handled)
        assertNotNull(result)
        assertSame(DeepLinkResult.Status.NOT_FOUND, result!!.status)
        assertFalse(result!!.isSuccess)
        assertFalse(DeepLinkManager.isBlocked())
    }
}
