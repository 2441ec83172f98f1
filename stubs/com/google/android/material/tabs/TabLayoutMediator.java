// Stands in for Material Components (Google's repository only): TabLayoutMediator. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.material.tabs;

public final class TabLayoutMediator {
    /** Sets up the tab of a position. */
    public interface TabConfigurationStrategy { void onConfigureTab(TabLayout.Tab tab, int position); }
}
