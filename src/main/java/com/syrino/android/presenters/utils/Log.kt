package com.syrino.android.presenters.utils

import timber.log.Timber

/**
 * Reports of things that should not happen. [toServer] would send them to the app's logging
 * service; here they go to the log (no logging service is used).
 */
class Log {

    /** What kind of unexpected thing a report is about. */
    enum class Label {
        UNEXPECTED_FAULT,
        UNEXPECTED_LIVESTREAM_LOG_RESPONSE
    }

    companion object {
        @JvmStatic
        fun toServer(label: Label, message: String) {
            Timber.tag("Report").e("%s: %s", label.name, message)
        }
    }
}
