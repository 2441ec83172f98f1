// Stands in for Google datatransport (Google's repository only): Priority. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.datatransport;

public enum Priority { DEFAULT, VERY_LOW, HIGHEST }
