package com.syrino.android

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.services.LiveNotificationService
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.server.StandInServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import java.io.File
import java.time.Duration

/**
 * The app against the server stand-in, for the job tests: the stand-in runs the seed, network 1
 * having the feature flags [flags] and the seed changed by [edit].
 */
open class TestApp(vararg flags: String, edit: (JsonObject) -> Unit = {}) {
    val server: StandInServer

    init {
        val seed = JsonParser.parseString(File(StandInServer.DEFAULT_SEED).readText()).asJsonObject
        val network = seed.getAsJsonArray("networks")[0].asJsonObject
        flags.forEach { network.getAsJsonArray("feature_flags").add(JsonPrimitive(it)) }
        edit(seed)
        server = StandInServer.start(seed.toString(), 0)
        Config.setServerUrl(server.url)
    }

    /** Closes what the test left open (for the next test in this JVM) and stops the stand-in. */
    open fun stop() {
        liveRoom?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        ToastUtil.dismiss()
        FullScreenContainerDialog.getInstance()?.enableDismiss(true)
        FullScreenContainerDialog.dismissIfShowing()
        // The chat list and its realtime client are app-wide: the next test starts them afresh.
        com.syrino.android.features.chat.realtime.ChatRealtime.reset()
        com.syrino.android.features.chat.data.Conversations.reset()
        // The spaces loaded in this session: an app starts with none.
        com.syrino.android.app.models.spaces.Spaces.clearCache()
        // The membership status last fetched: an app starts with none.
        AppSession.membershipStatus.update(com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus.Data())
        server.stop()
        // Calls still in flight (to this test's server) would hold the client's places for the next test's calls.
        com.syrino.android.app.network.CommandExecutor.client.dispatcher.cancelAll()
        Config.setServerUrl(null)
    }

    /** Idles the main looper until [condition] holds (30 s at most). */
    fun idleUntil(condition: () -> Boolean) = waitFor(condition)

    /**
     * Waits until no call to the server has been in flight for half a second of the app's time
     * (calls that answers or short delays start included) and the app has handled their answers.
     */
    fun settle() = settleCalls()

    /** The screen in front. */
    fun front() = FragmentNavigator.currentFragment

    fun frontTexts(): List<String> = front()?.view?.let(::visibleTexts).orEmpty()

    /** The root view of the window the screen in front shows in (the popup's while it shows). */
    fun frontWindow(): View = front()?.view?.rootView ?: throw AssertionError("no screen: ${describe()}")

    /** What the app shows now (front screen, main container's screen, texts), for failure messages. */
    fun describe(): String {
        val inMain = FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment
        return "front=${front()?.javaClass?.simpleName} main=${inMain?.javaClass?.simpleName} texts=${frontTexts().take(30)}"
    }

