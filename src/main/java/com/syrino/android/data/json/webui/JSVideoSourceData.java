package com.syrino.android.data.json.webui;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/** A video a web page links to: its url, the video asset (0 for none) and where to start. */
public class JSVideoSourceData implements Serializable {
    @SerializedName("url")
    public String url = "";

    @SerializedName("video_asset_id")
    public long videoAssetId;

    @SerializedName("cue_to")
    public long cueTo;
}
