// Stands in for Firebase Cloud Messaging (Google's repository only): MessagingClientEventExtension. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.messaging.reporting;

public final class MessagingClientEventExtension {
    private final byte[] bytes;
    public MessagingClientEventExtension(byte[] bytes) { this.bytes = bytes; }
    public byte[] toByteArray() { return bytes.clone(); }
}
