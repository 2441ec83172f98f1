// Stands in for Facebook SDK: ProgressOutputStream. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook;

import java.io.ByteArrayOutputStream;

public class ProgressOutputStream extends ByteArrayOutputStream {
    public final GraphRequestBatch batch = new GraphRequestBatch();
    public long max;
    /** Reports the bytes written so far. */
    public static void a(GraphRequestBatch.OnProgressCallback callback, ProgressOutputStream stream) {
        callback.onBatchProgress(stream.batch, stream.size(), stream.max);
    }
}
