package com.syrino.android.features.ai.constants

/** How the member rated what the AI assistant wrote for them; [value] is what the server takes. */
enum class AiSentiment(val value: String) {
    POSITIVE("positive"),
    NEGATIVE("negative"),
}
