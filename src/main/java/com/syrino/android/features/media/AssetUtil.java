package com.syrino.android.features.media;

import android.os.Environment;

import com.syrino.android.contexts.MBApplication;

import java.io.File;

/** Where temporary media files are written before an upload. */
public class AssetUtil
{
    /** True when the app's external files directory is mounted and writable. */
    public static boolean hasExternalDeviceStorage()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && MBApplication.getContext().getExternalCacheDir() != null;
    }

    /** The app's external cache directory (created if missing). */
    public static String getExternalCachePath()
    {
        File dir = MBApplication.getContext().getExternalCacheDir();
        if (dir == null)
        {
            dir = MBApplication.getContext().getCacheDir();
        }
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
