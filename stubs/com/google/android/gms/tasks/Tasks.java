// Stands in for Google Play services Tasks (Google's repository only): Tasks. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {}
    public static <T> Task<T> forResult(T result) { Task<T> task = new Task<>(); task.setResult(result); return task; }
    public static <T> Task<T> forException(Exception e) { Task<T> task = new Task<>(); task.setException(e); return task; }
}
