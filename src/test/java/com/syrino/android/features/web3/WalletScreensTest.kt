/*
 * Drives the wallet-management screens through the running app as a member taps through them, and
 * checks both what the screen shows and what the server snapshot holds. start() approves the
 * wallet handshake by default, registers the "io.metamask" package and launches the app.
 * openManageWallets() walks the settings rows to the empty list, and addMetamask() chooses
 * MetaMask in the add dialog. Each test then waits on both the screen texts and the member's
 * stored wallets before asserting.
 */
package com.syrino.android.features.web3

import com.syrino.android.TestApp
import com.syrino.android.tapToSettings
import com.syrino.android.tapTitle
import android.content.pm.PackageInfo
import androidx.fragment.app.FragmentActivity
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.chat.frontTexts
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.walletconnect.StandInWalletApp

/**
 * Settings → Account → Web3 Wallets → Manage Wallets, as the member taps through it: adding a
 * MetaMask wallet (the app is installed; the stand-in wallet answers) lists it, unlinking it after
 * the confirmation removes it; a refused handshake shows the connect error and links nothing.
 */
@RunWith(RobolectricTestRunner::class)
class WalletScreensTest {
    private val app = TestApp()
    private val server get() = app.server
    /**
     * Assigned in start(); lastDialog() reads this activity's fragment manager to find the open
     * SmallDialog.
     */
    private lateinit var activity: FragmentActivity

    @Before
    fun start() {
        // approves is a shared static flag, so each test starts from true; the refused test turns
        // it off before any tap.
        StandInWalletApp.approves = true
        // Registers a package named io.metamask with Robolectric's package manager before
        // launchWith(), so it is already present when the app starts.
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.installPackage(PackageInfo().apply { packageName = "io.metamask" })
        activity = app.launchWith()
    }

    @After
    fun stop() {
        // Teardown dismisses the toast and popups before stopping the app, then puts the wallet
        // flag back for later tests.
        ToastUtil.dismiss()
        closePopups()
        app.stop()
        StandInWalletApp.approves = true
    }

    /**
     * A missing "wallets" array gives null through the safe calls, and orEmpty() turns that into
     * an empty list, so the empty checks still pass.
     */
    private fun memberWallets() = server.snapshot().getAsJsonArray("wallets")?.map { it.asJsonObject }
        ?.filter { it.get("member_id").asLong == 101L }.orEmpty()

    /** Opens wallet management the way the settings rows do. */
    private fun openManageWallets() {
        tapToSettings()
        idleUntil { "Account" in frontTexts() }
        tap("Account")
        idleUntil { "Web3 Wallets" in frontTexts() }
        tap("Web3 Wallets")
        idleUntil { "Manage Wallets" in frontTexts() }
        tap("Manage Wallets")
        // Waits for both the screen type and its empty-list text, so the tests need member 101 to
        // start with no wallets.
        idleUntil { FragmentNavigator.currentFragment is WalletManagementFragment && "No wallets linked yet" in frontTexts() }
        assertTrue("shown: ${frontTexts()}", "No wallets linked yet" in frontTexts())
    }

    /** Adds a wallet from the list's button, choosing MetaMask in the dialog. */
    private fun addMetamask() {
        tap("Add a wallet")
        // single() throws unless exactly one action has this title.
        val dialog = lastDialog()
        dialog.onChosen(dialog.actions.single { it.title.toString() == "Add MetaMask wallet" })
    }

    @Test
    fun addedWalletIsListedAndUnlinkedOneLeaves() {
        openManageWallets()
        addMetamask()
        val address = StandInWalletApp.addressFor("metamask")
        // Worked example: an address of "0x" followed by forty 1s shortens to "0x1111…1111", which
        // is the first 6 characters, an ellipsis and the last 4.
        val short = address.take(6) + "…" + address.takeLast(4)
        idleUntil { short in frontTexts() }
        assertTrue("shown: ${frontTexts()}", short in frontTexts() && "MetaMask" in frontTexts())
        assertEquals(listOf(address), memberWallets().map { it.get("address").asString })

        tap("Unlink wallet")
        val dialog = lastDialog()
        // The Disconnect choice is looked up among the dialog's gutters, not its actions.
        dialog.onChosen(dialog.gutters.single { it.title.toString() == "Disconnect" })
        // Waits for the row to leave the screen and for the server to drop the wallet, so neither
        // assertion below races the other.
        idleUntil { short !in frontTexts() && memberWallets().isEmpty() }
        assertTrue("still shown: ${frontTexts()}", short !in frontTexts())
        assertTrue(memberWallets().isEmpty())
    }

    @Test
    fun refusedHandshakeShowsTheConnectError() {
        StandInWalletApp.approves = false
        openManageWallets()
        addMetamask()
        // Blocks until a toast text appears, then checks it is the connect error and that nothing
        // was linked.
        idleUntil { ToastUtil.currentText.isNotEmpty() }
        assertEquals("Could not connect to your wallet. Please try again.", ToastUtil.currentText)
        assertTrue(memberWallets().isEmpty())
        assertTrue("shown: ${frontTexts()}", "No wallets linked yet" in frontTexts())
    }

    private fun lastDialog(): SmallDialog {
        // Waits until a SmallDialog fragment exists, then takes the last one, which is the most
        // recently added dialog.
        idleUntil { activity.supportFragmentManager.fragments.any { it is SmallDialog } }
        return activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().last()
    }

    /** Taps the front screen's (last shown) view titled [title]. */
    private fun tap(title: String) = tapTitle(FragmentNavigator.currentFragment!!.requireView(), title)
}
