package com.syrino.android.features.media.data;

/**
 * A file the server fetches itself from a URL (a picked GIF, a linked image): its MIME type, the
 * URL, and where it came from (the upload's input type, e.g. "gif_picker"; "url" when not told).
 */
public class ExternalFileInfo extends FileInfo
{
    private final String mimeType;
    private final String sourceUrl;
    private final String inputType;

    private ExternalFileInfo(String mimeType, String sourceUrl, String inputType)
    {
        this.mimeType = mimeType == null ? "" : mimeType;
        this.sourceUrl = sourceUrl == null ? "" : sourceUrl;
        this.inputType = inputType == null || inputType.isEmpty() ? INPUT_TYPE_URL : inputType;
    }

    /** The input type of a file given only by its URL. */
    public static final String INPUT_TYPE_URL = "url";

    public static ExternalFileInfo create(String mimeType, String sourceUrl)
    {
        return new ExternalFileInfo(mimeType, sourceUrl, INPUT_TYPE_URL);
    }

    public static ExternalFileInfo create(String mimeType, String sourceUrl, String inputType)
    {
        return new ExternalFileInfo(mimeType, sourceUrl, inputType);
    }

    public String getMimeType() { return mimeType; }

    public String getSourceUrl() { return sourceUrl; }

    public String getInputType() { return inputType; }

    /** True for an image type, a GIF included. */
    public boolean isImage() { return mimeType.startsWith("image/"); }

    @Override
    public String toString() { return "ExternalFileInfo(" + mimeType + ", " + sourceUrl + ", " + inputType + ")"; }
}
