// Stands in for com.google.firebase.sessions.FirebaseSessionsData (Firebase Sessions): the stored
// session id. Plain stand-in.
package com.google.firebase.sessions

/** What the sessions datastore keeps: the current session id, if any. */
data class FirebaseSessionsData(val sessionId: String?)
