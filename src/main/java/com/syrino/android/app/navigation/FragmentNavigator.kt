package com.syrino.android.app.navigation

import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import java.util.UUID

/**
 * Shows the app's screens. Screens go on a stack in MainActivity's main container (each one hides
 * the one under it and back brings it again); screens that ask for popup navigation go on the stack
 * of the full-screen container dialog; dialogs are shown on top of both.
 */
object FragmentNavigator {

    /** Where navigateToSpace last sent the app: the space and the part of it to open. */
    data class SpaceDestination(
        val space: Space,
        val featureName: String?,
        val category: String?,
        val tag: String?,
        val memberListType: Any?,
        val eventId: Long?,
        val chatId: Long?
    )

    /** Actions to run once the main activity is in front again (see [runPendingActions]). */
    @JvmStatic
    val pendingActions: MutableList<MNAction> = mutableListOf()

    /** The last destination given to [navigateToSpace]. */
    @JvmStatic
    var lastSpaceDestination: SpaceDestination? = null
        private set

    private var returnIntent: Intent? = null

    private val activity: FragmentActivity? get() = if (MBApplication.isMainActivityInitialized) MBApplication.getMainActivity() else null
    private val manager: FragmentManager? get() = activity?.supportFragmentManager

    //region Current screen
    /** The screen in front: the top of the popup stack when it shows, else of the main stack. */
    @get:JvmName("currentFragmentProperty")
    val currentFragment: MBFragment?
        get() = FullScreenContainerDialog.getInstance()?.currentFragment as? MBFragment ?: mainTop() as? MBFragment

    /** The screen in front; throws when no screen shows yet. */
    @JvmStatic
    fun getCurrentFragment(): MBFragment =
        currentFragment ?: throw IllegalStateException("No screen is showing")

    /** The owner of requests made on behalf of the screen in front (the activity when none). */
    @get:JvmName("subscriptionHandlerProperty")
    val subscriptionHandler: SubscriptionHandler
        get() = currentFragment ?: MBApplication.getMainActivity()

    @JvmStatic
    fun getSubscriptionHandler(): SubscriptionHandler = subscriptionHandler

    /** The app's main (bottom tabs) screen when it has been shown. */
    @get:JvmName("mainFragmentProperty")
    val mainFragment: MainFragment?
        get() = manager?.fragments?.lastOrNull { it is MainFragment } as? MainFragment

    @JvmStatic
    fun getMainFragment(): MainFragment? = mainFragment

    @JvmStatic
    fun isMainFragmentShowing(): Boolean = !FullScreenContainerDialog.isShowing() && mainTop() is MainFragment

    @JvmStatic
    fun isShowingFragment(type: Class<*>): Boolean = currentFragment?.let { type.isInstance(it) } == true

    private fun mainTop(): Fragment? =
        manager?.fragments?.lastOrNull { it.id == R.id.main_container && !it.isHidden && it !is DialogFragment }
    //endregion

    //region Showing
    /**
     * Shows [fragment]: a dialog goes on top, a popup screen (or any screen while the full-screen
     * container dialog shows) into that dialog, any other screen on the main stack above the current one.
     */
    @JvmStatic
    fun showFragment(fragment: Fragment) {
        if (fragment is DialogFragment) {
            showDialog(fragment)
            return
        }
        // While the popup shows, every screen goes on its stack, in front (BaseProfileFragment.onPause).
        if ((fragment as? OnFragmentBackListener)?.isPopupNavigation() == true || FullScreenContainerDialog.isShowing()) {
            FullScreenContainerDialog.present(fragment)
            return
        }
        val manager = manager ?: run {
            Timber.w("No activity to show %s in", fragment.javaClass.simpleName)
            return
        }
        val tag = tagOf(fragment)
        val transaction = manager.beginTransaction()
        mainTop()?.let { transaction.hide(it) }
        transaction.add(R.id.main_container, fragment, tag)
        // The first screen is the root: it stays when everything above it is popped.
        if (mainTop() != null) transaction.addToBackStack(tag)
        transaction.commit()
    }

