// Stands in for Firebase components (Google's repository only): Component. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.components;

public final class Component<T> {
    public final Class<T> type;
    public Component(Class<T> type) { this.type = type; }
}
