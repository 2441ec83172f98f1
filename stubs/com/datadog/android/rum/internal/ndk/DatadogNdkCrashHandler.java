// Stands in for Datadog SDK: DatadogNdkCrashHandler. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.datadog.android.rum.internal.ndk;

import com.datadog.android.v2.api.InternalLogger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Reads a stored NDK crash; nothing is sent outward. */
public class DatadogNdkCrashHandler {
    /** A native crash read from disk. */
    public static final class NdkCrashLog {
        public final int signal;
        public final long timestamp;
        public final String signalName;
        public final String message;
        public final String stacktrace;
        public NdkCrashLog(int signal, long timestamp, String signalName, String message, String stacktrace) {
            this.signal = signal; this.timestamp = timestamp; this.signalName = signalName; this.message = message; this.stacktrace = stacktrace;
        }
    }
    /** Reads one stored value; a malformed one reads as null. */
    public interface Deserializer<T> { T deserialize(String model); }

    public String j, k, l, m;
    public Deserializer<NdkCrashLog> b = json -> {
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            return new NdkCrashLog(o.get("signal").getAsInt(), o.get("timestamp").getAsLong(), o.get("signal_name").getAsString(), o.get("message").getAsString(), o.get("stacktrace").getAsString());
        } catch (RuntimeException e) { return null; }
    };
    public Deserializer<JsonObject> c = DatadogNdkCrashHandler::parse;
    public Deserializer<JsonObject> d = DatadogNdkCrashHandler::parse;
    public Deserializer<JsonObject> e = DatadogNdkCrashHandler::parse;
    public InternalLogger f = (level, target, message, throwable) -> android.util.Log.println(android.util.Log.INFO, "Datadog", message);

    private static JsonObject parse(String json) {
        try { return JsonParser.parseString(json).getAsJsonObject(); } catch (RuntimeException ex) { return null; }
    }
}
