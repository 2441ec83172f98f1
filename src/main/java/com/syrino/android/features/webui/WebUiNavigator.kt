package com.syrino.android.features.webui

import android.net.Uri
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.models.PostCard

/**
 * Builds the address of a web UI page (settings, editors, checklists…) in the current network or
 * one of its spaces, then [Destination.show]s it through [WebUiLauncher].
 *
 *     WebUiNavigator.inSpace(space).settingsPath("members").withQueryParameters(params).show()
 */
object WebUiNavigator {
    /** Pages of the current network. */
    @JvmStatic
    fun inNetwork(): Scope = Scope("spaces/${Network.current().id}")

    /** Pages of [space]. */
    @JvmStatic
    fun inSpace(space: Space): Scope = Scope("spaces/${space.id}")

    /** The page that creates a new network. */
    @JvmStatic
    fun createNetwork(): Destination = Destination(MNString.EMPTY, absolute("networks/new"))

    /** An outside page ([url]) shown with the network's theme, titled [title]. */
    @JvmStatic
    fun externalWithNetworkTheme(title: MNString, url: String): Destination = Destination(title, url)

    private fun absolute(path: String): String = Config.getServerUrl().trimEnd('/') + "/" + path.trimStart('/')

    /** The pages under one network or space, whose address starts with [base]. */
    class Scope internal constructor(private val base: String) {
        private fun page(path: String) = Destination(MNString.EMPTY, absolute("$base/$path".trimEnd('/')))

        fun settings(): Destination = page("settings")
        fun settingsPath(path: String?): Destination = page("settings/${path.orEmpty().trimStart('/')}")
        fun settingsBillingUpgrade(): Destination = page("settings/billing/upgrade")
        fun manageZoom(): Destination = page("settings/zoom")
        fun welcomeChecklist(): Destination = page("welcome_checklist")
        fun createArticle(): Destination = page("articles/new")
        fun createEvent(): Destination = page("events/new")
        fun editArticle(postId: Long): Destination = page("articles/$postId/edit")
        fun editArticle(post: PostCard): Destination = editArticle(post.id)
        fun editEvent(post: PostCard): Destination = page("events/${post.id}/edit")

        /** A page of the space or network given by its full [url], titled [title]. */
        fun custom(title: MNString, url: String): Destination = Destination(title, url)
    }

    /** One web UI page, ready to show. */
    class Destination internal constructor(val title: MNString, url: String) {
        /** The page's address with the query parameters added so far. */
        var url: String = url
            private set

        /** Adds [params] (a null or empty map adds nothing) to the page's query. */
        fun withQueryParameters(params: Map<String, String>?): Destination {
            if (params.isNullOrEmpty()) return this
            val builder = Uri.parse(url).buildUpon()
            params.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
            url = builder.build().toString()
            return this
        }

        /** Opens the page; [onSuccess] runs once it is open, [onError] gets what kept it closed. */
        @JvmOverloads
        fun show(onSuccess: MNAction? = null, onError: MNConsumer<in CommandError>? = null) {
            WebUiLauncher.launch(url, onSuccess, onError)
        }
    }
}