    /** What the share sheet the app starts next from [activity] shares (its ACTION_SEND intent). */
    fun nextShared(activity: android.app.Activity): Intent? {
        var chooser: Intent? = null
        idleUntil {
            chooser = chooser ?: (shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
                ?.takeIf { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        @Suppress("DEPRECATION")
        return chooser?.getParcelableExtra(Intent.EXTRA_INTENT)
    }

    /** Boots and signs [email] in, as a stored session the next launch restores. */
    fun signIn(email: String = "ada@example.com", password: String = "growmore123") {
        App.continueBoot(null, null)
        idleUntil { App.bootStage == 2 && AppConfig.appToken.isNotBlank() }
        var result: AppSessionResult? = null
        AppSession.signIn(null, 1L, email, password, MNConsumer { result = it })
        idleUntil { result != null }
        AppSession.setCurrentState(AppSession.STATE_NONE)
    }

    /**
     * Launches the app as Ada and, from its own profile, opens Settings → Plans and Purchases (the
     * payments summary) → its row [row] of section [section]; returns the root view of the window it shows in.
     */
    fun openPurchase(section: String, row: String): View {
        openSettings()
        val root = frontWindow()
        idleUntil { "Plans and Purchases" in visibleTexts(root) }
        tapTitle(root, "Plans and Purchases")
        idleUntil { front() is com.syrino.android.features.settings.fragments.SettingsPurchasesFragment && visibleTexts(root).let { section in it && row in it } }
        tapTitle(root, row)
        return root
    }

    /** Launches the app as Ada (with [link] when given) and opens Settings from the main screen ([tapToSettings]). */
    fun openSettings(link: String? = null): MainActivity = launchWith(link).also { tapToSettings() }

    /** Launches the app as Ada, opens the Welcome space from her landing collection and taps its header's Search. */
    fun openSearch(): MainActivity = launchWith().also { activity ->
        idleUntil { com.syrino.android.app.navigation.deeplink.LaunchManager.isReady() }
        tap("Welcome", activity.window.decorView)
        idleUntil { (FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? com.syrino.android.features.midetec.fragments.SolmeBexFragment)?.currentSpaceId == 11L }
        tap("Search", activity.window.decorView)
    }

    /** Launches the app as Ada and taps the main screen's welcome checklist strip. */
    fun openWelcomeChecklist(): MainActivity = launchWith().also { activity ->
        val strip = { visibleTexts(activity.window.decorView).firstOrNull { it.startsWith("Welcome checklist:") } }
        idleUntil { strip() != null && com.syrino.android.app.navigation.deeplink.LaunchManager.isReady() }
        tapTitle(activity.window.decorView, strip() ?: throw AssertionError("no checklist strip: ${describe()}"))
    }

    /** Launches the app as Ada and taps her landing space's (Welcome's) members tab once its directory's tabs show. */
    fun openSpaceMembers(): MainActivity = launchWith().also { activity ->
        idleUntil { "members" in visibleTexts(activity.window.decorView) }
        tapTitle(activity.window.decorView, "members")
        idleUntil { "Explore" in visibleTexts(activity.window.decorView) }
    }

    /** [openSpaceMembers], then taps the directory's floating invite button. */
    fun openSpaceInvite(): MainActivity = openSpaceMembers().also { activity ->
        var button = iconView(com.syrino.android.R.drawable.add_user_24, activity.window.decorView)
        while (button != null && !button.hasOnClickListeners()) button = button.parent as? View
        button?.performClick() ?: throw AssertionError("no invite button: ${describe()}")
    }

    /**
     * Launches the app as Ada, taps the Profile tab and her (new, NEW_PROFILE flag) profile's Edit
     * Profile; returns the editor once it has her data.
     */
    fun openProfileEditor(): com.syrino.android.features.profile.screens.ProfileEditFragment {
        launchWith()
        tapTab(com.syrino.android.R.id.tab_profile)
        idleUntil { front()?.view?.let { tapCompose(it, "Edit Profile") } == true }
        idleUntil { (front() as? com.syrino.android.features.profile.screens.ProfileEditFragment)?.viewModel?.userState is com.syrino.android.features.profile.models.UserState.Success }
        return front() as? com.syrino.android.features.profile.screens.ProfileEditFragment ?: throw AssertionError("no profile editor: ${describe()}")
    }

    /** Launches the app as Ada and taps the main screen's Chat tab: her conversations. */
    fun openChat(): MainActivity = launchWith().also {
        tapTab(com.syrino.android.R.id.tab_chat)
        idleUntil { front() is com.syrino.android.features.chat.fragments.LegacyConversationListFragment && front()?.view != null }
    }

    /** Launches the app as Ada and taps her main screen's Chat tab; returns the chat list once it shows [row]. */
    fun openChats(row: String = "Seed swappers"): com.syrino.android.features.chat.fragments.LegacyConversationListFragment {
        com.syrino.android.features.chat.realtime.ChatRealtime.reset()
        com.syrino.android.features.chat.data.Conversations.reset()
        openChat()
        idleUntil { frontTexts().any { row in it } }
        return front() as com.syrino.android.features.chat.fragments.LegacyConversationListFragment
    }

    /** Launches the app as Ada and waits until the main screen has settled on its landing page; returns the window's root view. */
    fun launchToLanding(): View {
        val root = launchWith().window.decorView
        idleUntil { FragmentNavigator.isMainFragmentShowing() && shownViews(root).any { it.id == R.id.title_gutter_icon } }
        settle()
        return root
    }

    /** Taps the left icon of the title in front (the menu icon) and waits for the navigation drawer's rows. */
    fun openDrawer(root: View) {
        var icon: View? = shownViews(root).first { it.id == R.id.title_gutter_icon }
        while (icon != null && !icon.hasOnClickListeners()) icon = icon.parent as? View
        icon!!.performClick()
        idleUntil { "Switch network" in visibleTexts(root) }
    }

    /**
     * Launches the app as Ada on post [postId] (the post link the app handles) and waits for its
     * detail with the post's rows; the one route to a post, for the job tests.
     */
    fun openPost(postId: Long): com.syrino.android.features.feed.screens.PostDetailFragment {
        launchWith("https://syrino.app/spaces/1/posts/$postId")
        idleUntil { (front() as? com.syrino.android.features.feed.screens.PostDetailFragment)?.rowComponents()?.isNotEmpty() == true }
        settle()
        return front() as? com.syrino.android.features.feed.screens.PostDetailFragment ?: throw AssertionError("no post detail: " + describe())
    }

    /** Answers the gallery the app asked [activity] for last with a new 40×30 photo [name] (a FileProvider URI, as for the app's own files). */
    fun answerGallery(activity: android.app.Activity, name: String) {
        val asked = shadowOf(activity).nextStartedActivityForResult ?: throw AssertionError("no gallery asked: ${describe()}")
        org.junit.Assert.assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, name)
        photo.outputStream().use { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.GREEN) }.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(asked.intent, android.app.Activity.RESULT_OK, Intent().setData(com.syrino.android.features.media.AssetWriter.createPhotoURI(photo.path)))
    }

    /** Launches MainActivity signed out, with [link] as its intent's data when given; waits for the sign-in screen or the network chooser. */
    fun launchSignedOut(link: String? = null): MainActivity {
        val intent = Intent(if (link == null) Intent.ACTION_MAIN else Intent.ACTION_VIEW, link?.let(Uri::parse))
            .setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idleUntil { front() is com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment ||
            front() is com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment }
        return activity
    }

    /** Taps [title] (a view's or a composable's text) under [root] (the screen in front when null), once it shows there. */
    fun tap(title: String, root: View? = null) {
        idleUntil { (root ?: front()?.view)?.let { title in visibleTexts(it) } == true }
        val view = root ?: front()?.view ?: throw AssertionError("no $title: ${describe()}")
        if (!tapCompose(view, title)) tapTitle(view, title)
    }

    /** Types [value] into the shown field of the screen in front whose hint holds [hint] (the first field when null). */
    fun type(hint: String?, value: String) {
        fun field() = front()?.view?.let(::shownViews).orEmpty().filterIsInstance<android.widget.EditText>()
            .firstOrNull { hint == null || it.hint?.toString()?.contains(hint, true) == true }
        idleUntil { field() != null }
        (field() ?: throw AssertionError("no field $hint: ${describe()}")).setText(value)
    }

    /** On the sign-in screen: Ada's (or the given) e-mail and password, then Sign In. */
    fun signInOnScreen(email: String = "ada@example.com", password: String = "growmore123") {
        type("mail", email)
        type("assword", password)
        tap("Sign In")
    }

    /** From the sign-in screen: "New here? Create an account", then [fillSignUpAsBea]. */
    fun signUpOnScreen() {
        tap("New here? Create an account")
        fillSignUpAsBea()
    }

    /** On the account form: filled as Bea Lark (bea@example.com), then Create Account. */
    fun fillSignUpAsBea() {
        type("First name", "Bea")
        type("Last name", "Lark")
        type("mail", "bea@example.com")
        type("assword", "longenough1")
        tap("Create Account")
    }

    /** Over the main screen: Chat, the title's drawer icon, then "Switch network". */
    fun openNetworkSwitcher(activity: MainActivity) {
        idleUntil { FragmentNavigator.isMainFragmentShowing() }
        tap("Chat", activity.window.decorView)
        idleUntil { activity.findViewById<View>(com.syrino.android.R.id.title_gutter_icon)?.isShown == true }
        activity.findViewById<View>(com.syrino.android.R.id.title_gutter_icon).performClick()
        tap("Switch network", activity.window.decorView)
    }

    /** The live room the app started last ([openLiveRoom]); [stop] closes it. */
    var liveRoom: ActivityController<LiveBroadcastActivity>? = null

    /**
     * On a phone whose one (front) camera and microphone are allowed, launches the app as Ada on
     * [link] (a live space's, or a space's Go live link) and [reach]es the room by taps on the main
     * screen when given; the OS then creates the live room the app starts.
     */
    fun openLiveRoom(link: String?, reach: (MainActivity) -> Unit = {}): LiveBroadcastActivity {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val front = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(application.getSystemService(CameraManager::class.java)).addCamera("1", front)
        // Robolectric does not run services: binding answers the service's own binder, as the device would.
        shadowOf(application).setComponentNameAndServiceForBindService(
            ComponentName(application, LiveNotificationService::class.java),
            Robolectric.setupService(LiveNotificationService::class.java).onBind(null))
        val main = launchWith(link).also(reach)
        var started: Intent? = null
        idleUntil {
            started = started ?: generateSequence { shadowOf(main).nextStartedActivity }
                .firstOrNull { it.component?.className == LiveBroadcastActivity::class.java.name }
            started != null
        }
        liveRoom = Robolectric.buildActivity(LiveBroadcastActivity::class.java, started ?: throw AssertionError("the link started no live room: ${describe()}")).setup()
        return liveRoom!!.get()
    }

    /** Another member's phone (token [token]) posts [body] to the stand-in's [path]. */
    fun otherDevice(path: String, token: String, body: String) {
        val call = java.net.URL(server.url + path).openConnection() as java.net.HttpURLConnection
        call.requestMethod = "POST"
        call.doOutput = true
        call.setRequestProperty("Authorization", "Bearer $token")
        call.setRequestProperty("Content-Type", "application/json")
        call.outputStream.use { it.write(body.toByteArray()) }
        org.junit.Assert.assertEquals(200, call.responseCode)
    }

    /** Boots with Ada's stored session and launches MainActivity, with [link] as its intent's data when given. */
    fun launchWith(link: String? = null): MainActivity {
        signIn()
        if (link == null) return Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return openLink(link)
    }

    /** [link] tapped elsewhere while the app runs: a new MainActivity with it as its intent's data. */
    fun openLink(link: String): MainActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }
}

