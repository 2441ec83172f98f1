// Stands in for Material Components (Google's repository only): SearchBar. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.material.search;

import android.content.Context;
import android.widget.FrameLayout;

public class SearchBar extends FrameLayout {
    public SearchBar(Context context) { super(context); }
}
