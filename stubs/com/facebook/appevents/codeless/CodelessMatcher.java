// Stands in for Facebook SDK app events: CodelessMatcher. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.appevents.codeless;

public class CodelessMatcher {
    public int matchCount;
    /** Matches views to event bindings; there are none here. */
    public static void a(CodelessMatcher matcher) { matcher.matchCount = 0; }
}
