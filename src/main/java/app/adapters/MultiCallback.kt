/*
 * Implements many single-method callback interfaces in one class and picks behaviour in some of
 * them by the integer kind given at construction. It decodes image bytes into a Bitmap turned to
 * match its EXIF orientation, loads phone contacts into a shared cache and emits it, and turns
 * Crashlytics reports into UTF-8 JSON bytes. It also builds byte-array input streams and forwards
 * player and instrumentation callbacks. Apart from kind, the class holds no state of its own. The
 * contact loader writes to PhoneContactsHandler.contactCache, which it clears at the start of
 * every call.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package app.adapters

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.text.Editable

import androidx.exifinterface.media.ExifInterface
import androidx.media3.common.Bundleable
import androidx.media3.common.FlagSet
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoTimeoutException
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.image.BitmapFactoryImageDecoder
import androidx.media3.exoplayer.image.ImageDecoderException
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.trackselection.TrackSelector

import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.InstrumentManager
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.extensions.empty
import com.syrino.android.presenters.utils.PhoneContactsHandler

import io.intercom.android.sdk.state.State
import io.intercom.android.sdk.store.Store
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.Objects

import org.apache.commons.io.FileUtils
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.function.Uncheck
import org.apache.commons.io.input.UnsynchronizedByteArrayInputStream
import org.apache.commons.io.output.AbstractByteArrayOutputStream
import org.apache.commons.io.output.NullOutputStream

class MultiCallback(private val kind: Int) :
    ObservableOnSubscribe<MutableList<ContactBody>>,
    TextInputLayout.LengthCounter, ComponentRegistrarProcessor,
    Deferred.DeferredHandler<Any>, Bundleable.Creator<Bundleable>,
    ListenerSet.Event<Any>, ListenerSet.IterationFinishedEvent<Any>,
    OnFailureListener, MNResponder<Any?>, Store.Selector<Any?>,
    DrmSessionManager.DrmSessionReference, FeatureManager.Callback, IOFunction<Any?, Any?>,
    IOSupplier<Any?>,
    BitmapFactoryImageDecoder.BitmapDecoder,
    TrackSelector.InvalidationListener, Transformer<Any?, Any?>,
    AbstractByteArrayOutputStream.InputStreamConstructor<InputStream> {

    /**
     * Only kind 9 reads the model, which must be a BillingCountryData. Every other kind returns
     * false whatever the input.
     */
    override fun accept(model: Any?): Any? = when (kind) {
        9 -> (model as BillingCountryData).countryName
        else -> false
    }

    /**
     * Kind 16 expects a File and returns its last-modified time. Kind 26 expects a
     * CrashlyticsReport and returns its JSON as UTF-8 bytes. Any other kind ignores the argument
     * and returns the NullOutputStream singleton.
     */
    override fun apply(control: Any?): Any? = when (kind) {
        16 -> FileUtils.lastModified(control as File)
        26 -> DataTransportCrashlyticsReportSender.TRANSFORM.reportToJson(control as CrashlyticsReport)
            .toByteArray(Charset.forName("UTF-8"))
        else -> NullOutputStream.INSTANCE
    }

    /**
     * A null Editable counts as zero characters. Otherwise the count is the plain length of the
     * text, with no special weighting.
     */
    override fun countLength(payload: Editable?): Int =
        if (payload == null) 0 else payload.length

    /**
     * Decodes only the first payload bytes of control, then reads the EXIF orientation from that
     * same range. Both a failed decode and an IOException while reading EXIF come out as
     * ImageDecoderException.
     */
    override fun decode(
        control: ByteArray,
        payload: Int,
    ): Bitmap {
        // BitmapFactory returns null for bytes it cannot decode, and the elvis operator turns that
        // into an exception that reports both lengths.
        var bitmap =
            BitmapFactory.decodeByteArray(control, 0, payload) ?: throw ImageDecoderException(
                "Could not decode image data with BitmapFactory. (data.length = ${control.size}, input length = $payload)"
            )
        val exifOrientation: Int
        try {
            // The stream is closed by use even if ExifInterface throws, and rotationDegrees is one
            // of 0, 90, 180 or 270.
            exifOrientation = ByteArrayInputStream(control, 0, payload).use { `is` ->
                ExifInterface(`is`).rotationDegrees
            }
        } catch (e: IOException) {
            throw ImageDecoderException(e)
        }
        // For example, 90 degrees on a 400x300 bitmap yields a new 300x400 bitmap, while 0 skips
        // the copy and returns the decoded bitmap itself.
        if (exifOrientation != 0) {
            val matrix = Matrix()
            matrix.postRotate(exifOrientation.toFloat())
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
        }
        return bitmap
    }

    /**
     * Rebuilds an ExoPlaybackException from the bundle.
     */
    override fun fromBundle(payload: Bundle): Bundleable =
        ExoPlaybackException(payload)

    /**
     * requireNonNull on a literal null always throws NullPointerException with the message
     * "input", so this never returns.
     */
    override fun get(): Any? = Objects.requireNonNull<Any?>(null, "input")

    override fun handle(control: Provider<Any>) {}

    override fun invoke(
        control: Any,
        payload: FlagSet,
    ) {
    }

    /**
     * Kinds 13 and 14 each pick their own InstrumentManager entry point, and every other kind uses
     * the third. The Boolean is passed on unchanged.
     */
    override fun onCompleted(payload: Boolean) {
        when (kind) {
            13 -> InstrumentManager.a(payload)
            14 -> InstrumentManager.b(payload)
            else -> InstrumentManager.c(payload)
        }
    }

    /**
     * The failure is only logged and never rethrown, and a null logger would throw
     * NullPointerException here.
     */
    override fun onFailure(e: Exception) {
        Logger.getLogger()!!.e("Error fetching settings.", e)
    }

    override fun onTrackSelectionsInvalidated() {
        val tmp = DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS_WITHOUT_CONTEXT
    }

    /**
     * Returns the registrar's components as given, with no filtering.
     */
    override fun processRegistrar(control: ComponentRegistrar): MutableList<Component<*>> =
        control.getComponents()

    override fun release() {}

    /**
     * Rebuilds the contact cache from the device's contacts data on every subscription, then emits
     * it.
     */
    override fun subscribe(control: ObservableEmitter<MutableList<ContactBody>>) {
        PhoneContactsHandler.contactCache.clear()
        val projection =
            arrayOf<String?>(
                CommonDataKinds.Phone.CONTACT_ID,
                CommonDataKinds.Phone.DISPLAY_NAME,
                CommonDataKinds.Phone.PHOTO_URI,
                CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                CommonDataKinds.Phone.NUMBER,
                CommonDataKinds.Phone.MIMETYPE
            )
        // With no selection, every row of ContactsContract.Data comes back, whatever its kind of
        // data, so rows are filtered by MIME type below.
        val contacts =
            MBApplication.mainActivity.contentResolver.query(
                ContactsContract.Data.CONTENT_URI, projection, null, null, null
            )
        // A null cursor leaves the cache empty, and that empty list is still emitted.
        if (contacts != null) {
            // use closes the cursor after the loop, even if reading a row throws.
            contacts.use {
                while (contacts.moveToNext()) {
                    val name =
                        contacts.getString(
                            contacts.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)
                        )
                    // Email is never filled in from the cursor, so every ContactBody gets an empty
                    // email.
                    var email = String.empty()
                    // Only phone-number rows are kept, so one contact with two numbers adds two
                    // entries.
                    if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE == contacts.getString(contacts.getColumnIndex(CommonDataKinds.Phone.MIMETYPE))) {
                        //Read phone number
                        val number =
                            contacts.getString(
                                contacts.getColumnIndex(CommonDataKinds.Phone.NUMBER)
                            )
                        // A contact without a thumbnail gets an empty string rather than null.
                        val photoUri =
                            contacts.getString(
                                contacts.getColumnIndex(CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI)
                            ) ?: String.empty()
                        PhoneContactsHandler.contactCache.add(
                            ContactBody.create(name, email, number, photoUri)
                        )
                    }
                }
            }
        }
        // The emitter gets the shared cache object itself, exactly once, and no onComplete
        // follows. A later subscribe clears and refills that same list.
        control.onNext(PhoneContactsHandler.contactCache)
    }

    /**
     * Reads the programmatic carousel state out of the Intercom store State.
     */
    override fun transform(control: State): Any? =
        control.programmaticCarouselState()

    /**
     * The argument must be a Player.Listener, or the cast throws ClassCastException.
     */
    override fun invoke(control: Any) {
        control as Player.Listener
        when (kind) {
            // Kind 5 reports a release timeout as an unexpected playback error with code 1003, and
            // every other kind reports the first rendered frame.
            5 -> control.onPlayerError(ExoPlaybackException.createForUnexpected(ExoTimeoutException(ExoTimeoutException.TIMEOUT_OPERATION_RELEASE), 1003))
            else -> control.onRenderedFirstFrame()
        }
    }

    /**
     * Both streams read length attribute from offset payload, so construct(bytes, 2, 3) yields
     * bytes[2] to bytes[4]. Kind 27 uses the JDK stream, and others use the unsynchronized one,
     * with any IOException rethrown unchecked by Uncheck.get.
     */
    override fun construct(
        control: ByteArray,
        payload: Int,
        attribute: Int,
    ): InputStream =
        if (kind == 27) ByteArrayInputStream(control, payload, attribute)
        else Uncheck.get { UnsynchronizedByteArrayInputStream(control, payload, attribute) }
}
