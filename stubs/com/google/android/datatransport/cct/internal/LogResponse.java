// Stands in for com.google.android.datatransport.cct.internal.LogResponse (Google datatransport,
// Google's repository only): the reply of the log endpoint, read from its JSON.
package com.google.android.datatransport.cct.internal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;

/** The log endpoint's reply: how long to wait before the next request. */
public final class LogResponse {
    private final long nextRequestWaitMillis;

    public LogResponse(long nextRequestWaitMillis) { this.nextRequestWaitMillis = nextRequestWaitMillis; }

    public long getNextRequestWaitMillis() { return nextRequestWaitMillis; }

    /**
     * Reads {"nextRequestWaitMillis": n} (n as a number or a string; "next_request_wait_millis" is
     * accepted too); 0 when absent.
     */
    public static LogResponse fromJson(Reader reader) throws IOException {
        try {
            JsonElement root = JsonParser.parseReader(reader);
            long wait = 0L;
            if (root != null && root.isJsonObject()) {
                JsonObject obj = root.getAsJsonObject();
                JsonElement value = obj.has("nextRequestWaitMillis") ? obj.get("nextRequestWaitMillis")
                        : obj.get("next_request_wait_millis");
                if (value != null && value.isJsonPrimitive()) wait = value.getAsLong();
            }
            return new LogResponse(wait);
        } catch (RuntimeException e) {
            throw new IOException("Could not read log response", e);
        }
    }
}
