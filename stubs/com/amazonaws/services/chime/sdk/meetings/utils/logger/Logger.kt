// Stand-in for the Amazon Chime SDK logger (com.amazonaws.services.chime.sdk.meetings.utils.logger).
package com.amazonaws.services.chime.sdk.meetings.utils.logger

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR, OFF }

interface Logger {
    fun info(tag: String, msg: String)
}

/** Writes to the console at or above [level]; OFF writes nothing. */
class ConsoleLogger(var level: LogLevel = LogLevel.INFO) : Logger {
    override fun info(tag: String, msg: String) {
        if (level <= LogLevel.INFO) println("$tag: $msg")
    }
}
