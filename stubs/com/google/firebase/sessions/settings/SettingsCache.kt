// Stands in for Firebase Sessions' SettingsCache (com.google.firebase.sessions.settings). Plain
// stand-in: it keeps the settings store it is given and reads nothing from it.
package com.google.firebase.sessions.settings

/** The session settings cache over [dataStore] (a DataStore<Preferences>). */
class SettingsCache(val dataStore: Any)
