package com.syrino.android.features.settings

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.syrino.android.TestApp
import com.syrino.android.features.settings.fragments.InviteFriendsFoundationFragment
import com.syrino.android.viewsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Settings → Invite, for a member allowed to invite: the invite screen shows the network's
 * invite link, and its Invite button opens the share sheet with that link.
 */
@RunWith(RobolectricTestRunner::class)
class InviteFriendsShareTest {
    private val app = TestApp { seed ->
        seed.getAsJsonArray("members").map { it.asJsonObject }
            .single { it.get("email").asString == "ada@example.com" }
            .addProperty("can_network_invite", true)
    }

    @After
    fun stop() = app.stop()

    /** Taps the last shown "Invite" text of the front screen (the button under any title). */
    private fun tapInvite() {
        var target: View? = viewsOf<TextView>(app.front()?.view).lastOrNull { it.isShown && it.text?.toString() == "Invite" }
        while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
        (target ?: throw AssertionError("no Invite button: ${app.describe()}")).performClick()
    }

    @Test
    fun theInviteButtonSharesTheNetworksInviteLink() {
        val activity = app.openSettings()
        app.idleUntil { "Invite" in app.frontTexts() }
        tapInvite()

        // The stand-in's referral link of network 1, made for Ada (member 101).
        val link = "https://syrino.app/invite/1?referrer=101"
        app.idleUntil { app.front() is InviteFriendsFoundationFragment && link in app.frontTexts() }
        assertTrue(app.describe(), link in app.frontTexts())
        tapInvite()

        val send = app.nextShared(activity)
        assertEquals(Intent.ACTION_SEND, send?.action)
        assertEquals(link, send?.getStringExtra(Intent.EXTRA_TEXT))
    }
}
