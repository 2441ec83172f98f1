// Stands in for Intercom SDK: State. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package io.intercom.android.sdk.state;

public class State {
    private final Object carouselState;
    public State(Object carouselState) { this.carouselState = carouselState; }
    public Object programmaticCarouselState() { return carouselState; }
}
