package com.syrino.android.features.debug.bugreporter.data

import java.io.Serializable

/** A bug report as the member wrote it, with the files that go with it. */
class BugReport(
    val summary: String,
    val description: String,
    val attachments: List<BugAttachment> = emptyList()
) : Serializable
