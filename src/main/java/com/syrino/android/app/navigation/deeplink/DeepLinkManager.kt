package com.syrino.android.app.navigation.deeplink

import android.net.Uri
import app.deeplink.DeepLinkResolveCallback
import app.deeplink.LinkNodeEntry
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.UrlUtil
import timber.log.Timber
import java.lang.reflect.Modifier

/**
 * Opens deep links: finds the [DeepLinkRouter] handler whose [MNDeepLink] path matches a link, and
 * runs it with a [DeepLinkContext]. A link whose path needs a session while nobody is signed in is
 * kept as the deferred [deepLinkContext] and opened by [handleDeferredLink] once there is one. An
 * unknown path is reported (a NOT_FOUND [DeepLinkResult]), never thrown.
 */
object DeepLinkManager {

    /** After a link opens, greeting popups and the like wait this long. */
    const val COOL_DOWN_MS = 5_000L

    private class Route(val segments: List<String>, val entry: LinkNodeEntry) {
        val literalCount = segments.count { !it.isField() && it != DeepLinkRouter.WILDCARD }
        val hasWildcard = segments.lastOrNull() == DeepLinkRouter.WILDCARD
    }

    /** Every handler path of [DeepLinkRouter], read once from its annotations. */
    private val routes: List<Route> by lazy {
        DeepLinkRouter::class.java.declaredMethods
            .filter { Modifier.isPublic(it.modifiers) }
            .flatMap { method ->
                method.getAnnotationsByType(MNDeepLink::class.java).map { link ->
                    Route(
                        link.path.trim('/').split(DeepLinkRouter.PATH_SEPARATOR),
                        LinkNodeEntry(method, link.requiresUserSession, link.canPathSupportWebRedirect)
                    )
                }
            }
    }

    /** Web links being resolved by the server now (a resolved link is not resolved again). */
    private val resolvingLinks = HashSet<String>()

    private var state: DeepLinkState = DeepLinkState.READY
    private var lastCompletedAt = 0L

    /** The link waiting for a session (or for the main screen), if any. */
    @JvmStatic
    var deepLinkContext: DeepLinkContext? = null
        private set

    //region State
    @JvmStatic
    fun getState(): DeepLinkState = state

    @JvmStatic
    fun setState(newState: DeepLinkState) {
        if (state != newState) Timber.d("Deep link state: %s -> %s", state, newState)
        state = newState
    }

    /** Same as [setState]. */
    @JvmStatic
    fun setDeepLinkState(newState: DeepLinkState) = setState(newState)

    /** Same as [setState]. */
    @JvmStatic
    fun updateState(newState: DeepLinkState) = setState(newState)

    /** Same as [setState]. */
    @JvmStatic
    fun updateDeepLinkState(newState: DeepLinkState) = setState(newState)

    /** True while a link is being opened or waits to be. */
    @JvmStatic
    fun isBlocked(): Boolean = state != DeepLinkState.READY

    /** True shortly after a link was opened. */
    @JvmStatic
    fun isCoolDownActive(): Boolean = lastCompletedAt > 0 && System.currentTimeMillis() - lastCompletedAt < COOL_DOWN_MS

    @JvmStatic
    fun hasDeferredLink(): Boolean = deepLinkContext != null

    @JvmStatic
    fun clearDeferredLink() {
        deepLinkContext = null
        if (state == DeepLinkState.BUSY_DEFERRED) setState(DeepLinkState.READY)
    }

    /** Called by a context once its handler signalled. */
    @JvmStatic
    fun onContextFinished(context: DeepLinkContext) {
        if (deepLinkContext === context) deepLinkContext = null
        lastCompletedAt = System.currentTimeMillis()
        setState(DeepLinkState.READY)
    }
    //endregion

    //region Handling
    @JvmStatic
    fun handleLink(link: String?): Boolean = handleLink(link, false)

    /**
     * Opens [link]. Returns false when it names no known path (then [callback] gets a NOT_FOUND
     * result, or the browser opens it when [launchBrowser]). [isInternal] links come from inside the
     * app, [fromBranch] ones from an attribution link; [animated] is kept for the screens opened.
     */
    @JvmStatic
    @JvmOverloads
    fun handleLink(
        link: String?,
        isInternal: Boolean,
        fromBranch: Boolean = false,
        animated: Boolean = true,
        launchBrowser: Boolean = false,
        callback: MNConsumer<in DeepLinkResult>? = null,
    ): Boolean {
        Timber.d("Handling deep link %s (internal: %s, branch: %s, animated: %s)", link, isInternal, fromBranch, animated)
        val context = createContext(link, callback, launchBrowser)
        if (context == null && link != null && resolvingLinks.contains(link)) {
            // The same web link is already being resolved; that resolution opens it.
            Timber.d("Already resolving %s", link)
            return true
        }
        if (context == null && link != null && UrlUtil.isHttpLink(link) && resolvingLinks.add(link)) {
            // A web link with no known path may be a short or tracking link: the server says what it stands for.
            Timber.d("Resolving %s", link)
            LaunchManager.changeState(LaunchManager.State.LAUNCHING)
            val onResolved: (DeepLinkResult?) -> Unit = { result ->
                resolvingLinks.remove(link)
                callback?.accept(result ?: DeepLinkResult.unresolved(link))
            }
            NetworkPresenter.resolveLink(null, link,
                DeepLinkResolveCallback(onResolved, launchBrowser, link),
                DeepLinkResolveCallback(launchBrowser, onResolved, link))
            return true
        }
        if (context == null) {
            Timber.w("No deep link handler for %s", link)
            if (launchBrowser && link != null && link.startsWith("http")) {
                callback?.accept(DeepLinkResult.success(link))
                AppUtil.launchBrowserExclusive(link)
            } else {
                callback?.accept(DeepLinkResult.unresolved(link))
            }
            return false
        }
        handleDeepLinkContext(context)
        return true
    }

