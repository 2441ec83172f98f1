// Stands in for Firebase common (Google's repository only): FirebaseCommonRegistrar. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase;

public class FirebaseCommonRegistrar {
    /** Makes a string safe for a user-agent entry: spaces and slashes become underscores. */
    public static String a(String str) { return str.replace(' ', '_').replace('/', '_'); }
}
