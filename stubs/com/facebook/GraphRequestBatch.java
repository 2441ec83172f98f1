// Stands in for Facebook SDK: GraphRequestBatch. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook;

import java.util.ArrayList;

public class GraphRequestBatch extends ArrayList<GraphRequest> {
    /** Told about upload progress. */
    public interface OnProgressCallback { void onBatchProgress(GraphRequestBatch batch, long current, long max); }
}
