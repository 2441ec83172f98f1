// Stands in for com.google.firebase.sessions.SessionDatastoreImpl (Firebase Sessions): keeps the
// latest session data (obfuscated c) as read from its datastore. Plain stand-in.
package com.google.firebase.sessions

import java.util.concurrent.atomic.AtomicReference

/** The sessions datastore: [c] holds the latest data read. */
class SessionDatastoreImpl {
    @JvmField val c = AtomicReference<FirebaseSessionsData>()

    /** The current session id, or null. */
    fun getCurrentSessionId(): String? = c.get()?.sessionId
}
