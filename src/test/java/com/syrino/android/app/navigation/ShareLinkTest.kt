package com.syrino.android.app.navigation

import com.syrino.android.TestApp
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A share link opens the share sheet with the member's referral link (DispatchConsumer 14). */
@RunWith(RobolectricTestRunner::class)
class ShareLinkTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    @Test
    fun aShareLinkOpensTheShareSheetWithTheReferralLink() {
        val activity = app.launchWith("https://syrino.app/spaces/1/spaces/11/share")

        val send = app.nextShared(activity)
        assertEquals(Intent.ACTION_SEND, send?.action)
        // The stand-in's referral link for space 11, made for Ada (member 101).
        assertEquals("https://syrino.app/invite/11?referrer=101", send?.getStringExtra(Intent.EXTRA_TEXT))
    }
}
