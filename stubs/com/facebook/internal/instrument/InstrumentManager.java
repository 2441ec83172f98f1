// Stands in for Facebook SDK: InstrumentManager. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.internal.instrument;

public final class InstrumentManager {
    private InstrumentManager() {}
    public static boolean crashReports, errorReports, anrReports;
    public static void a(boolean enabled) { crashReports = enabled; }
    public static void b(boolean enabled) { errorReports = enabled; }
    public static void c(boolean enabled) { anrReports = enabled; }
}
