package com.syrino.android.features.onboarding

import com.syrino.android.tapCompose
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragment
import com.syrino.android.visibleTexts
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.net.URL
import android.content.Intent
import android.net.Uri
import com.syrino.android.features.chat.tapText
import org.robolectric.RuntimeEnvironment
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkSearchFragment
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import java.time.Duration

/** The onboarding steps after sign-up (and forgot password), from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnboardingStepsTest {
    private var server: StandInServer? = null

    private var activity: MainActivity? = null

    @After
    fun tearDown() {
        activity?.supportFragmentManager?.fragments?.filterIsInstance<SmallDialog>()?.forEach { it.dismiss() }
        server?.stop()
        Config.setServerUrl(null)
    }

    /** Starts the stand-in with the seed changed by [edit]. */
    private fun startServer(port: Int = 0, edit: (JsonObject) -> Unit): StandInServer {
        val seed = JsonParser.parseString(File(StandInServer.DEFAULT_SEED).readText()).asJsonObject
        edit(seed)
        return StandInServer.start(seed.toString(), port).also { server = it; Config.setServerUrl(it.url) }
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /** Boots to sign-in, follows its "sign up" line and creates Bea's account on the form. */
    private fun signUpBea() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ExternalOnboarding.navigator.beginLaunch()
        idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType == ExternalOnboardingScreen.SIGN_IN }
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
        idleUntil { FragmentNavigator.currentFragment is ExternalSignUpFragment }
        (FragmentNavigator.currentFragment as ExternalSignUpFragment).viewModel.signUpAsBea()
        idleUntil { FragmentNavigator.currentFragment is ExternalShareLocationFragment }
    }

    /**
     * Job 5: in a network that screens and approves its members, the new member accepts the terms
     * by signing up, skips sharing the location, is told by the membership status to answer the
     * screening questions, answers them, and waits on the pending-approval screen (not in the network).
     */
    @Test
    fun newMemberAnswersTheScreeningQuestionsAndWaitsForApproval() {
        val server = startServer { seed ->
            seed.getAsJsonArray("networks")[0].asJsonObject.addProperty("requires_approval", true)
            seed.add("request_access_questions", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("id", 7); addProperty("network_id", 1)
                    addProperty("question", "What do you grow?"); addProperty("required", true)
                })
            })
        }
        signUpBea()
        (FragmentNavigator.currentFragment as ExternalShareLocationFragment).viewModel.skipButton.signalClick()
        idleUntil { (FragmentNavigator.currentFragment as? ExternalScreeningQuestionsFragment)?.viewModel?.questionsModel != null }

        val questions = (FragmentNavigator.currentFragment as ExternalScreeningQuestionsFragment).viewModel
        assertEquals("What do you grow?", questions.questionsModel!!.answerModels.single().question.question)
        assertFalse(questions.submitButton.isEnabled)
        questions.questionsModel!!.answerModels.single().signalAnswerChanged("Tomatoes")
        assertTrue(questions.submitButton.isEnabled)
        questions.submitButton.signalClick()
        idleUntil { FragmentNavigator.currentFragment is ExternalAlertPendingApprovalFragment }

        assertTrue(FragmentNavigator.currentFragment is ExternalAlertPendingApprovalFragment)
        val state = server.snapshot()
        val bea = state.getAsJsonArray("members").map { it.asJsonObject }.single { it.get("email").asString == "bea@example.com" }
        assertTrue(bea.get("accepted_terms").asBoolean)
        assertTrue(bea.get("pending_approval").asBoolean)
        assertEquals("Tomatoes", state.getAsJsonArray("request_access_answers").map { it.asJsonObject }
            .single { it.get("member_id").asLong == bea.get("id").asLong }.get("answer").asString)
        assertTrue(AppSession.isActive)
        assertNull(FragmentNavigator.mainFragment)
    }

    /**
     * Job 5: in a paid network (membership sold as an external bundle), the new member skips
     * sharing the location and is told by the membership status to choose a plan: the plan choice
     * comes to front and lists the network's bundle. Nothing is bought (the stand-in answers a
     * purchase unpaid), so the member stays out of the network.
     */
    @Test
    fun newMemberOfAPaidNetworkIsAskedToChooseAPlan() {
        val server = startServer { seed ->
            seed.getAsJsonArray("networks")[0].asJsonObject.addProperty("is_paid", true)
            seed.getAsJsonArray("bundles").add(JsonParser.parseString(
                """{"id": 35, "network_id": 1, "name": "Garden Membership", "currency": "usd", "bundle_type": "external",
                   "pitch": "Membership of the garden network.", "product_ids": [11],
                   "plans": [{"id": 3501, "name": "Monthly", "amount": 500, "currency": "usd", "interval": "month"}]}"""))
        }
        signUpBea()
        (FragmentNavigator.currentFragment as ExternalShareLocationFragment).viewModel.skipButton.signalClick()
        idleUntil { FragmentNavigator.currentFragment is ExternalPlanSelectionFragment && "Garden Membership" in frontTexts() }

        assertTrue("front: ${FragmentNavigator.currentFragment}", FragmentNavigator.currentFragment is ExternalPlanSelectionFragment)
        assertEquals(ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboarding.navigator.currentStrategy?.type)
        assertTrue("shown: ${frontTexts()}", "Garden Membership" in frontTexts())
        assertTrue("shown: ${frontTexts()}", "Membership of the garden network." in frontTexts())

        // Going further: buying the plan on its card is refused unpaid; nothing is bought.
        val card = FragmentNavigator.currentFragment!!.view!!.let { allViews(it) }
            .first { (it as? TextView)?.text?.toString() == "Garden Membership" }.parent as ViewGroup
        allViews(card).filterIsInstance<Button>().single().performClick()
        idleUntil { activity!!.supportFragmentManager.fragments.any { it is SmallDialog } }
        val dialog = activity!!.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().last()
        assertTrue("shown: ${dialog.shownTexts}", "Payment is required to join this bundle." in dialog.shownTexts)
        val bea = server.snapshot().getAsJsonArray("members").map { it.asJsonObject }.single { it.get("email").asString == "bea@example.com" }
        assertTrue(server.snapshot().getAsJsonArray("purchases").none { it.asJsonObject.get("member_id").asLong == bea.get("id").asLong })
        assertTrue(FragmentNavigator.currentFragment is ExternalPlanSelectionFragment)
        assertTrue(AppSession.isActive)
        assertNull(FragmentNavigator.mainFragment)
    }

    private fun allViews(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else listOf(view)

    private fun frontTexts(): List<String> = FragmentNavigator.currentFragment?.view?.let { visibleTexts(it) }.orEmpty()

    /**
     * Job 4: "Forgot password?" on the sign-in screen takes the typed e-mail to the prompt, Send
     * has the server send the reset mail, and the way back leads to sign-in again.
     */
    @Test
    fun forgotPasswordSendsTheResetMailAndGoesBackToSignIn() {
        val server = startServer { }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ExternalOnboarding.navigator.beginLaunch()
        idleUntil { FragmentNavigator.currentFragment is ExternalSignInFragment }
        val signIn = (FragmentNavigator.currentFragment as ExternalSignInFragment).viewModel
        signIn.emailInputModel.setInputText("ada@example.com")
        signIn.forgotPasswordTextModel.signalClick()
        idleUntil { FragmentNavigator.currentFragment is ExternalForgotPasswordPromptFragment }

        val prompt = (FragmentNavigator.currentFragment as ExternalForgotPasswordPromptFragment).viewModel
        assertEquals("ada@example.com", prompt.email)
        prompt.sendButton.signalClick()
        idleUntil { (FragmentNavigator.currentFragment as? ExternalForgotPasswordSendingFragment)?.viewModel?.isSent == true }

        assertEquals(listOf("ada@example.com"), server.snapshot().getAsJsonArray("password_reset_emails").map { it.asString })
        (FragmentNavigator.currentFragment as ExternalForgotPasswordSendingFragment).viewModel.backToSignInButton.signalClick()
        idleUntil { FragmentNavigator.currentFragment is ExternalSignInFragment }
        assertEquals(ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT, ExternalOnboarding.navigator.currentStrategy?.type)
        assertEquals(ExternalOnboardingScreen.SIGN_IN, ExternalOnboarding.navigator.currentStrategy?.currentScreenType)
        assertFalse(AppSession.isActive)
    }

    /**
     * Job 4: in a network that signs its members in on its own page (is_sso), the sign-in screen's
     * single sign-on button opens that page in the browser (ProgressButtonAction 21); the page's
     * way back, the app's link with a one-time token, signs the member in and the main screen shows.
     */
    @Test
    fun ssoSignInGoesThroughTheBrowserAndTheLinkBackSignsIn() {
        val port = ServerSocket(0).use { it.localPort }
        val ssoPage = "http://127.0.0.1:$port/sso/sign_in?network_id=1"
        val server = startServer(port) { seed ->
            seed.getAsJsonArray("networks")[0].asJsonObject.apply {
                addProperty("is_sso", true)
                addProperty("sso_authentication_url", ssoPage)
            }
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        ExternalOnboarding.navigator.beginLaunch()
        idleUntil { FragmentNavigator.currentFragment is ExternalSignInFragment && "Sign in with single sign-on" in frontTexts() }
        assertTrue("shown: ${frontTexts()}", tapText(FragmentNavigator.currentFragment!!.requireView(), "Sign in with single sign-on"))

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
        idleUntil { FragmentNavigator.mainFragment != null }

        assertTrue(FragmentNavigator.mainFragment != null)
        assertTrue(AppSession.isActive)
        assertEquals(101L, AppSession.currentUser.id)
        // The one-time token is used up.
        assertEquals(0, server.snapshot().getAsJsonArray("sso_tokens").size())
    }

    /**
     * Job 4: the Google, Facebook and LinkedIn buttons run on sign-in stand-ins that sign no one
     * in: each tap ends as the code's failure (the provider is unavailable), and no session starts.
     */
    @Test
    fun socialSignInButtonsSignNoOneIn() {
        startServer { }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ExternalOnboarding.navigator.beginLaunch()
        idleUntil { FragmentNavigator.currentFragment is ExternalSignInFragment && "Continue with Google" in frontTexts() }
        for (provider in listOf("Continue with Google", "Continue with Facebook", "Continue with LinkedIn")) {
            assertTrue("shown: ${frontTexts()}", tapText(FragmentNavigator.currentFragment!!.requireView(), provider))
            idleUntil { activity!!.supportFragmentManager.fragments.any { it is SmallDialog } }
            val dialog = activity!!.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().last()
            assertTrue("shown: ${dialog.shownTexts}", "Signing in with this provider is not available. Please use your email address." in dialog.shownTexts)
            dialog.dismiss()
            idleUntil { activity!!.supportFragmentManager.fragments.none { it is SmallDialog } }
            assertFalse(AppSession.isActive)
            assertEquals(ExternalOnboardingScreen.SIGN_IN, ExternalOnboarding.navigator.currentStrategy?.currentScreenType)
        }
        assertNull(FragmentNavigator.mainFragment)
    }

    /** Signs Ada in on the sign-in screen of a network whose members control their own private chat; opens the chat settings. */
    private fun openChatSettingsAsAda(edit: (JsonObject) -> Unit): StandInServer {
        val server = startServer { seed ->
            seed.getAsJsonArray("networks")[0].asJsonObject.add("feature_flags",
                JsonArray().apply { add("private_chat"); add("individual_private_chat_control") })
            edit(seed)
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ExternalOnboarding.navigator.beginLaunch()
        idleUntil { FragmentNavigator.currentFragment is ExternalSignInFragment }
        (FragmentNavigator.currentFragment as ExternalSignInFragment).viewModel.signIn("ada@example.com", "growmore123")
        idleUntil { FragmentNavigator.mainFragment != null }
        // The app's own first save (the device's time zone) is done before the member changes a setting.
        idleUntil { !ada(server).get("time_zone")?.asString.isNullOrEmpty() && !User.current().isDirty }
        FragmentNavigator.showFragment(SettingsChatFragment())
        idleUntil { FragmentNavigator.currentFragment is SettingsChatFragment && "Private Chat" in frontTexts() }
        assertTrue(User.current().isPrivateChatEnabled())
        return server
    }

    private fun ada(server: StandInServer) =
        server.snapshot().getAsJsonArray("members").map { it.asJsonObject }.single { it.get("id").asLong == 101L }

    /** Job 7: the member's own setting, switched in the chat settings, is saved through the user's save path (UserSaveConsumer). */
    @Test
    fun privateChatSwitchSavesTheMembersOwnSetting() {
        val server = openChatSettingsAsAda { }
        assertTrue(tapText(FragmentNavigator.currentFragment!!.requireView(), "Private Chat"))
        idleUntil { ada(server).get("private_chat_enabled")?.asBoolean == false && !User.current().isDirty }

        assertEquals(false, ada(server).get("private_chat_enabled")?.asBoolean)
        assertFalse(User.current().isDirty)
        assertFalse(User.current().isPrivateChatEnabled())
    }

    /**
     * Job 7: a save the server refuses (the hosts locked the setting: 422) is shown
     * (CommitFailureConsumer's error dialog), and the member's value goes back (SettingsClickConsumer 12).
     */
    @Test
    fun refusedPrivateChatSaveIsShownAndTheValueGoesBack() {
        val server = openChatSettingsAsAda { seed ->
            seed.getAsJsonArray("members").map { it.asJsonObject }.single { it.get("id").asLong == 101L }.addProperty("private_chat_locked", true)
        }
        assertTrue(tapText(FragmentNavigator.currentFragment!!.requireView(), "Private Chat"))
        idleUntil { activity!!.supportFragmentManager.fragments.any { it is SmallDialog } && !User.current().isDirty }

        val dialog = activity!!.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().last()
        assertTrue("shown: ${dialog.shownTexts}", "Your private chat setting is locked by the hosts." in dialog.shownTexts)
        assertFalse(User.current().isDirty)
        assertTrue(User.current().isPrivateChatEnabled())
        assertNull(ada(server).get("private_chat_enabled"))
    }

    /**
     * Job 5: a build with no primary network starts at the network chooser; "Find Your Network"
     * (ChooserConsumer 2) goes on to the network search, the network found is chosen, and signing
     * in there enters it.
     */
    @Test
    fun buildWithoutPrimaryNetworkChoosesTheNetworkThenSignsIn() {
        startServer { seed -> seed.getAsJsonObject("configuration").addProperty("primary_network_id", 0) }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ExternalOnboarding.navigator.beginLaunch()
        idleUntil { FragmentNavigator.currentFragment is ExternalChooserComposeFragment }
        val chooser = FragmentNavigator.currentFragment as ExternalChooserComposeFragment
        idleUntil { tapCompose(chooser.requireView(), "Find Your Network") }
        idleUntil { FragmentNavigator.currentFragment is ExternalNetworkSearchFragment }

        val search = FragmentNavigator.currentFragment as ExternalNetworkSearchFragment
        search.viewModel.search("garden")
        idleUntil { "Garden Growers" in frontTexts() }
        assertTrue("shown: ${frontTexts()}", tapText(search.requireView(), "Garden Growers"))
        idleUntil { FragmentNavigator.currentFragment is ExternalSignInFragment }
        assertEquals(ExternalOnboardingStrategy.NETWORK_SIGN_IN, ExternalOnboarding.navigator.currentStrategy?.type)
        assertEquals(1L, Network.intermediate().id)

        (FragmentNavigator.currentFragment as ExternalSignInFragment).viewModel.signIn("ada@example.com", "growmore123")
        idleUntil { FragmentNavigator.mainFragment != null }
        assertTrue(FragmentNavigator.mainFragment != null)
        assertTrue(AppSession.isActive)
        assertEquals(1L, AppSession.currentNetwork.id)
    }
}
