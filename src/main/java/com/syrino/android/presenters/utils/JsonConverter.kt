package com.syrino.android.presenters.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNActionInstanceCreator
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNBiConsumerInstanceCreator
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNConsumerInstanceCreator
import java.lang.reflect.Type

/** The app's one Gson: server answers, request bodies and values kept in preferences. */
object JsonConverter {

    @JvmStatic
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(MNAction::class.java, MNActionInstanceCreator())
        .registerTypeAdapter(MNConsumer::class.java, MNConsumerInstanceCreator())
        .registerTypeAdapter(MNBiConsumer::class.java, MNBiConsumerInstanceCreator())
        .create()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun toJsonTree(value: Any?): JsonElement = gson.toJsonTree(value)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? =
        if (json.isNullOrBlank()) null else gson.fromJson<T>(json, type)

    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? =
        if (json.isNullOrBlank()) null else gson.fromJson(json, type)

    // region drafts
    /** [draft] as kept in preferences until the member comes back to the composer. */
    @JvmStatic
    fun serializeDraftQuickPost(draft: com.syrino.android.features.content.shared.data.DraftQuickPost): String =
        gson.toJson(draft)
    // endregion

    /** The calendar link's data in [json]; empty data when it is blank or unreadable. */
    @JvmStatic
    fun deserializeRtaCalendarData(json: String?): com.syrino.android.data.json.RtaCalendarData =
        runCatching { fromJson(json, com.syrino.android.data.json.RtaCalendarData::class.java) }.getOrNull()
            ?: com.syrino.android.data.json.RtaCalendarData()

    // region nav
    /** [destination] as kept in preferences. */
    @JvmStatic
    fun serializeStickyNavigationDestination(destination: com.syrino.android.app.navigation.data.StickyNavigationDestination): String =
        gson.toJson(destination)

    /** A kept destination, or null when [json] is empty or unreadable. */
    @JvmStatic
    fun deserializeStickyNavigationDestination(json: String?): com.syrino.android.app.navigation.data.StickyNavigationDestination? =
        try {
            fromJson(json, com.syrino.android.app.navigation.data.StickyNavigationDestination::class.java)
        } catch (e: RuntimeException) {
            null
        }
    // endregion
}
