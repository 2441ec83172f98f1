package com.syrino.android.features.media;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.syrino.android.contexts.MBApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class AssetWriter
{
    /**
     * A FileProvider content URI is tried first. If the path lies outside the provider's
     * configured roots, getUriForFile throws IllegalArgumentException and the raw path is parsed
     * instead. A blank path returns null.
     */
    @Nullable
    public static Uri createPhotoURI(String path)
    {
        Uri uri;
        if(StringUtils.isBlank(path)) {
            Timber.w("file path is empty");
            return null;
        }
        try
        {
            uri = FileProvider.getUriForFile(MBApplication.getMainActivity(),
                    "com.syrino.votemama.provider", new File(path));
            Timber.d("Converted path '%s' to Uri '%s'", path, uri.toString());
        }
        catch (IllegalArgumentException iae)
        {
            // Fall back to parsing the raw path
            uri = Uri.parse(path);
            Timber.d("Couldn't convert path '%s' into a Uri, fell back to alternate method: '%s'",
                    path, uri.toString());
        }

        return uri;
    }

    /**
     * Blank paths and missing files are ignored, and the result of the delete is not checked.
     */
    public static void deleteFile(String filePATH)
    {
        if(StringUtils.isBlank(filePATH)) {
            Timber.w("file path is empty");
            return;
        }
        final File file = new File(filePATH);
        if (file.exists())
        {
            file.delete();
        }
    }
    
    /**
     * Saves a given bitmap to device storage at the specified path. Returns a flag describing whether
     * the operation succeeded or not.
     *
     * @param bitmap Bitmap to save. Must not be recycled or null.
     * @param filePath Destination for the file.
     * @return Result flag, success is true and error is false.
     */
    public static boolean saveBmpToDeviceStorage(Bitmap bitmap, String filePath)
    {
        // Returns false without writing anything when the path is blank, there is no external
        // storage, or the bitmap is null or recycled.
        if(StringUtils.isBlank(filePath)) {
            Timber.w("file path is empty");
            return false;
        }
        if (!AssetUtil.hasExternalDeviceStorage() || bitmap == null || bitmap.isRecycled())
        {
            return false;
        }
        File file = new File(filePath);
        // Delete this File if is already exists
        if (file.exists())
        {
            // An existing file is removed first so the new image replaces it.
            file.delete();
        }
        try
        {

            // Handle the creation of the parent folder if it doesn't exist
            if (!file.exists())
            {
                File parentFile = file.getParentFile();

                if (parentFile != null && !parentFile.exists())
                {
                    // mkdir creates only the last directory level. If a higher level is missing,
                    // opening the stream throws a FileNotFoundException, which is caught below and
                    // returns false.
                    parentFile.mkdir();
                }
            }

            // Create a FileOutputStream with the correct file src
            try (FileOutputStream fileOutputStream = new FileOutputStream(file))
            {
                boolean compressed;
                if (bitmap.hasAlpha())
                {
                    // Bitmaps with alpha go to PNG to keep transparency. PNG is lossless, so the
                    // quality value only affects JPEG.
                    compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100 /* Quality */, fileOutputStream);
                }
                else
                {
                    compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100 /* Quality */, fileOutputStream);
                }
                // The try closes the FileOutputStream
                fileOutputStream.flush();
                return compressed;
            }
        }
        catch (IOException|IllegalStateException e)
        {
            // Any IOException or IllegalStateException is logged and the method returns false.
            Timber.e("Fail to save file \"%s\": %s", filePath, e.getMessage());
        }
        return false;
    }
}
