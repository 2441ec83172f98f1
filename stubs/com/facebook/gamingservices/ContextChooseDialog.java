// Stands in for Facebook SDK gaming services: ContextChooseDialog. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.gamingservices;

import com.facebook.GraphResponse;

public class ContextChooseDialog {
    public GraphResponse response;
    public static void a(ContextChooseDialog dialog, GraphResponse response) { if (dialog != null) dialog.response = response; }
}
