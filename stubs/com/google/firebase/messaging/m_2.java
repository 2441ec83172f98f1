// Stands in for Firebase Cloud Messaging (Google's repository only; the obfuscated topic operation): m_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.messaging;

public final class m_2 {
    /** "S" subscribes, "U" unsubscribes. */
    public final String operation;
    public final String topic;
    public m_2(String operation, String topic) { this.operation = operation; this.topic = topic; }
}
