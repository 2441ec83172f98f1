package com.syrino.android.features.settings

import com.syrino.android.tapTitle
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.chat.frontTexts
import com.syrino.android.features.settings.fragments.SettingsDeactivateAccountFragment
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.server.StandInServer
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
import java.io.File

/**
 * Settings → Account → Deactivate My Account → Leave Network: a member (not the host) leaves the
 * network (space 1) and is signed out; the stand-in no longer lists them among its members. The
 * host is not offered the row.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsLeaveNetworkTest {
    private lateinit var server: StandInServer
    private var activity: FragmentActivity? = null

    @After
    fun stop() {
        (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.dismiss()
        activity?.supportFragmentManager?.fragments?.filterIsInstance<SmallDialog>()?.forEach { it.dismiss() }
        ToastUtil.dismiss()
        closePopups()
        server.stop()
        Config.setServerUrl(null)
    }

    /** Starts the stand-in whose seed gives Ben (member 102, not the host) a password too. */
    private fun startServer() {
        val seed = JsonParser.parseString(File(StandInServer.DEFAULT_SEED).readText()).asJsonObject
        seed.getAsJsonArray("credentials").add(JsonObject().apply {
            addProperty("user_id", 102); addProperty("email", "ben@example.com"); addProperty("password", "beansandbees")
        })
        server = StandInServer.start(seed.toString(), 0)
        Config.setServerUrl(server.url)
    }

    private fun signIn(email: String, password: String): String {
        val token = await { ok, error -> NetworkPresenter.createUserToken(null, 1L, email, password, ok, error) } as UserTokenData
        AppSession.updateUserToken(token.userId, token.tokenString)
        val user = await { ok, error -> NetworkPresenter.getUser(null, 0L, token.tokenString, ok, error) } as UserData
        AppSession.currentUser = User.from(user)
        val network = await { ok, error -> NetworkPresenter.getNetwork(null, 1L, true, ok, error) } as NetworkData
        AppSession.currentNetwork = Network.from(network)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return token.tokenString
    }

    private fun openAccount() {
        FragmentNavigator.showFragment(SettingsRootFragment())
        idleUntil { "Account" in frontTexts() }
        tap("Account")
        idleUntil { "Permanently Delete Account" in frontTexts() }
    }

    /** The ids of network 1's members as the stand-in lists them to the holder of [token]. */
    private fun networkMemberIds(token: String): List<Long> {
        val request = Request.Builder().url(server.url.trimEnd('/') + "/spaces/1/members?per_page=100")
            .header("Authorization", "Bearer $token").build()
        val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        return JsonParser.parseString(body).asJsonObject.getAsJsonArray("items").map { it.asJsonObject.get("id").asLong }
    }

    @Test
    fun memberLeavesTheNetworkFromSettings() {
        startServer()
        val adaToken = await { ok, error -> NetworkPresenter.createUserToken(null, 1L, "ada@example.com", "growmore123", ok, error) } as UserTokenData
        assertTrue(102L in networkMemberIds(adaToken.tokenString))
        signIn("ben@example.com", "beansandbees")
        openAccount()
        tap("Deactivate My Account")
        idleUntil { FragmentNavigator.currentFragment is SettingsDeactivateAccountFragment }
        tap("Deactivate My Account")
        idleUntil { FragmentNavigator.currentFragment is SettingsLeaveFragment && "Leave Network" in frontTexts() }
        assertTrue("shown: ${frontTexts()}", "You will leave ${Network.current().name} and be signed out." in frontTexts())
        tap("Leave Network")

        val ben = { server.snapshot().getAsJsonArray("members").map { it.asJsonObject }.single { it.get("id").asLong == 102L } }
        idleUntil { ben().get("deactivated")?.asBoolean == true && !AppSession.isActive }
        assertTrue("front: ${FragmentNavigator.currentFragment} ${frontTexts()}", ben().get("deactivated")?.asBoolean == true)
        assertFalse(AppSession.isActive)
        assertFalse(102L in networkMemberIds(adaToken.tokenString))
        assertTrue(101L in networkMemberIds(adaToken.tokenString))
    }

    @Test
    fun hostIsNotOfferedToLeave() {
        startServer()
        signIn("ada@example.com", "growmore123")
        assertTrue(User.current().isHost)
        openAccount()
        assertFalse("shown: ${frontTexts()}", "Deactivate My Account" in frontTexts())
        assertEquals(null, SettingsLeaveFragment.create())
    }

    /** Taps the front screen's (last shown) view titled [title]. */
    private fun tap(title: String) = tapTitle(FragmentNavigator.currentFragment!!.requireView(), title)
}
