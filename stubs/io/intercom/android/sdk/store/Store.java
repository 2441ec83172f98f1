// Stands in for Intercom SDK: Store. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package io.intercom.android.sdk.store;

import io.intercom.android.sdk.state.State;

public class Store {
    /** Picks one part of the state. */
    public interface Selector<T> { T transform(State state); }
}
