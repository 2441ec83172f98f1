package com.syrino.android.features.media.data;

import java.io.Serializable;

/**
 * A file to upload: a file on the device ({@link LocalFileInfo}) or one the server fetches from a
 * URL ({@link ExternalFileInfo}). The plain type stands for "no file".
 */
public class FileInfo implements Serializable
{
    private static final FileInfo EMPTY = new FileInfo();

    /** The shared "no file" value. */
    public static FileInfo getEmpty()
    {
        return EMPTY;
    }

    /** True when the file is an image; the "no file" value is none. */
    public boolean isImage()
    {
        return false;
    }

    /** True for the "no file" value (any instance of the plain type). */
    public boolean isEmpty()
    {
        return getClass() == FileInfo.class;
    }
}
