/*
 * Moves media assets between the device and the server: downloads through the system
 * DownloadManager, checks sizes against configured limits, and uploads local, external or bitmap
 * content through NetworkPresenter. For a local file, openFileDescriptor opens a read-only
 * descriptor and isValidFileSize checks its stat size. Only then does the success consumer receive
 * that descriptor. On a failed check the descriptor is closed here and an error goes to the error
 * consumer. External sources are uploaded by URL with no size check. The close helpers log IO
 * errors instead of throwing them, so callers can release resources without handling exceptions.
 */
package com.syrino.android.features.media;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import androidx.annotation.Nullable;

import app.binding.CallbackDispatcher;

import app.bootstrap.ResultRelayConsumer;

import com.syrino.android.R;
import com.syrino.android.TechDebt;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.json.AssetData;
import com.syrino.android.extensions.BitmapUtil;
import com.syrino.android.extensions.UriKt;
import com.syrino.android.features.chat.fragments.ConversationCallbackConsumer;
import com.syrino.android.features.media.data.ExternalFileInfo;
import com.syrino.android.features.media.data.FileInfo;
import com.syrino.android.features.media.data.LocalFileInfo;
import com.syrino.android.models.utils.ToastUtil;
import com.syrino.android.presenters.permission.DevicePermissionHandler;
import com.syrino.android.presenters.utils.OsUtil;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class AssetHandler
{
    /**
     * Multipart form field name under which uploadImage sends its temporary image file.
     */
    protected static final String ASSET_FILE = "asset_file";

    /**
     * Mode string passed to ContentResolver.openFileDescriptor; "r" asks for read-only access.
     */
    public static String FILE_READ_ONLY_MODE = "r";

    /**
     * Builds a DownloadManager request that saves data.assetUrl into the public Downloads
     * directory under data.name, then hands the data and request to ConversationCallbackConsumer.
     * A null data, or an empty URL or name, shows a warning toast and builds no request.
     */
    public static void downloadFileInBackground(AssetData data)
    {
        if (data == null || StringUtils.isEmpty(data.assetUrl) || StringUtils.isEmpty(data.name))
        {
            Timber.w("Attempted to download a file asset that was null or with missing information!");
            ToastUtil.showWarning(R.string.error_download_failed);
            return;
        }

        Uri downloadUri = Uri.parse(data.assetUrl);

        // The download may use Wi-Fi or mobile data but not roaming, appears in the Downloads UI,
        // and keeps its notification visible while running and after completion.
        DownloadManager.Request request = new DownloadManager.Request(downloadUri)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(data.name)
                .setDescription(TechDebt.resolveString(R.string.downloading_file_ellipsis))
                .setVisibleInDownloadsUi(true)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, File.separator + data.name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // On Android Q and above the consumer is accepted with true at once. On older releases it
        // is wrapped in a CallbackDispatcher and run through the storage permission request
        // instead.
        MNConsumer c = new ConversationCallbackConsumer(data,request, 14);
        if(OsUtil.isAndroidQOrAbove())
            c.accept(true);
        else
            DevicePermissionHandler.handlePermission(new CallbackDispatcher(c, 27), DevicePermissionHandler.Permission.STORAGE);
    }

    /**
     * Compares a byte count with the general file limit. The video limit is used instead when
     * isVideo is true and the current network allows video uploads. The limit itself passes: with
     * a limit of 1000, a size of 1000 returns true and 1001 returns false.
     */
    public static boolean isValidFileSize(long fileByteSize, Boolean isVideo)
    {
        // Get the File Size Limitation
        long maxFileSize = AppConfig.getMaximumFileSize();
        // If the network does not allow video uploads, a video is not rejected outright; it is
        // measured against the general file limit.
        if(isVideo && Network.current().canUploadVideos())
            maxFileSize = AppConfig.getMaximumVideoSize();
        if (fileByteSize > maxFileSize)
        {
            Timber.d("File exceeded maximum file upload size. File: %d bytes, Limit: %d bytes", fileByteSize, maxFileSize);
            return false;
        }
        return true;
    }

    /**
     *  Opens up a file descriptor for the given file URI.
     *
     *  @param fileUri Some object in the File Provider System.
     *  @return A read-only file descriptor. Can return null if Android can't resolve a file.
     */
    @Nullable
    public static ParcelFileDescriptor openFileDescriptor(Uri fileUri)
    {
        ContentResolver contentResolver = MBApplication.getContext().getContentResolver();
        ParcelFileDescriptor descriptor = null;

        try
        {
            // A missing or unresolvable file raises FileNotFoundException, which is logged and
            // becomes a null return. The caller owns any descriptor returned and must close it.
            descriptor = contentResolver.openFileDescriptor(fileUri, FILE_READ_ONLY_MODE);
        }
        catch (FileNotFoundException e)
        {
            Timber.e(e);
        }

        return descriptor;
    }

    /**
     * Closes a stream, returning at once on null and logging an IOException instead of rethrowing
     * it.
     */
    public static void safelyCloseInputStream(InputStream stream)
    {
        if (stream == null)
        {
            return;
        }

        try
        {
            stream.close();
        }
        catch (IOException e)
        {
            Timber.e(e);
        }
    }

    /**
     * Same contract as safelyCloseInputStream, for descriptors such as those from
     * openFileDescriptor.
     */
    public static void safelyCloseParcelFileDescriptor(ParcelFileDescriptor descriptor)
    {
        if (descriptor == null)
        {
            return;
        }

        try
        {
            descriptor.close();
        }
        catch (IOException e)
        {
            Timber.e(e);
        }
    }

    /**
     * This method uploads an asset, and checks for the proper size where it can.
     * @param fileInfo An abstraction class to handle all upload types.
     * @param successConsumer A method to be called with an asset data object representing our upload.
     */
    public static void uploadAsset(SubscriptionHandler handler, FileInfo fileInfo, String thumbnail,
            boolean bPublic, Long reportingOwnerId,
            MNConsumer<AssetData> successConsumer, MNConsumer<CommandError> errorConsumer)
    {
        // Local files are size-checked before any upload. FileUploadValidatedConsumer receives the
        // opened descriptor together with every upload argument, while a validation error is
        // relayed through ResultRelayConsumer to errorConsumer.
        if (fileInfo instanceof LocalFileInfo)
        {
            Timber.d("Starting %s File Upload: %s", ((LocalFileInfo)fileInfo).getMediaType(), ((LocalFileInfo)fileInfo).getFilename());
            validateFileSize(((LocalFileInfo)fileInfo).getUri(),
                    new FileUploadValidatedConsumer(handler, fileInfo, thumbnail, bPublic,
                            reportingOwnerId, successConsumer, errorConsumer),
                    (MNConsumer) new ResultRelayConsumer(8, (MNConsumer) errorConsumer));
        }
        else if (fileInfo instanceof ExternalFileInfo)
        {
            // External files are sent by source URL and input type, with no bitmap and no local
            // size check; both results are relayed through ResultRelayConsumer.
            NetworkPresenter.uploadAsset(handler,
                    thumbnail,
                    null,
                    ((ExternalFileInfo)fileInfo).getSourceUrl(),
                    ((ExternalFileInfo)fileInfo).getInputType(),
                    bPublic,
                    new ResultRelayConsumer(9, (MNConsumer) successConsumer),
                    new ResultRelayConsumer(10, (MNConsumer) errorConsumer));
        }
        else
        {
            // Any other FileInfo subtype, and also null because instanceof fails on it, reports a
            // generic error through safeInvoke.
            Timber.e("FileInfo format not found.");
            MNCallback.safeInvoke(errorConsumer, CommandError.genericError());
        }
    }

    /**
     * This method uploads a file, ensures the proper file size, etc.
     * @param successConsumer A method to be called with an asset data object representing our file upload.
     */
    public static void uploadFile(SubscriptionHandler handler, FileInfo fileInfo,
            MNConsumer<AssetData> successConsumer, MNConsumer<CommandError> errorConsumer)
    {
        // Plain file uploads pass "file" as the thumbnail argument, are never public and use -1 as
        // the reporting owner id.
        uploadAsset(handler, fileInfo, "file", false, -1L, successConsumer, errorConsumer);
    }

    /**
     * Uploads a bitmap in one of two ways. Without external storage it is sent as Base64.
     * Otherwise it is written as a temporary PNG or JPEG in the external cache and sent as a
     * multipart upload. A null or recycled bitmap only produces a log entry, and neither consumer
     * is called.
     */
    @Deprecated
    public static void uploadImage(SubscriptionHandler handler, String fileName, Bitmap bitmap,
            MNConsumer<AssetData> updatableConsumer,
            MNConsumer<CommandError> errorConsumer)
    {
        Timber.d("Starting Image Upload...");

        if(!BitmapUtil.isSafeToUse(bitmap))
        {
            Timber.d("Image Upload Failure! Null or Recycled Bitmap!");
            return;
        }

        // Handle the case when there is no External Device Storage to write to
        if (!AssetUtil.hasExternalDeviceStorage())
        {
            // Without external storage the bitmap itself goes to NetworkPresenter with an empty
            // source URL, and no file size check is made.
            Timber.d("Uploading Image Using Base64 Encoded Upload...");
            NetworkPresenter.uploadAsset(handler, fileName, bitmap, "", null, false,
                    new ResultRelayConsumer(11, (MNConsumer) updatableConsumer),
                    new ResultRelayConsumer(12, (MNConsumer) errorConsumer));
            return;
        }

        // Handle the preferred case when we have access to External Device Storage
        String pathOnDisk = AssetUtil.getExternalCachePath() + File.separator + fileName +
                (bitmap.hasAlpha() ? ".png" : ".jpg");

        // The extension follows the bitmap's alpha channel, PNG with alpha and JPEG without. This
        // matches the format saveBmpToDeviceStorage writes and the media type declared for the
        // request body.
        Timber.d("Temporary Image File Path: %s", pathOnDisk);

        // Save the Image to a File
        AssetWriter.saveBmpToDeviceStorage(bitmap, pathOnDisk);
        File fileImagePath = new File(pathOnDisk);

        // Get the File Size Limitation and Check it to make sure we're allowed to upload it
        if (!isValidFileSize(fileImagePath.length()))
        {
            // An oversized temporary file is deleted before fileSizeExceeded is reported; a failed
            // delete is only logged. This check always uses the general file limit, never the
            // video limit.
            if (!fileImagePath.delete())
            {
                Timber.w("Could not delete temporary image file: %s", pathOnDisk);
            }
            MNCallback.safeInvoke(errorConsumer, CommandError.fileSizeExceeded());
            return;
        }

        // Build the multipart request body from the saved file
        RequestBody requestFile = RequestBody
                .create(bitmap.hasAlpha() ? MediaType.parse("image/png") : MediaType.parse("image/jpeg"), fileImagePath);
        // The part is named asset_file and carries the temporary file's name: for fileName photo
        // and an opaque bitmap that is photo.jpg.
        MultipartBody.Part body = MultipartBody.Part.createFormData(ASSET_FILE, fileImagePath.getName(), requestFile);

        // Upload the Image
        Timber.d("Uploading Image Using Multi-Part Upload...");
        // Both results are wrapped together with the temporary file in UploadFileCleanupConsumer,
        // so the file must stay on disk until the asynchronous upload reports back.
        NetworkPresenter.uploadAssetMultipart(handler, fileName, body, false, null,
                new UploadFileCleanupConsumer(fileImagePath, updatableConsumer, 0),
                new UploadFileCleanupConsumer(fileImagePath, errorConsumer, 1));
    }

    /**
     * Decides whether the Uri is a video with UriKt.isVideo; that flag selects the video limit in
     * isValidFileSize.
     */
    public static void validateFileSize(Uri fileUri, MNConsumer<ParcelFileDescriptor> successConsumer,
            MNConsumer<CommandError> errorConsumer)
    {
        validateFileSize(fileUri, successConsumer, errorConsumer, UriKt.isVideo(fileUri));
    }

    /**
     * On success the open descriptor passes to successConsumer, which then owns it and must close
     * it. No failure path leaves a descriptor open: errorConsumer gets badResponse when nothing
     * could be opened, or fileSizeExceeded for a file that is too large.
     */
    public static void validateFileSize(Uri fileUri, MNConsumer<ParcelFileDescriptor> successConsumer,
            MNConsumer<CommandError> errorConsumer, Boolean isVideo)
    {
        // Open Descriptor to verify the file exists, else throw an error
        ParcelFileDescriptor descriptor = AssetHandler.openFileDescriptor(fileUri);

        if (descriptor == null)
        {
            Timber.d("File Upload Failure! Could not acquire file descriptor!");
            MNCallback.safeInvoke(errorConsumer, CommandError.badResponse());
            return;
        }

        // Check if specified file is under the max size limit
        if (!isValidFileSize(descriptor.getStatSize(), isVideo))
        {
            Timber.d("File Upload Failure! Maximum File size exceeded!");
            // Closed here because a rejected descriptor never reaches the success consumer.
            AssetHandler.safelyCloseParcelFileDescriptor(descriptor);
            MNCallback.safeInvoke(errorConsumer, CommandError.fileSizeExceeded(isVideo));

            return;
        }

        // By this point the File Descriptor has been fully validated
        successConsumer.accept(descriptor);
    }

    /**
     * Checks a size against the general file limit only, never the video limit.
     */
    public static boolean isValidFileSize(long fileByteSize)
    {
        return isValidFileSize(fileByteSize, false);
    }
}
