// Stands in for Coil: EventListener. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package coil;

import coil.request.ImageRequest;

public interface EventListener {
    EventListener NONE = new EventListener() {};
    /** Makes a listener for each request. */
    interface Factory { EventListener create(ImageRequest request); }
}
