// Stands in for Firebase Performance (Google's repository only): ApplicationProcessState. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.perf.v1;

public enum ApplicationProcessState { APPLICATION_PROCESS_STATE_UNKNOWN, FOREGROUND, BACKGROUND, FOREGROUND_BACKGROUND }
