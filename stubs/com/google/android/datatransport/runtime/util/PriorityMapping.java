// Stands in for Google datatransport (Google's repository only): PriorityMapping. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.datatransport.runtime.util;

import com.google.android.datatransport.Priority;

public final class PriorityMapping {
    private PriorityMapping() {}
    public static Priority valueOf(int value) {
        Priority[] all = Priority.values();
        if (value < 0 || value >= all.length) throw new IllegalArgumentException("Unknown Priority for value " + value);
        return all[value];
    }
    public static int toInt(Priority priority) { return priority.ordinal(); }
}