    /**
     * Shows [fragment] as the root of the main stack (e.g. the main screen after onboarding): the
     * screens before it are closed, so going back to the root (popToRoot) comes back to it.
     */
    @JvmStatic
    fun showRootFragment(fragment: Fragment) {
        val manager = manager ?: run {
            Timber.w("No activity to show %s in", fragment.javaClass.simpleName)
            return
        }
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val transaction = manager.beginTransaction()
        manager.fragments.filter { it.id == R.id.main_container && it !is DialogFragment }.forEach { transaction.remove(it) }
        transaction.add(R.id.main_container, fragment, tagOf(fragment))
        transaction.commit()
    }

    /**
     * Shows [fragment] and returns the id of the request it answers: the screen in front now
     * receives what [fragment] posts with MBFragment.postResult in its onFragmentResult.
     */
    @JvmStatic
    fun showFragmentForResult(fragment: MBFragment): String {
        val requestId = UUID.randomUUID().toString()
        MBFragment.registerRequester(requestId, currentFragment)
        fragment.requestID = requestId
        showFragment(fragment)
        return requestId
    }

    /** Shows [dialog] above every screen. */
    @JvmStatic
    fun showDialog(dialog: DialogFragment) {
        val manager = manager ?: run {
            Timber.w("No activity to show %s in", dialog.javaClass.simpleName)
            return
        }
        dialog.show(manager, tagOf(dialog))
    }

    private fun tagOf(fragment: Fragment) = fragment.javaClass.name + "@" + System.identityHashCode(fragment)
    //endregion

    //region Back
    /**
     * Back: the screen in front may hold it (OnFragmentBackListener.onBack); when it lets it go
     * on, the screen is closed.
     */
    @JvmStatic
    fun handleBackPressed() {
        val dialog = FullScreenContainerDialog.getInstance()
        if (dialog != null) {
            dialog.handleBackPressed()
            return
        }
        val top = mainTop()
        if (top is OnFragmentBackListener) top.onBack(MNAction { popFragment() })
        else popFragment()
    }

    /** Goes on with a back navigation that a screen had held. */
    @JvmStatic
    fun continueNavigation() {
        popFragment()
    }

    /**
     * Closes the screen in front (and the screens under it marked to be skipped). At the root the
     * activity goes to the background.
     */
    @JvmStatic
    fun popFragment() {
        FullScreenContainerDialog.getInstance()?.let {
            it.popFragment()
            return
        }
        val manager = manager ?: return
        if (manager.backStackEntryCount == 0) {
            activity?.moveTaskToBack(true)
            return
        }
        do {
            manager.popBackStackImmediate()
        } while (manager.backStackEntryCount > 0 && (mainTop() as? MBFragment)?.isSkipOnBack() == true)
        deliverReturnIntent()
    }

    /** Closes screens until one of type [type] is in front; nothing happens when none is open. */
    @JvmStatic
    fun popTo(type: Class<*>): Boolean {
        val manager = manager ?: return false
        if (manager.fragments.none { type.isInstance(it) } && !isBackStacked(type)) return false
        FullScreenContainerDialog.forceDismissIfShowing()
        while (!type.isInstance(mainTop()) && manager.backStackEntryCount > 0) manager.popBackStackImmediate()
        deliverReturnIntent()
        return type.isInstance(mainTop())
    }

    /** Closes every screen above the root one. */
    @JvmStatic
    fun popToRoot() {
        FullScreenContainerDialog.forceDismissIfShowing()
        manager?.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        deliverReturnIntent()
    }

    private fun isBackStacked(type: Class<*>): Boolean =
        generateSequence(mainTop()) { null }.any { type.isInstance(it) }

