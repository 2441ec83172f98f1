// Stands in for Firebase components (Google's repository only): ComponentRegistrar. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
