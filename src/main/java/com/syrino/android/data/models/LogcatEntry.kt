package com.syrino.android.data.models

import java.io.Serializable

/** One line of the app's log kept for a bug report. */
class LogcatEntry(val message: String) : Serializable
