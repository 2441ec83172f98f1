// Stands in for Facebook SDK app events: ViewIndexer. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.appevents.codeless;

import java.util.TimerTask;

public class ViewIndexer {
    public TimerTask task;
    /** Schedules indexing; this stand-in keeps the task and never runs it. */
    public static void b(ViewIndexer indexer, TimerTask task) { indexer.task = task; }
}
