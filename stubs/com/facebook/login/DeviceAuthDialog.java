// Stands in for Facebook SDK login: DeviceAuthDialog. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.login;

public class DeviceAuthDialog {
    public boolean cancelled;
    /** Cancels the device sign-in. */
    public static void h(DeviceAuthDialog dialog) { dialog.cancelled = true; }
    /** The "cancel" button's click: cancels the device sign-in. */
    public static void k(DeviceAuthDialog dialog, android.view.View clicked) { h(dialog); }
}
