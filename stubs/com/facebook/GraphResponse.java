// Stands in for Facebook SDK: GraphResponse. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    public final JSONObject jsonObject;
    public GraphResponse(JSONObject jsonObject) { this.jsonObject = jsonObject; }
}
