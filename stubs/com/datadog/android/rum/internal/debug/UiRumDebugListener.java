// Stands in for Datadog SDK: UiRumDebugListener. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.datadog.android.rum.internal.debug;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shows the active RUM views in a debug overlay. */
public class UiRumDebugListener {
    public LinearLayout a;
    /** One row naming a view, drawn with the given alpha. */
    public static View a(Context context, int alpha, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.argb(alpha, 0, 0, 0));
        return view;
    }
}
