/*
 * Checks inviting by e-mail from a space's invite screen: the test moves to the e-mail form and
 * submits twice, reading the server's invitations array after each try. A list mixing a good
 * address and a malformed one must show a toast naming the bad entry and store nothing, so one bad
 * entry blocks the whole batch. The lone good address is then stored once with space 11 and
 * inviter 101.
 */
package com.syrino.android.features.invite

import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.invite.screens.InviteByEmailFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.profile.clickText
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.models.utils.ToastUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Inviting by e-mail from a space's invite screen (its member directory's invite button): a malformed address is refused, good ones are sent. */
@RunWith(RobolectricTestRunner::class)
class InviteByEmailTest {
    private val app = TestApp()
    /**
     * A getter, so each use reads app.server anew.
     */
    private val server get() = app.server

    @After
    fun stopServer() = app.stop()

    /**
     * Takes a fresh snapshot on every call, so polls see invitations stored after a click.
     */
    private fun invitations() = server.snapshot().getAsJsonArray("invitations").map { it.asJsonObject }

    @Test
    fun aMalformedAddressIsRefusedAndAGoodOneIsInvited() {
        app.openSpaceInvite()
        // This idleUntil is the settings package's helper, not the TestApp method.
        idleUntil { app.front() is InviteFragment && "Invite by email" in app.frontTexts() }
        val invite = app.front() as InviteFragment

        clickText(invite.requireView(), "Invite by email")
        idleUntil { FragmentNavigator.currentFragment is InviteByEmailFragment }
        val byEmail = FragmentNavigator.currentFragment as InviteByEmailFragment
        // The form carries space 11, which the stored invitation must repeat.
        assertEquals(11L, byEmail.spaceId)

        byEmail.emailsField.setText("zoe@example.com, not-an-address")
        clickText(byEmail.requireView(), "Send invites")
        idleUntil { ToastUtil.currentText.isNotEmpty() }
        assertEquals("not-an-address is not a valid email address.", ToastUtil.currentText)
        // Nothing may be stored, not even the valid address from the same batch.
        assertTrue("sent anyway: ${invitations()}", invitations().isEmpty())

        byEmail.emailsField.setText("zoe@example.com")
        clickText(byEmail.requireView(), "Send invites")
        idleUntil { invitations().isNotEmpty() }
        // single() also fails if the second send stored more than one row.
        val sent = invitations().single()
        assertEquals("zoe@example.com", sent.get("email").asString)
        assertEquals(11L, sent.get("space_id").asLong)
        assertEquals(101L, sent.get("inviter_id").asLong)
    }
}
