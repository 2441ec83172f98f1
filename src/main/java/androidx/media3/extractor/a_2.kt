/*
 * Implements a dozen callback interfaces in one class, and the constructor's Int field a chooses
 * the behaviour inside several of them. The animation, activity-result, feature-flag and task
 * callbacks switch on a, while the cache-key, deep-link, contact and transformer callbacks ignore
 * it. The extractor supplier uses reflection to load optional extension classes. The contact
 * subscriber rebuilds the list held in PhoneContactsHandler.contactCache and then emits it, so
 * every subscription clears and refills that one shared list.
 */
package androidx.media3.extractor

import android.animation.ValueAnimator
import android.provider.ContactsContract
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheKeyFactory

import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.appevents.`AppEventsManager$start$1`
import com.facebook.appevents.internal.ActivityLifecycleTracker
import com.facebook.internal.FeatureManager
import com.facebook.login.widget.LoginButton
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.internal.f_2
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.presenters.utils.PhoneContactsHandler
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel

import helpers.FloatInterpolation

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * Shared implementation of several callback interfaces; [a] selects which variant runs.
 */
class a_2(@JvmField val a: Int) :
    DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
    FacebookSdk.GraphRequestCreator,
    FeatureManager.Callback,
    ActivityResultCallback<Any?>,
    f_2,
    Continuation<Any?, Int>,
    Transformer<MessagingClientEventExtension, ByteArray>,
    DeepLinkListener,
    MNResponder<Any?>,
    CacheKeyFactory,
    ObservableOnSubscribe<ArrayList<ContactBody>> {

    /**
     * Copies the animator's current value into one view property chosen by a: 18 sets
     * translationX, 20 sets translationY, 19 sets scaleX and scaleY to the same value, and any
     * other value sets alpha. The animator must produce Float values, or the cast throws
     * ClassCastException.
     */
    override fun a(view: View, valueAnimator: ValueAnimator) {
        when (a) {
            18 -> view.translationX = valueAnimator.animatedValue as Float
            20 -> view.translationY = valueAnimator.animatedValue as Float
            19 -> {
                val animatedValue = valueAnimator.animatedValue as Float
                view.scaleX = animatedValue
                view.scaleY = animatedValue
            }
            else -> view.alpha = valueAnimator.animatedValue as Float
        }
    }

    /**
     * The cast only checks that the argument is an IconGutterModel, and a wrong type throws
     * ClassCastException. The onboarding strategy is started with ABORT whatever the model holds,
     * and true is always returned.
     */
    override fun accept(model: Any?): Any? {
        model as IconGutterModel
        InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.ABORT)
        return true
    }

    override fun apply(obj: MessagingClientEventExtension): ByteArray =
        obj.toByteArray()

    /**
     * Prefers the spec's explicit key. When that key is null, the URI string becomes the key, so
     * two specs with the same URI and no key map to the same cache entry.
     */
    override fun buildCacheKey(dataSpec: DataSpec): String {
        val key = dataSpec.key
        return key ?: dataSpec.uri.toString()
    }

    override fun createPostRequest(
        accessToken: AccessToken?,
        graphPath: String?,
        jsonObject: JSONObject?,
        callback: GraphRequest.Callback?,
    ): GraphRequest =
        FacebookSdk.e(accessToken, graphPath, jsonObject, callback)

    @Throws(ClassNotFoundException::class, IllegalAccessException::class,
        NoSuchMethodException::class, InvocationTargetException::class)
    /**
     * Finds extractor constructors by name at runtime, so these extension classes are only needed
     * when present. An a of 0 selects FLAC and any other value selects MIDI. A missing class or
     * method throws one of the declared exceptions to the caller instead of returning null.
     */
    override fun getConstructor(): Constructor<out Extractor>? {
        var constructor: Constructor<out Extractor>? = null

        if (a == 0) {
            // The FLAC extension is only used when its native library is available
            if (java.lang.Boolean.TRUE == Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                    .getMethod("isAvailable")
                    .invoke(null)
            ) {
                // The FLAC extractor is built through its constructor that takes one int. When
                // isAvailable returns anything other than TRUE, constructor stays null and null is
                // returned.
                constructor = Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                    .asSubclass(Extractor::class.java)
                    .getConstructor(Int::class.javaPrimitiveType)
            }
        } else {
            // The MIDI branch has no availability check and uses the no-argument constructor.
            constructor = Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                .asSubclass(Extractor::class.java)
                .getConstructor()
        }

        return constructor
    }

    /**
     * When a is 17, the result must be login callback parameters and is passed to LoginButton.c.
     * Every other value casts the result to ActivityResult and only logs it, so a result of the
     * wrong type throws ClassCastException.
     */
    override fun onActivityResult(result: Any?) {
        when (a) {
            17 -> LoginButton.c(result as CallbackManager.ActivityResultParameters)
            else -> {
                val activityResult = result as ActivityResult
                Timber.d("App Update flow completed! Result: $activityResult, ${activityResult.resultCode}")
            }
        }
    }

    @Throws(JSONException::class)
    override fun onCompleted(enabled: Boolean) {
        // Forwards the flag to exactly one static handler chosen by a, from 3 through 15. Any
        // other value, including 0 to 2 and 16 and above, goes to ActivityLifecycleTracker.d.
        when (a) {
            3 -> FacebookSdk.b(enabled)
            4 -> FacebookSdk.f(enabled)
            5 -> FacebookSdk.g(enabled)
            6 -> FacebookSdk.c(enabled)
            7 -> FacebookSdk.h(enabled)
            8 -> `AppEventsManager$start$1`.g(enabled)
            9 -> `AppEventsManager$start$1`.f(enabled)
            10 -> `AppEventsManager$start$1`.b(enabled)
            11 -> `AppEventsManager$start$1`.h(enabled)
            12 -> `AppEventsManager$start$1`.e(enabled)
            13 -> `AppEventsManager$start$1`.d(enabled)
            14 -> `AppEventsManager$start$1`.a(enabled)
            15 -> `AppEventsManager$start$1`.c(enabled)
            else -> ActivityLifecycleTracker.d(enabled)
        }
    }

    /**
     * Navigation happens only when the status is FOUND, the deep link is non-null, its value is
     * non-null and the main activity is initialized. Every other case is only logged.
     */
    override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
        when (deepLinkResult.status) {
            DeepLinkResult.Status.FOUND -> {
                Timber.d("Deep link found")
                val deepLink = deepLinkResult.deepLink
                if (deepLink != null) {
                    Timber.d("The DeepLink data is: $deepLink")
                    // The comparison with true means a null result from isDeferred is logged as a
                    // direct link.
                    if (deepLink.isDeferred() == true) {
                        Timber.d("This is a deferred deep link")
                    } else {
                        Timber.d("This is a direct deep link")
                    }
                    try {
                        val deepLinkValue = deepLink.deepLinkValue
                        Timber.d("The DeepLink will route to: $deepLinkValue")
                        if (deepLinkValue == null) {
                            Timber.d("AppsFlyer returned a null route")
                        } else if (!MBApplication.isMainActivityInitialized) {
                            Timber.d("Unable to navigate to deep link, MainActivity is not initialized yet.")
                        } else {
                            MBApplication.mainActivity
                                .runOnUiThread(com.facebook.appevents.a_2(deepLinkValue, 2))
                        }
                    } catch (exception: Exception) {
                        // Any exception thrown while reading or dispatching the route is logged
                        // and swallowed, so the listener never rethrows.
                        Timber.e(exception, FloatInterpolation.concat("Error resolving AppsFlyer DeepLink: ", exception), null)
                    }
                } else {
                    Timber.d("DeepLink data came back null")
                }
            }
            DeepLinkResult.Status.NOT_FOUND -> Timber.d("Deep link not found")
            DeepLinkResult.Status.ERROR -> {
                val error = deepLinkResult.error
                Timber.d("There was an error getting Deep Link data: $error")
            }
        }
    }

    /**
     * Runs one outer query over all contacts and, for each contact, a second query for that
     * contact's email rows. A row is added only when its email passes isNotBlankOrNull. The list
     * is emitted once and onComplete is never called.
     */
    override fun subscribe(observableEmitter: ObservableEmitter<ArrayList<ContactBody>>) {
        val contacts = PhoneContactsHandler.contactCache
        // The same list object is cleared and reused on each subscription, so anyone still holding
        // a list emitted earlier sees it emptied and refilled.
        contacts.clear()
        val contentResolver = MBApplication.mainActivity
            .contentResolver
        val cursor = contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
        if (cursor != null) {
            cursor.use {
                while (cursor.moveToNext()) {
                    val selectionArgs = arrayOf(
                        cursor.getString(cursor.getColumnIndex("_id")))
                    // Produces "contact_id = ?", and the contact's _id is bound through
                    // selectionArgs instead of being placed inside the string.
                    val selection = String.format("%s = ?", "contact_id")
                    val emailCursor = contentResolver.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        selection,
                        selectionArgs,
                        null)

                    emailCursor?.use {
                        while (emailCursor.moveToNext()) {
                            val name = emailCursor.getString(emailCursor.getColumnIndex("display_name"))
                            Timber.d("Name: $name")
                            val email = emailCursor.getString(emailCursor.getColumnIndex("data1"))
                            Timber.d("Email: $email")

                            if (isNotBlankOrNull(email)) {
                                val contactBody = ContactBody.create(name!!, email!!)
                                contacts.add(contactBody)
                            }
                        }
                    }
                }
            }
        }
        // Also runs when the contacts query returns a null cursor, and in that case the cleared,
        // empty list is emitted.
        observableEmitter.onNext(contacts)
    }

    /**
     * The task is not read. An a of 22 yields 403 and every other value yields -1.
     */
    override fun then(task: Task<Any?>): Int =
        when (a) {
            22 -> 403
            else -> -1
        }
}
