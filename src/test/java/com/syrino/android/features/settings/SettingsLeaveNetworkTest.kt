/*
 * Checks leaving the network from settings. Member 102 gets a password through the seed edit,
 * signs in, and goes through Account and the deactivate screen to the leave screen. The test
 * confirms the server marks the member deactivated and the session ends. It then checks the
 * network's member list, read with member 101's token, drops 102 but keeps 101. A second test
 * signs in member 101, who is host, and expects no deactivate row and a null from
 * `SettingsLeaveFragment.create()`.
 */
package com.syrino.android.features.settings

import com.syrino.android.TestApp
import com.syrino.android.tapToSettings
import com.syrino.android.tapTitle
import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.chat.frontTexts
import com.syrino.android.features.settings.fragments.SettingsDeactivateAccountFragment
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.SmallDialog
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Settings → Account → Deactivate My Account → Leave Network: a member (not the host) leaves the
 * network (space 1) and is signed out; the stand-in no longer lists them among its members. The
 * host is not offered the row.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsLeaveNetworkTest {
    // Ben (member 102, not the host) has a password too.
    private val app = TestApp { seed ->
        seed.getAsJsonArray("credentials").add(JsonObject().apply {
            // Adds credentials for member 102 so that member can sign in like member 101.
            addProperty("user_id", 102); addProperty("email", "ben@example.com"); addProperty("password", "beansandbees")
        })
    }
    private val server get() = app.server
    /**
     * Nullable rather than `lateinit`, so `stop` still runs if a test fails before `signIn`.
     */
    private var activity: FragmentActivity? = null

    @After
    fun stop() {
        (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.dismiss()
        activity?.supportFragmentManager?.fragments?.filterIsInstance<SmallDialog>()?.forEach { it.dismiss() }
        ToastUtil.dismiss()
        closePopups()
        app.stop()
    }

    /** Signs [email] in as the stored session and launches the app. */
    private fun signIn(email: String, password: String) {
        app.signIn(email, password)
        // The activity is built only after the session is stored, so it starts already signed in.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Opens Settings from the member's profile, then Account. */
    private fun openAccount() {
        tapToSettings()
        idleUntil { "Account" in frontTexts() }
        tap("Account")
        idleUntil { "Permanently Delete Account" in frontTexts() }
    }

    /** The ids of network 1's members as the stand-in lists them to the holder of [token]. */
    private fun networkMemberIds(token: String): List<Long> {
        // `trimEnd` avoids a double slash when the server URL ends in '/'; only this one page of
        // up to 100 members is read.
        val request = Request.Builder().url(server.url.trimEnd('/') + "/spaces/1/members?per_page=100")
            .header("Authorization", "Bearer $token").build()
        // `use` closes the response; `body!!` throws if the response carries no body.
        val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        return JsonParser.parseString(body).asJsonObject.getAsJsonArray("items").map { it.asJsonObject.get("id").asLong }
    }

    @Test
    fun memberLeavesTheNetworkFromSettings() {
        // Member 101's token is taken before member 102 signs in and is used only to read the list
        // from the outside.
        val adaToken = await { ok, error -> NetworkPresenter.createUserToken(null, 1L, "ada@example.com", "growmore123", ok, error) } as UserTokenData
        // Member 102 must be listed first, so the later absence comes from leaving.
        assertTrue(102L in networkMemberIds(adaToken.tokenString))
        signIn("ben@example.com", "beansandbees")
        openAccount()
        // The first tap opens the deactivate screen from the Account row; the second taps the
        // same-titled button there.
        tap("Deactivate My Account")
        idleUntil { FragmentNavigator.currentFragment is SettingsDeactivateAccountFragment }
        tap("Deactivate My Account")
        idleUntil { FragmentNavigator.currentFragment is SettingsLeaveFragment && "Leave Network" in frontTexts() }
        // The expected text is built from the current network's name, so it holds for whatever the
        // seed names the network.
        assertTrue("shown: ${frontTexts()}", "You will leave ${Network.current().name} and be signed out." in frontTexts())
        tap("Leave Network")

        val ben = { server.snapshot().getAsJsonArray("members").map { it.asJsonObject }.single { it.get("id").asLong == 102L } }
        // Waits for both the server's deactivated flag and the end of the session, since they can
        // settle in either order.
        idleUntil { ben().get("deactivated")?.asBoolean == true && !AppSession.isActive }
        assertTrue("front: ${FragmentNavigator.currentFragment} ${frontTexts()}", ben().get("deactivated")?.asBoolean == true)
        assertFalse(AppSession.isActive)
        assertFalse(102L in networkMemberIds(adaToken.tokenString))
        // Member 101 is still listed, so the list reflects the leave and is not simply empty.
        assertTrue(101L in networkMemberIds(adaToken.tokenString))
    }

    @Test
    fun hostIsNotOfferedToLeave() {
        signIn("ada@example.com", "growmore123")
        // Precondition: the member signed in is host, the case in which the row must be absent.
        assertTrue(User.current().isHost)
        openAccount()
        assertFalse("shown: ${frontTexts()}", "Deactivate My Account" in frontTexts())
        // The fragment's factory itself returns null for the host, not only the hidden row.
        assertEquals(null, SettingsLeaveFragment.create())
    }

    /** Taps the front screen's (last shown) view titled [title]. */
    private fun tap(title: String) = tapTitle(FragmentNavigator.currentFragment!!.requireView(), title)
}
