// Stands in for Datadog SDK: InternalLogger. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.datadog.android.v2.api;

public interface InternalLogger {
    enum Level { VERBOSE, DEBUG, INFO, WARN, ERROR }
    enum Target { USER, MAINTAINER, TELEMETRY }
    void log(Level level, Target target, String message, Throwable throwable);
    default void log(Level level, Target target, String message) { log(level, target, message, null); }
}