    @JvmStatic
    fun handleLink(link: String?, isInternal: Boolean, callback: MNConsumer<in DeepLinkResult>?): Boolean =
        handleLink(link, isInternal, false, true, false, callback)

    @JvmStatic
    fun handleLink(link: String?, isInternal: Boolean, callback: MNConsumer<in DeepLinkResult>?, launchBrowser: Boolean): Boolean =
        handleLink(link, isInternal, false, true, launchBrowser, callback)

    /**
     * Runs [context]'s handler now, or keeps it as the deferred link when its path needs a session
     * and nobody is signed in.
     */
    @JvmStatic
    fun handleDeepLinkContext(context: DeepLinkContext) {
        val muat = context.muatParam
        if (muat != null) {
            // A one-time sign-in token (single sign-on came back): its member's session is made
            // current first (DeepLinkResultConsumer 0 enters the network, or goes on as before on failure).
            Timber.d("Activating the session from the link's one-time token")
            setState(DeepLinkState.BUSY)
            com.syrino.android.app.managers.AppSession.activateFromMuat(null, context.networkId, muat,
                app.deeplink.DeepLinkResultConsumer(context, 0))
            return
        }
        if (context.requiresUserSession() && !User.hasCurrent()) {
            Timber.d("Deferring %s until a member is signed in", context)
            deepLinkContext = context
            setState(DeepLinkState.BUSY_DEFERRED)
            return
        }
        if (deepLinkContext === context) deepLinkContext = null
        setState(DeepLinkState.BUSY)
        context.invokeHandler()
    }

    /**
     * Opens the deferred link, if there is one and it can run now; otherwise [callback] gets a
     * canceled-operation result (nothing was opened). Returns whether a link was opened.
     */
    @JvmStatic
    @JvmOverloads
    fun handleDeferredLink(callback: MNConsumer<in DeepLinkResult>?, animated: Boolean = true, launchBrowser: Boolean = false): Boolean {
        val deferred = deepLinkContext
        if (deferred == null || (deferred.requiresUserSession() && !User.hasCurrent())) {
            callback?.accept(DeepLinkResult.endpointError(CommandError.genericError(ErrorCode.CANCELED_OPERATION)))
            return false
        }
        Timber.d("Opening deferred deep link %s (animated: %s, browser: %s)", deferred, animated, launchBrowser)
        // The deferred context still reports to its own callback; the caller hears the same outcome.
        callback?.let { deferred.addCallback(it) }
        handleDeepLinkContext(deferred)
        return true
    }
    //endregion

    //region Parsing
    /** The path segments of [link]: "scheme://spaces/1" and "https://host/spaces/1" both give [spaces, 1]. */
    @JvmStatic
    fun pathSegments(link: String): List<String> {
        val uri = Uri.parse(link.trim())
        val segments = mutableListOf<String>()
        val scheme = uri.scheme
        if (scheme == null) {
            return link.substringBefore('?').trim('/').split('/').filter { it.isNotEmpty() }
        }
        if (scheme != "http" && scheme != "https" && !uri.host.isNullOrEmpty()) segments.add(uri.host!!)
        segments.addAll(uri.pathSegments.filter { it.isNotEmpty() })
        return segments
    }

    /** A context for [link] with the handler whose path matches it best, or null when none does. */
    @JvmStatic
    fun createContext(link: String?, callback: MNConsumer<in DeepLinkResult>?, launchBrowser: Boolean): DeepLinkContext? {
        if (link.isNullOrBlank()) return null
        val segments = try { pathSegments(link) } catch (e: RuntimeException) { return null }
        var best: Route? = null
        var bestFields: Map<String, String> = emptyMap()
        var bestWildcard = ""
        for (route in routes) {
            val fields = LinkedHashMap<String, String>()
            val wildcard = match(route, segments, fields) ?: continue
            if (best == null || route.literalCount > best.literalCount ||
                (route.literalCount == best.literalCount && best.hasWildcard && !route.hasWildcard)) {
                best = route
                bestFields = fields
                bestWildcard = wildcard
            }
        }
        return best?.let { DeepLinkContext(link, it.entry, bestFields, bestWildcard, callback, launchBrowser) }
    }

    /** Fills [fields] and answers the wildcard remainder when [segments] fit [route], else null. */
    private fun match(route: Route, segments: List<String>, fields: MutableMap<String, String>): String? {
        val pattern = route.segments
        for ((index, part) in pattern.withIndex()) {
            if (part == DeepLinkRouter.WILDCARD && index == pattern.lastIndex) {
                return segments.drop(index).joinToString(DeepLinkRouter.PATH_SEPARATOR)
            }
            val value = segments.getOrNull(index)
            when {
                part.isOptionalField() -> {
                    if (value == null) return if (index == pattern.lastIndex) "" else null
                    fields[part.fieldName()] = value
                }
                part.isField() -> {
                    if (value == null) return null
                    if (part.fieldName().endsWith("_id") && value.toLongOrNull() == null) return null
                    fields[part.fieldName()] = value
                }
                else -> if (value == null || !value.equals(part, ignoreCase = true)) return null
            }
        }
        return if (segments.size == pattern.size) "" else null
    }

    private fun String.isField() = (startsWith("{") && endsWith("}")) || isOptionalField()
    private fun String.isOptionalField() = startsWith("(") && endsWith(")")
    private fun String.fieldName() = trim(*DeepLinkRouter.FIELD_TRIM.toCharArray())
    //endregion
}
