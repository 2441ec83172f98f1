// Stands in for io.intercom.android.sdk.overlay.OverlayPresenter (Intercom support chat SDK): the
// presenter of in-app message overlays and its store/config callbacks. Plain stand-in: the support
// chat never shows an overlay here, so the callbacks only take note of what they are handed.
package io.intercom.android.sdk.overlay;

import io.intercom.android.sdk.identity.AppConfig;
import io.intercom.android.sdk.models.OverlayState;
import io.intercom.android.sdk.store.Store;

import kotlin.Unit;

/** Presents Intercom's in-app overlays (none in the stand-in). */
public class OverlayPresenter {
    private OverlayState overlayState;
    private AppConfig appConfig;

    /** The overlay state last handed over, or null. */
    public OverlayState getOverlayState() { return overlayState; }

    /** The app config last handed over, or null. */
    public AppConfig getAppConfig() { return appConfig; }

    /** Store subscriber: the overlay state of [store] changed to [state]. */
    public static Unit c(OverlayPresenter presenter, Store store, OverlayState state) {
        presenter.overlayState = state;
        return Unit.INSTANCE;
    }

    /** Config subscriber: the workspace config changed to [config]. */
    public static Unit b(OverlayPresenter presenter, AppConfig config) {
        presenter.appConfig = config;
        return Unit.INSTANCE;
    }
}
