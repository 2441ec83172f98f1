// Stands in for Facebook SDK app events: AppEventsManager$start$1. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.appevents;

/** Turns app-event features on or off when the feature manager answers; nothing is sent outward. */
public final class AppEventsManager$start$1 {
    private AppEventsManager$start$1() {}
    public static final boolean[] enabled = new boolean[8];
    public static void a(boolean on) { enabled[0] = on; }
    public static void b(boolean on) { enabled[1] = on; }
    public static void c(boolean on) { enabled[2] = on; }
    public static void d(boolean on) { enabled[3] = on; }
    public static void e(boolean on) { enabled[4] = on; }
    public static void f(boolean on) { enabled[5] = on; }
    public static void g(boolean on) { enabled[6] = on; }
    public static void h(boolean on) { enabled[7] = on; }
}
