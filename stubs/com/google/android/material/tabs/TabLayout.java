// Stands in for Material Components (Google's repository only): TabLayout. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.material.tabs;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class TabLayout extends HorizontalScrollView {
    public TabLayout(Context context) { super(context); }
    /** One tab. */
    public static class Tab {
        public CharSequence text;
        public Tab setText(CharSequence text) { this.text = text; return this; }
    }
}
