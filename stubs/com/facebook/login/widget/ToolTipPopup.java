// Stands in for com.facebook.login.widget.ToolTipPopup (Facebook SDK): the login button's tooltip and
// its click (obfuscated a). Plain stand-in: it is never shown; a click dismisses it.
package com.facebook.login.widget;

import android.view.View;

/** The login button's tooltip (never shown by the stand-in). */
public class ToolTipPopup {
    public boolean dismissed;

    /** Dismisses the tooltip. */
    public void dismiss() { dismissed = true; }

    /** The tooltip was clicked: dismisses it. */
    public static void a(ToolTipPopup popup, View view) { popup.dismiss(); }
}
