// Stands in for Facebook SDK gaming services: ContextSwitchDialog. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.gamingservices;

import com.facebook.GraphResponse;

public class ContextSwitchDialog {
    public GraphResponse response;
    public static void a(ContextSwitchDialog dialog, GraphResponse response) { if (dialog != null) dialog.response = response; }
}
