package com.syrino.android.presenters.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.features.media.data.LocalFileInfo
import timber.log.Timber
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands work to other apps: the share sheet for invites, the camera, the gallery, the SMS app.
 * Picked files come back through [onActivityResult], which the activity calls with every result.
 */
object ExternalServiceHelper {

    private val nextRequestCode = AtomicInteger(7300)
    private val pendingResults = ConcurrentHashMap<Int, (Int, Intent?) -> Unit>()

    /** Shares an invite to the current network. */
    @JvmStatic
    fun invite() {
        val network = Network.current()
        invite(network.id, network.id, MNAction {}, MNConsumer { error -> Timber.w("Invite failed: %s", error.message) })
    }

    /** Shares an invite to [space], then runs [onShared]. */
    @JvmStatic
    fun invite(space: OwnableSpace, onShared: MNAction) {
        invite(Network.current().id, space.id, onShared, MNConsumer { error -> Timber.w("Invite failed: %s", error.message) })
    }

    /** Loads the invite link of [spaceId] (in network [networkId]) and opens the share sheet with it. */
    @JvmStatic
    fun invite(networkId: Long, spaceId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        Timber.d("Inviting to %s in network %s", spaceId, networkId)
        NetworkPresenter.getReferralLink(null, spaceId, MNConsumer { link ->
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, link)
            start(Intent.createChooser(send, null))
            MNCallback.safeInvoke(onSuccess)
        }, onError)
    }

    /** Opens the SMS app with [message] written to [phone]. */
    @JvmStatic
    fun openSmsApp(message: String, phone: String) {
        start(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone")).putExtra("sms_body", message))
    }

    /** Opens the camera; the photo reaches [callback] as an MNOptional of its LocalFileInfo (empty when cancelled). */
    @JvmStatic
    fun openCameraToTakePhoto(dialog: Any?, callback: MNConsumer<Any?>) =
        capture(MediaStore.ACTION_IMAGE_CAPTURE, "jpg", callback)

    /** As [openCameraToTakePhoto], recording a video. */
    @JvmStatic
    fun openCameraToRecordVideo(dialog: Any?, callback: MNConsumer<Any?>) =
        capture(MediaStore.ACTION_VIDEO_CAPTURE, "mp4", callback)

    /** Opens the gallery for pictures; [aspectRatio] is the crop the caller applies afterwards. */
    @JvmStatic
    fun openPhotoGallery(fragment: Fragment, aspectRatio: AspectRatio, callback: MNConsumer<Any?>) {
        Timber.d("Picking a photo for %s (%s)", fragment.javaClass.simpleName, aspectRatio)
        pick(arrayOf("image/*"), MNConsumer { callback.accept(it) })
    }

    /** Opens the gallery for files of [mimeTypes]; the pick reaches [onDismiss]. */
    @JvmStatic
    fun openMediaGallery(mimeTypes: Array<String>, dialog: Any?, onDismiss: MNConsumer<MNOptional<LocalFileInfo>>) {
        pick(mimeTypes, onDismiss)
    }

    /**
     * Opens the camera for a profile photo, or (with [allowGallery]) a chooser offering the gallery
     * too; the photo reaches [callback] as an MNOptional of its LocalFileInfo (empty when cancelled).
     */
    @JvmStatic
    fun openProfilePhotoCapture(allowGallery: Boolean, callback: MNConsumer<MNOptional<LocalFileInfo>>) {
        val directory = File(MBApplication.context.cacheDir, "captures").apply { mkdirs() }
        val output = FileProvider.getUriForFile(MBApplication.context, "com.syrino.votemama.provider", File(directory, "profile-${System.currentTimeMillis()}.jpg"))
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        val intent = if (allowGallery) {
            Intent.createChooser(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera))
        } else camera
        startForResult(intent) { resultCode, data ->
            val uri = data?.data ?: output
            val info = if (resultCode == Activity.RESULT_OK) LocalFileInfo.fromUri(uri) else null
            MNCallback.safeInvoke(callback, MNOptional(info))
        }
    }

    /** Takes an activity result; true when it answered one of this helper's requests. */
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val handler = pendingResults.remove(requestCode) ?: return false
        handler(resultCode, data)
        return true
    }

    private fun pick(mimeTypes: Array<String>, onPicked: MNConsumer<MNOptional<LocalFileInfo>>) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (mimeTypes.size == 1) mimeTypes[0] else "*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        startForResult(intent) { resultCode, data ->
            val uri = data?.data
            val info = if (resultCode == Activity.RESULT_OK && uri != null) LocalFileInfo.fromUri(uri) else null
            MNCallback.safeInvoke(onPicked, MNOptional(info))
        }
    }

    private fun capture(action: String, extension: String, callback: MNConsumer<Any?>) {
        val directory = File(MBApplication.context.cacheDir, "captures").apply { mkdirs() }
        val file = File(directory, "capture-${System.currentTimeMillis()}.$extension")
        val output = FileProvider.getUriForFile(MBApplication.context, "com.syrino.votemama.provider", file)
        val intent = Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, output).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startForResult(intent) { resultCode, data ->
            val uri = data?.data ?: output
            val info = if (resultCode == Activity.RESULT_OK) LocalFileInfo.fromUri(uri) else null
            MNCallback.safeInvoke(callback, MNOptional(info))
        }
    }

    private fun startForResult(intent: Intent, onResult: (Int, Intent?) -> Unit) {
        if (!MBApplication.isMainActivityInitialized) {
            onResult(Activity.RESULT_CANCELED, null)
            return
        }
        val activity = MBApplication.mainActivity
        val requestCode = nextRequestCode.incrementAndGet() and 0xFFFF
        pendingResults[requestCode] = onResult
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: android.content.ActivityNotFoundException) {
            pendingResults.remove(requestCode)
            Timber.w("No app handles %s", intent.action)
            onResult(Activity.RESULT_CANCELED, null)
        }
    }

    private fun start(intent: Intent) {
        try {
            if (MBApplication.isMainActivityInitialized) {
                MBApplication.mainActivity.startActivity(intent)
            } else {
                MBApplication.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        } catch (e: android.content.ActivityNotFoundException) {
            Timber.w("No app handles %s", intent.action)
        }
    }
}
