// Stands in for Facebook SDK: GraphRequest. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook;

import java.util.ArrayList;
import org.json.JSONObject;

/** A Graph API request; none is ever sent from here. */
public class GraphRequest {
    /** Receives the response. */
    public interface Callback { void onCompleted(GraphResponse response); }
    public final AccessToken accessToken;
    public final String graphPath;
    public final JSONObject graphObject;
    public final Callback callback;
    public GraphRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, Callback callback) {
        this.accessToken = accessToken; this.graphPath = graphPath; this.graphObject = graphObject; this.callback = callback;
    }

    public static final class Companion {
        private Companion() {}
        /** Runs a batch's callbacks; with no network there are no responses to hand them. */
        public static void b(ArrayList<GraphRequest> requests, GraphRequestBatch batch) {}
    }
}