    @JvmStatic
    fun popToProfileFragment() = popToNamed("com.syrino.android.features.profile.screens.ProfileFragment")

    @JvmStatic
    fun popToNotificationsFragment() = popToNamed("com.syrino.android.features.notifications.screens.NotificationFragment")

    @JvmStatic
    fun popToConversationListFragment() = popToNamed("com.syrino.android.features.chat.fragments.LegacyConversationListFragment")

    /** The screen classes live in feature packages; they are looked up by name to keep this core. */
    private fun popToNamed(className: String): Boolean =
        runCatching { Class.forName(className) }.getOrNull()?.let { popTo(it) } ?: false

    /**
     * [intent] is handed to the screen under the current one when the current one closes
     * (MBFragment.onUpdateFragmentView).
     */
    @JvmStatic
    fun setReturnIntent(intent: Intent?) {
        returnIntent = intent
    }

    internal fun deliverReturnIntent() {
        val intent = returnIntent ?: return
        val top = currentFragment ?: return
        returnIntent = null
        top.onUpdateFragmentView(intent)
    }

    /** Runs and forgets the queued [pendingActions]; MainActivity calls it when resumed. */
    @JvmStatic
    fun runPendingActions() {
        val actions = pendingActions.toList()
        pendingActions.clear()
        actions.forEach { it.run() }
    }
    //endregion

    //region Destinations
    /** Opens [url]: a link into the app is routed in the app, any other in the browser. */
    @JvmStatic
    fun openUrl(url: String?) {
        if (url.isNullOrBlank()) return
        UrlUtil.handleUrl(url)
    }

    /** Opens the space's own screen. */
    @JvmStatic
    fun showSpace(space: OwnableSpace) {
        sendNavigationCommand(NavigateToSpace(space.id))
    }

    /**
     * Makes [space] the current space, back at the root screen, and records which part of it
     * (feature, category, tag, member list, event, chat) the main screen opens.
     */
    @JvmStatic
    @JvmOverloads
    fun navigateToSpace(
        space: Space,
        featureName: String? = null,
        category: String? = null,
        tag: String? = null,
        memberListType: Any? = null,
        eventId: Long? = null,
        chatId: Long? = null
    ) {
        popToRoot()
        Spaces.cache(space)
        lastSpaceDestination = SpaceDestination(space, featureName, category, tag, memberListType, eventId, chatId)
        Spaces.setCurrentSpace(space.id)
        // The space's own screen opens in the main screen's home container.
        (space as? com.syrino.android.app.models.spaces.api.SolmeBex)?.let {
            // Its feed shows the category asked (all posts when none), as the network's feed does (navigateToFeature).
            com.syrino.android.app.navigation.bottom.containers.MainContainerFragment.applyFeedFilter(it, category)
            // The space already shown switches to the asked feature's tab (DeferredAction 3).
            val shown = mainFragment?.mainContainer?.currentChildFragment as? com.syrino.android.features.midetec.fragments.SolmeBexFragment
            if (shown != null && shown.currentSpaceId == it.id && shown.adapter.features.any { f -> f.toOwnableSpaceFeature() == featureName }) app.dispatch.DeferredAction(shown, featureName, 3).invoke()
            else mainFragment?.mainContainer?.showFragment(com.syrino.android.features.midetec.fragments.SolmeBexFragment.create(it, featureName))
        }
    }

    /** The system's notification settings of this app. */
    @JvmStatic
    fun goToSettings() {
        AppUtil.launchNotificationSettings()
    }

    /** The current user's profile. */
    @JvmStatic
    fun goToMyProfile() {
        // ProfileFragment lives in the profile feature; its factory is reached by name.
        runCatching {
            val type = Class.forName("com.syrino.android.features.profile.screens.ProfileFragment")
            showFragment(type.getMethod("createForCurrentUser").invoke(null) as Fragment)
        }.onFailure { Timber.e(it, "Cannot open the profile") }
    }
    //endregion
}
