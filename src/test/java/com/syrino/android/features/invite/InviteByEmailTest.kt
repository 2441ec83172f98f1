package com.syrino.android.features.invite

import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.invite.screens.InviteByEmailFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.profile.clickText
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.android.models.utils.ToastUtil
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

/** Inviting by e-mail from the network's invite screen: a malformed address is refused, good ones are sent. */
@RunWith(RobolectricTestRunner::class)
class InviteByEmailTest {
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

    private fun invitations() = server.snapshot().getAsJsonArray("invitations").map { it.asJsonObject }

    @Test
    fun aMalformedAddressIsRefusedAndAGoodOneIsInvited() {
        signInAda()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val invite = InviteFragment.createForSpace(1L)
        FragmentNavigator.showFragment(invite)
        idleUntil { invite.view?.let(::visibleTexts).orEmpty().contains("Invite by email") }

        clickText(invite.requireView(), "Invite by email")
        idleUntil { FragmentNavigator.currentFragment is InviteByEmailFragment }
        val byEmail = FragmentNavigator.currentFragment as InviteByEmailFragment
        assertEquals(1L, byEmail.spaceId)

        byEmail.emailsField.setText("zoe@example.com, not-an-address")
        clickText(byEmail.requireView(), "Send invites")
        idleUntil { ToastUtil.currentText.isNotEmpty() }
        assertEquals("not-an-address is not a valid email address.", ToastUtil.currentText)
        assertTrue("sent anyway: ${invitations()}", invitations().isEmpty())

        byEmail.emailsField.setText("zoe@example.com")
        clickText(byEmail.requireView(), "Send invites")
        idleUntil { invitations().isNotEmpty() }
        val sent = invitations().single()
        assertEquals("zoe@example.com", sent.get("email").asString)
        assertEquals(1L, sent.get("space_id").asLong)
        assertEquals(101L, sent.get("inviter_id").asLong)
    }
}
