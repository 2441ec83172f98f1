// Stands in for Google datatransport (Google's repository only): TransportContext. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Priority;

public final class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;
    private TransportContext(String backendName, byte[] extras, Priority priority) { this.backendName = backendName; this.extras = extras; this.priority = priority; }
    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private String backendName;
        private byte[] extras;
        private Priority priority = Priority.DEFAULT;
        public Builder setBackendName(String name) { this.backendName = name; return this; }
        public Builder setExtras(byte[] extras) { this.extras = extras; return this; }
        public Builder setPriority(Priority priority) { this.priority = priority; return this; }
        public TransportContext build() {
            if (backendName == null) throw new IllegalStateException("Missing required properties: backendName");
            return new TransportContext(backendName, extras, priority);
        }
    }
}
