package com.syrino.android.features.chat

import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonObject
import com.syrino.server.StandInServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import android.widget.TextView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.visibleTexts
import com.syrino.android.TestApp
import com.syrino.android.features.chat.fragments.LegacyConversationListFragment

/** The texts of the screen in front (a popup screen lives in its own dialog window). */
fun frontTexts(): List<String> = FragmentNavigator.currentFragment?.view?.let { visibleTexts(it) }.orEmpty()

/** Taps the shown view that [text] is in: the nearest ancestor of its TextView that takes clicks. */
fun tapText(root: View, text: String): Boolean {
    fun find(view: View): TextView? = when {
        !view.isShown -> null
        view is TextView && view.text?.toString()?.contains(text) == true -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var target: View? = find(root)
    while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
    return target?.performClick() == true
}

/** The screen in front, when it is a [T]. */
inline fun <reified T : MBFragment> front(): T? = FragmentNavigator.currentFragment as? T

/** Closes the popup screens a test opened: the container dialog is app-wide and would outlive the test's activity. */
fun closePopups() {
    FullScreenContainerDialog.getInstance()?.enableDismiss(true)
    FullScreenContainerDialog.dismissIfShowing()
}

/** The seed edit that lets Ben sign in on his own device (ben@example.com, seedswap1). */
fun withBensCredentials(seed: JsonObject) {
    seed.getAsJsonArray("credentials").add(JsonObject().apply {
        addProperty("user_id", 102)
        addProperty("email", "ben@example.com")
        addProperty("password", "seedswap1")
    })
}

/** Ben's own device: a call to [server] with his [token]. */
fun asBen(server: StandInServer, token: String, path: String, json: String) {
    val request = Request.Builder().url(server.url + path)
        .header("Authorization", "Bearer $token")
        .post(json.toRequestBody("application/json".toMediaType())).build()
    OkHttpClient().newCall(request).execute().use { org.junit.Assert.assertTrue("$path: ${it.code}", it.isSuccessful) }
}

/** The texts stored on [server] in Ada and Ben's chat 201, oldest first. */
fun chat201Texts(server: StandInServer): List<String> = server.snapshot().getAsJsonArray("messages").map { it.asJsonObject }
    .filter { it.get("conversation_id").asLong == 201L }.map { it.get("text").asString }

/** From the chat [list]: Ben in the people row above it › his profile › Chat. */
fun openBensChatFromHisProfile(app: TestApp, list: LegacyConversationListFragment) {
    app.idleUntil { tapText(list.avatarBarComponent.rootView, "Ben Fern") }
    app.idleUntil { app.front() !== list && tapText(app.front()!!.requireView(), "Chat") }
}
