package com.syrino.android.features.onboarding

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.TestApp
import com.syrino.android.allViews
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragment
import com.syrino.android.features.payments.screens.ExternalRalraZoFragment
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.views.ButtonView
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.net.URL

/** The onboarding steps (and forgot password), from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnboardingStepsTest {
    private var app: TestApp? = null

    private var activity: MainActivity? = null

    @After
    fun tearDown() {
        activity?.supportFragmentManager?.fragments?.filterIsInstance<SmallDialog>()?.forEach { it.dismiss() }
        app?.stop()
    }

    /** The app against the seed changed by [edit]. */
    private fun start(edit: (JsonObject) -> Unit = {}): TestApp = TestApp(edit = edit).also { app = it }

    private fun frontTexts(): List<String> = app!!.frontTexts()

    private fun member(server: StandInServer, email: String) =
        server.snapshot().getAsJsonArray("members").map { it.asJsonObject }.single { it.get("email").asString == email }

    /**
     * Signed in to the garden network, Ada opens the drawer's network switcher; "Add a
     * network" (ActionCallbacks 8) goes to the network search, which finds Seed Savers for "seed";
     * choosing it opens that network's sign-in.
     */
    @Test
    fun switcherAddsANetworkThroughTheNetworkSearch() {
        val app = start()
        activity = app.launchWith()
        app.openNetworkSwitcher(activity!!)
        app.tap("Add a network", activity!!.window.decorView)
        app.type("Search networks", "seed")
        app.tap("Seed Savers")
        app.idleUntil { app.front() is ExternalSignInFragment }

        assertTrue(app.describe(), app.front() is ExternalSignInFragment)
        assertEquals(ExternalOnboardingStrategy.NETWORK_SIGN_IN, ExternalOnboarding.navigator.currentStrategy?.type)
        assertEquals(7L, Network.intermediate().id)
    }

    /**
     * The free plan's external link (a path that needs no session) opened signed out shows the
     * plan's page during onboarding (DeepLinkDispatchConsumer 0); the visitor's Join for free takes
     * the sign-up, and the new member has joined the plan and enters the network.
     */
    @Test
    fun visitorJoinsTheFreePlanOfTheLinkBySigningUp() {
        val app = start()
        activity = app.launchSignedOut("https://syrino.app/spaces/1/external_bundles/34")
        app.idleUntil { app.front() is ExternalRalraZoFragment && "Garden Club" in frontTexts() }
        app.tap("Join for free")
        app.idleUntil { app.front() is ExternalSignUpFragment }
        app.fillSignUpAsBea()
        app.tap("Not Now")
        app.idleUntil { FragmentNavigator.mainFragment != null }

        val bea = member(app.server, "bea@example.com")
        assertTrue(app.server.snapshot().getAsJsonArray("purchases").map { it.asJsonObject }
            .any { it.get("member_id").asLong == bea.get("id").asLong && it.get("bundle_id").asLong == 34L })
        assertEquals(1L, AppSession.currentNetwork.id)
        assertEquals(bea.get("id").asLong, AppSession.currentUser.id)
    }

    /**
     * The free plan's link signed out: Join for free, then "Already have an account? Sign in"; Ada
     * signs in and the plan she chose is joined.
     */
    @Test
    fun visitorJoinsTheFreePlanOfTheLinkBySigningIn() {
        val app = start()
        activity = app.launchSignedOut("https://syrino.app/spaces/1/external_bundles/34")
        app.tap("Join for free")
        app.tap("Already have an account? Sign in")
        app.idleUntil { app.front() is ExternalSignInFragment }
        app.signInOnScreen()
        val joined = { app.server.snapshot().getAsJsonArray("purchases").map { it.asJsonObject }
            .any { it.get("member_id").asLong == 101L && it.get("bundle_id").asLong == 34L } }
        app.idleUntil(joined)
        assertTrue(app.describe(), joined())
    }

    /**
     * In a build without a primary network, the chooser's "Find Your Network" finds Seed Savers
     * (private, screening, paid); on its sign-in screen a new member, Bea, creates her account and
     * skips sharing the location.
     */
    private fun joinSeedSaversAsBea(app: TestApp) {
        activity = app.launchSignedOut()
        app.tap("Find Your Network")
        app.type("Search networks", "seed")
        app.tap("Seed Savers")
        app.idleUntil { app.front() is ExternalSignInFragment }
        app.signUpOnScreen()
        app.tap("Not Now")
    }

    private val noPrimaryNetwork: (JsonObject) -> Unit = { seed -> seed.getAsJsonObject("configuration").addProperty("primary_network_id", 0) }

    /**
     * Seed Savers, found from the chooser, asks its screening questions first; the answer is the request for
     * access, and the member waits on the pending-approval screen (not in the network).
     */
    @Test
    fun privateNetworkAsksTheScreeningQuestionsThenWaitsForApproval() {
        val app = start(noPrimaryNetwork)
        joinSeedSaversAsBea(app)
        app.idleUntil { app.front() is ExternalScreeningQuestionsFragment && "Which seeds do you save? *" in frontTexts() }
        assertTrue(app.describe(), "Which seeds do you save? *" in frontTexts())
        // Readable on the screen's dark background: the question in white, the answer in the sign-in fields' light box.
        val question = allViews(app.front()!!.view).filterIsInstance<TextView>().single { it.text.toString() == "Which seeds do you save? *" }
        assertEquals(android.graphics.Color.WHITE, question.currentTextColor)
        val answer = allViews(app.front()!!.view).filterIsInstance<android.widget.EditText>().single()
        assertEquals(com.syrino.android.R.drawable.rounded_rectangle_5dp_border, shadowOf(answer.background).createdFromResId)
        app.type(null, "Tomatoes")
        app.tap("Submit")
        app.idleUntil { app.front() is ExternalAlertPendingApprovalFragment }

        assertTrue(app.describe(), "Your request is pending" in frontTexts())
        val bea = member(app.server, "bea@example.com")
        assertEquals(7L, bea.get("network_id").asLong)
        assertTrue(bea.get("pending_approval").asBoolean)
        assertEquals("Tomatoes", app.server.snapshot().getAsJsonArray("request_access_answers").map { it.asJsonObject }
            .single { it.get("member_id").asLong == bea.get("id").asLong }.get("answer").asString)
        assertEquals(7L, AppSession.currentNetwork.id)
    }

    /** On "Your request is pending", Manage account opens account management, whose Sign Out leads to sign-in. */
    @Test
    fun pendingMemberSignsOutThroughManageAccount() {
        val app = start(noPrimaryNetwork)
        joinSeedSaversAsBea(app)
        app.idleUntil { app.front() is ExternalScreeningQuestionsFragment }
        app.type(null, "Tomatoes")
        app.tap("Submit")
        app.idleUntil { app.front() is ExternalAlertPendingApprovalFragment }
        app.tap("Manage account")
        app.tap("Sign Out")
        app.idleUntil { app.front() is ExternalSignInFragment }

        assertTrue(app.describe(), app.front() is ExternalSignInFragment)
        assertFalse(AppSession.isActive)
    }

    /**
     * Where the answers let the member in without approval, the paid network's plan choice
     * follows and lists its membership plan. Buying it is refused unpaid (the stand-in answers a
     * purchase unpaid), so the member stays out of the network.
     */
    @Test
    fun paidNetworkAsksToChooseAPlan() {
        val app = openSeedSaversPlanChoiceAsBea()

        assertEquals(app.describe(), ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboarding.navigator.currentStrategy?.type)
        assertTrue(app.describe(), "A year of the heirloom seed circle." in frontTexts())
        val card = allViews(app.front()!!.view).first { (it as? TextView)?.text?.toString() == "Seed Savers Membership" }.parent as android.view.ViewGroup
        allViews(card).filterIsInstance<ButtonView>().single().performClick()
        app.idleUntil { activity!!.supportFragmentManager.fragments.any { it is SmallDialog } }
        val dialog = activity!!.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().last()
        assertTrue("shown: ${dialog.shownTexts}", "Payment is required to join this bundle." in dialog.shownTexts)
        val bea = member(app.server, "bea@example.com")
        assertTrue(app.server.snapshot().getAsJsonArray("purchases").none { it.asJsonObject.get("member_id").asLong == bea.get("id").asLong })
        assertTrue(app.front() is ExternalPlanSelectionFragment)
    }

    /** The plan choice names the member ("Signed in as"); its tap opens account management. */
    @Test
    fun planChoiceNamesTheMemberAndOpensAccountManagement() {
        val app = openSeedSaversPlanChoiceAsBea()
        app.tap("Signed in as bea@example.com")
        app.idleUntil { app.front() is ExternalAccountManagementFragment }

        assertTrue(app.describe(), "Sign Out" in frontTexts())
    }

    /** [joinSeedSaversAsBea] where the answers let her in without approval: Seed Savers' plan choice, with its plan. */
    private fun openSeedSaversPlanChoiceAsBea(): TestApp = start { seed ->
        noPrimaryNetwork(seed)
        seed.getAsJsonArray("networks").map { it.asJsonObject }.single { it.get("id").asLong == 7L }.remove("requires_approval")
    }.also { app ->
        joinSeedSaversAsBea(app)
        app.type(null, "Beans")
        app.tap("Submit")
        app.idleUntil { app.front() is ExternalPlanSelectionFragment && "Seed Savers Membership" in frontTexts() }
    }

    /**
     * A build with no primary network starts at the network chooser; "Find Your Network"
     * (ChooserConsumer 2) goes on to the network search, the network found is chosen, and signing
     * in there enters it.
     */
    @Test
    fun buildWithoutPrimaryNetworkChoosesTheNetworkThenSignsIn() {
        val app = start(noPrimaryNetwork)
        activity = app.launchSignedOut()
        app.tap("Find Your Network")
        app.type("Search networks", "garden")
        app.tap("Garden Growers")
        app.idleUntil { app.front() is ExternalSignInFragment }
        assertEquals(ExternalOnboardingStrategy.NETWORK_SIGN_IN, ExternalOnboarding.navigator.currentStrategy?.type)
        assertEquals(1L, Network.intermediate().id)

        app.signInOnScreen()
        app.idleUntil { FragmentNavigator.mainFragment != null }
        assertTrue(AppSession.isActive)
        assertEquals(1L, AppSession.currentNetwork.id)
    }

    /**
     * At the chooser, "Create a Network" (ChooserConsumer 1) takes the new host's account
     * form, then the network's name; Next makes the account, then the network, and the host enters
     * the new network's main screen. A name already taken is refused; a retry only makes the network.
     */
    @Test
    fun chooserCreateANetworkSignsTheHostUpAndEntersTheNewNetwork() {
        val app = start(noPrimaryNetwork)
        activity = app.launchSignedOut()
        app.tap("Create a Network")
        app.fillSignUpAsBea()
        app.idleUntil { app.front() is ExternalNetworkNameFragment }
        assertEquals(ExternalOnboardingStrategy.CREATE_NETWORK, ExternalOnboarding.navigator.currentStrategy?.type)
        app.type(null, "garden growers")
        app.tap("Next")
        app.idleUntil { activity!!.supportFragmentManager.fragments.any { it is SmallDialog } }
        activity!!.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().forEach { it.dismiss() }
        app.type(null, "Herb Circle")
        app.tap("Next")
        app.idleUntil { FragmentNavigator.isMainFragmentShowing() }

        assertTrue(app.describe(), FragmentNavigator.isMainFragmentShowing())
        val bea = member(app.server, "bea@example.com")
        val network = app.server.snapshot().getAsJsonArray("networks").map { it.asJsonObject }.single { it.get("name").asString == "Herb Circle" }
        assertEquals(bea.get("id").asLong, network.get("creator_id").asLong)
        assertEquals(network.get("id").asLong, AppSession.currentNetwork.id)
        assertEquals(bea.get("id").asLong, AppSession.currentUser.id)
    }

    /**
     * "Forgot password?" on the sign-in screen takes the typed e-mail to the prompt, its
     * button has the server send the reset mail, and the way back leads to sign-in again.
     */
    @Test
    fun forgotPasswordSendsTheResetMailAndGoesBackToSignIn() {
        val app = start()
        app.launchSignedOut()
        app.type("mail", "ada@example.com")
        app.tap("Forgot password?")
        app.tap("Send reset link")
        app.idleUntil { (app.front() as? ExternalForgotPasswordSendingFragment)?.viewModel?.isSent == true }

        assertEquals(listOf("ada@example.com"), app.server.snapshot().getAsJsonArray("password_reset_emails").map { it.asString })
        app.tap("Back to sign in")
        app.idleUntil { app.front() is ExternalSignInFragment }
        assertEquals(ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT, ExternalOnboarding.navigator.currentStrategy?.type)
        assertEquals(ExternalOnboardingScreen.SIGN_IN, ExternalOnboarding.navigator.currentStrategy?.currentScreenType)
        assertFalse(AppSession.isActive)
    }

    /**
     * In a network that signs its members in on its own page (is_sso), the sign-in screen's
     * single sign-on button opens that page in the browser (ProgressButtonAction 21); the page's
     * way back, the app's link with a one-time token, signs the member in and the main screen shows.
     */
    @Test
    fun ssoSignInGoesThroughTheBrowserAndTheLinkBackSignsIn() {
        val port = ServerSocket(0).use { it.localPort }
        val ssoPage = "http://127.0.0.1:$port/sso/sign_in?network_id=1"
        val seed = JsonParser.parseString(java.io.File(StandInServer.DEFAULT_SEED).readText()).asJsonObject
        seed.getAsJsonArray("networks")[0].asJsonObject.apply {
            addProperty("is_sso", true)
            addProperty("sso_authentication_url", ssoPage)
        }
        // The page's address is known before the stand-in starts, so it runs on that port.
        val server = StandInServer.start(seed.toString(), port)
        com.syrino.android.app.managers.Config.setServerUrl(server.url)
        val controller = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        try {
            val front = { FragmentNavigator.currentFragment }
            idle { front() is ExternalSignInFragment && "Sign in with single sign-on" in visible() }
            com.syrino.android.tapTitle(front()!!.requireView(), "Sign in with single sign-on")

            val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
            val browser = generateSequence { shadowApp.nextStartedActivity }.toList().lastOrNull { it.action == Intent.ACTION_VIEW }
            assertEquals(ssoPage, browser?.dataString)
            assertFalse(AppSession.isActive)

            // The member signs in on the page (the test is the browser); its redirect is the app's link with a one-time token.
            val page = URL("$ssoPage&email=ada%40example.com&password=growmore123").openStream()
                .use { JsonParser.parseString(it.reader().readText()).asJsonObject }
            val link = page.get("redirect_url").asString
            assertTrue(link, "muat=" in link)
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            idle { FragmentNavigator.mainFragment != null }

            assertTrue(FragmentNavigator.mainFragment != null)
            assertTrue(AppSession.isActive)
            assertEquals(101L, AppSession.currentUser.id)
            // The one-time token is used up.
            assertEquals(0, server.snapshot().getAsJsonArray("sso_tokens").size())
        } finally {
            server.stop()
            com.syrino.android.app.managers.Config.setServerUrl(null)
        }
    }

    private fun visible() = FragmentNavigator.currentFragment?.view?.let { com.syrino.android.visibleTexts(it) }.orEmpty()

    private fun idle(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /**
     * The Google, Facebook and LinkedIn buttons run on sign-in stand-ins that sign no one
     * in: each tap ends as the code's failure (the provider is unavailable), and no session starts.
     */
    @Test
    fun socialSignInButtonsSignNoOneIn() {
        val app = start()
        activity = app.launchSignedOut()
        for (provider in listOf("Continue with Google", "Continue with Facebook", "Continue with LinkedIn")) {
            app.tap(provider)
            app.idleUntil { activity!!.supportFragmentManager.fragments.any { it is SmallDialog } }
            val dialog = activity!!.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().last()
            assertTrue("shown: ${dialog.shownTexts}", "Signing in with this provider is not available. Please use your email address." in dialog.shownTexts)
            dialog.dismiss()
            app.idleUntil { activity!!.supportFragmentManager.fragments.none { it is SmallDialog } }
            assertFalse(AppSession.isActive)
            assertEquals(ExternalOnboardingScreen.SIGN_IN, ExternalOnboarding.navigator.currentStrategy?.currentScreenType)
        }
        assertNull(FragmentNavigator.mainFragment)
    }

    /** Ada, in a network whose members control their own private chat, opens Settings (the app's settings link) → Chat. */
    private fun openChatSettingsAsAda(edit: (JsonObject) -> Unit): StandInServer {
        val app = start { seed ->
            seed.getAsJsonArray("networks")[0].asJsonObject.add("feature_flags",
                JsonArray().apply { add("private_chat"); add("individual_private_chat_control") })
            edit(seed)
        }
        activity = app.launchWith("https://syrino.app/spaces/1/app-settings")
        app.idleUntil { app.front() is SettingsRootFragment }
        // The app's own first save (the device's time zone) is done before the member changes a setting.
        app.idleUntil { !ada(app.server).get("time_zone")?.asString.isNullOrEmpty() && !User.current().isDirty }
        app.tap("Chat")
        app.idleUntil { app.front() is SettingsChatFragment && "Private Chat" in frontTexts() }
        assertTrue(User.current().isPrivateChatEnabled())
        return app.server
    }

    private fun ada(server: StandInServer) =
        server.snapshot().getAsJsonArray("members").map { it.asJsonObject }.single { it.get("id").asLong == 101L }

    /** The member's own setting, switched in the chat settings, is saved through the user's save path (UserSaveConsumer). */
    @Test
    fun privateChatSwitchSavesTheMembersOwnSetting() {
        val server = openChatSettingsAsAda { }
        app!!.tap("Private Chat")
        app!!.idleUntil { ada(server).get("private_chat_enabled")?.asBoolean == false && !User.current().isDirty }

        assertEquals(false, ada(server).get("private_chat_enabled")?.asBoolean)
        assertFalse(User.current().isDirty)
        assertFalse(User.current().isPrivateChatEnabled())
    }

    /**
     * A save the server refuses (the hosts locked the setting: 422) is shown
     * (CommitFailureConsumer's error dialog), and the member's value goes back (SettingsClickConsumer 12).
     */
    @Test
    fun refusedPrivateChatSaveIsShownAndTheValueGoesBack() {
        val server = openChatSettingsAsAda { seed ->
            seed.getAsJsonArray("members").map { it.asJsonObject }.single { it.get("id").asLong == 101L }.addProperty("private_chat_locked", true)
        }
        app!!.tap("Private Chat")
        app!!.idleUntil { activity!!.supportFragmentManager.fragments.any { it is SmallDialog } && !User.current().isDirty }

        val dialog = activity!!.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().last()
        assertTrue("shown: ${dialog.shownTexts}", "Your private chat setting is locked by the hosts." in dialog.shownTexts)
        assertFalse(User.current().isDirty)
        assertTrue(User.current().isPrivateChatEnabled())
        assertNull(ada(server).get("private_chat_enabled"))
    }
}