/** Every view of [root]'s tree of type [T]. */
inline fun <reified T : View> viewsOf(root: View?): List<T> = allViews(root).filterIsInstance<T>()

/** [root] and every view below it. */
fun allViews(root: View?): List<View> = when (root) {
    null -> emptyList()
    is ViewGroup -> listOf(root) + (0 until root.childCount).flatMap { allViews(root.getChildAt(it)) }
    else -> listOf(root)
}

/** [TestApp.settle]: waits until no call has been in flight for half a second of the app's time and the answers are handled. */
private fun settleCalls() {
    var quiet = 0
    waitFor {
        quiet = if (com.syrino.android.app.network.CommandExecutor.client.dispatcher.runningCallsCount() == 0) quiet + 1 else 0
        quiet > 5
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Idles the main looper until [condition] holds (30 s at most). */
private fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }
}

/** Taps the main screen's bottom bar tab [id] once the main screen shows. */
fun tapTab(id: Int) {
    // The landing destination replaces the spinner (the launch is then READY) after closing the
    // screens over the main screen (navigateToSpace): tap after it.
    waitFor { FragmentNavigator.mainFragment?.view != null && com.syrino.android.app.navigation.deeplink.LaunchManager.isReady() }
    FragmentNavigator.mainFragment!!.requireView().findViewById<View>(id).performClick()
}

