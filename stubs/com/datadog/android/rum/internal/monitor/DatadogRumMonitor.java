// Stands in for Datadog SDK: DatadogRumMonitor. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.datadog.android.rum.internal.monitor;

import android.os.Handler;
import android.os.Looper;
import com.datadog.android.rum.internal.domain.scope.RumRawEvent;
import java.util.ArrayList;

/** Keeps RUM events in memory; nothing is sent outward. */
public class DatadogRumMonitor {
    /** The root scope that takes each event. */
    public static final class RootScope {
        public final ArrayList<RumRawEvent> handled = new ArrayList<>();
        public RootScope handleEvent(RumRawEvent event, Object writer) { handled.add(event); return this; }
    }
    public static final long l = 3000L;
    public final Object h = new Object();
    public final Object d = new Object();
    public final Handler e = new Handler(Looper.getMainLooper());
    public final Runnable i = () -> {};
    public final RootScope rootScope = new RootScope();
    public int debugNotifications;
    public void notifyDebugListenerWithState() { debugNotifications++; }
}
