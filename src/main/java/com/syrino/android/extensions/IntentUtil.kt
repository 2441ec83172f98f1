package com.syrino.android.extensions

import android.content.Intent
import android.os.Bundle

/** Marks and reads intents that the app itself started (links opened from inside the app). */
object IntentUtil {
    /** The extra that marks an intent as started by the app. */
    const val EXTRA_MN_SOURCE = "com.syrino.android.extra.MN_SOURCE"

    /** True when [intent] carries the app's own mark. */
    @JvmStatic
    fun isFromMNSource(intent: Intent?): Boolean = intent?.getBooleanExtra(EXTRA_MN_SOURCE, false) == true

    /** Marks [intent] as started by the app. */
    @JvmStatic
    fun addMNSourceExtra(intent: Intent) {
        intent.putExtra(EXTRA_MN_SOURCE, true)
    }

    /** Removes the app's mark from [intent]. */
    @JvmStatic
    fun removeMNSourceExtra(intent: Intent) {
        intent.removeExtra(EXTRA_MN_SOURCE)
    }

    /** The action, data and extras of [intent] as one line, for logs. */
    @JvmStatic
    fun toDebugString(intent: Intent?): String {
        if (intent == null) return "null"
        return "Intent(action=${intent.action}, data=${intent.data}, extras=${intent.extras.toDebugString()})"
    }
}

/** The keys and values of this bundle as "{key=value, ...}", for logs. */
fun Bundle?.toDebugString(): String {
    if (this == null) return "null"
    return keySet().sorted().joinToString(prefix = "{", postfix = "}") {
        @Suppress("DEPRECATION")
        "$it=${get(it)}"
    }
}

/** Puts [spaceId] under "space_id" and returns this bundle. */
fun Bundle.withSpaceId(spaceId: Long): Bundle = apply { putLong("space_id", spaceId) }