/**
 * From the main screen as it shows: taps the Profile tab and, on the member's own profile, the
 * title's settings icon; waits until Settings shows its rows.
 */
fun tapToSettings() {
    tapTab(com.syrino.android.R.id.tab_profile)
    waitFor { iconView(com.syrino.android.R.drawable.settings_24) != null }
    iconView(com.syrino.android.R.drawable.settings_24)?.performClick()
        ?: throw AssertionError("no settings icon on ${FragmentNavigator.currentFragment?.javaClass?.simpleName}")
    waitFor { FragmentNavigator.currentFragment is com.syrino.android.features.settings.fragments.SettingsRootFragment &&
        "Account" in visibleTexts(FragmentNavigator.currentFragment!!.requireView()) }
}

/** The shown icon (an image, or a title icon's text drawable) under [root] (the front screen's view when not given) drawn from drawable [res]. */
fun iconView(res: Int, root: View? = FragmentNavigator.currentFragment?.view): View? = allViews(root).firstOrNull {
    it.isShown && ((it as? android.widget.ImageView)?.drawable ?: (it as? android.widget.TextView)?.compoundDrawables?.firstOrNull { d -> d != null })
        ?.let { d -> shadowOf(d).createdFromResId } == res
}

/** Every fragment of [activity] and of the front screen, children included, of type [T]. */
inline fun <reified T : androidx.fragment.app.Fragment> fragmentsOf(activity: androidx.fragment.app.FragmentActivity): List<T> =
    (allFragments(activity.supportFragmentManager) + allFragments(FragmentNavigator.currentFragment?.childFragmentManager)).filterIsInstance<T>()

/** The fragments of [manager] and, below each, of its child manager. */
fun allFragments(manager: androidx.fragment.app.FragmentManager?): List<androidx.fragment.app.Fragment> =
    manager?.fragments.orEmpty().flatMap { listOf(it) + allFragments(it.childFragmentManager) }
