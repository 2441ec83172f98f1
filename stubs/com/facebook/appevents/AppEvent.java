// Stands in for Facebook SDK app events: AppEvent. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.appevents;

public final class AppEvent {
    public final String name;
    public AppEvent(String name) { this.name = name; }
}
