// Stands in for io.intercom.android.sdk.models.OverlayState (Intercom support chat SDK): the state of
// the in-app message overlay. Plain stand-in; it holds nothing because the stand-in never shows one.
package io.intercom.android.sdk.models;

/** The overlay part of Intercom's state. */
public class OverlayState {
}
