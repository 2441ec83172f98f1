// Stands in for com.facebook.internal.WebDialog (Facebook SDK): the web dialog and its close-button
// click (obfuscated c). Plain stand-in: it is never shown; closing marks it cancelled.
package com.facebook.internal;

import android.view.View;

/** Facebook's web dialog (never shown by the stand-in). */
public class WebDialog {
    public boolean cancelled;

    /** The close button was clicked: cancels the dialog. */
    public static void c(WebDialog dialog, View closeButton) { dialog.cancelled = true; }
}
