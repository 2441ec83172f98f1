package com.syrino.android.features.content.shared.data

import java.util.concurrent.ConcurrentHashMap

/** The unsent drafts of this session, each under the key of the screen that writes it. */
object DraftRepository {
    private val drafts = ConcurrentHashMap<String, BaseDraft>()

    @JvmStatic
    fun get(key: String): BaseDraft? = drafts[key]

    @JvmStatic
    fun set(key: String, draft: BaseDraft) {
        drafts[key] = draft
    }

    @JvmStatic
    fun remove(key: String) {
        drafts.remove(key)
    }
}
