// Stands in for Facebook SDK app events: FileDownloadTask. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.appevents.internal;

import java.io.File;

public class FileDownloadTask {
    /** Receives the downloaded file. */
    public interface Callback { void onComplete(File file); }
}
