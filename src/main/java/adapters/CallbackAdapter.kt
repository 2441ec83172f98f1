/*
 * Bridges many callback and functional interfaces onto one object. Every override casts the stored
 * target to the type it expects and forwards the call, so a mismatched target fails with
 * ClassCastException on first use. The methods several interfaces share (get, the one-argument
 * accept and the two apply overloads with one or three arguments) switch on kind to choose their
 * behaviour. The other overrides ignore kind. The adapter keeps no state of its own beyond target
 * and kind. Callers collect results through mutable targets, such as a StringBuilder filled during
 * a jsoup traversal or an AtomicBoolean set when text is found.
 */
package adapters

import android.content.ClipData
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View

import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.Downloader
import androidx.media3.exoplayer.offline.ProgressiveDownloader
import androidx.media3.exoplayer.scheduler.RequirementsWatcher
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.datatransport.cct.internal.LogResponse
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.retries.Function
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.encoders.EncodingException
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.MarketingInfo
import com.syrino.android.features.course.data.CourseProgressAndContent
import com.syrino.android.features.feed.components.polls.PollHotColdComponent
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.views.ChartView

import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.reactivex.functions.BiFunction

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.RandomAccessFile
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import okhttp3.ResponseBody

import org.apache.commons.io.function.IOBaseStream
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOPredicate
import org.apache.commons.io.function.IORunnable
import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.function.IOTriConsumer
import org.apache.commons.io.function.IOTriFunction
import org.apache.commons.io.input.CharSequenceInputStream
import org.apache.commons.io.input.SequenceReader
import org.apache.commons.io.input.UncheckedBufferedReader
import org.apache.commons.io.input.UncheckedFilterInputStream
import org.apache.commons.io.input.UncheckedFilterReader
import org.apache.commons.io.output.UncheckedFilterOutputStream
import org.apache.commons.lang3.Functions
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.nodes.CDataNode
import org.jsoup.nodes.Comment
import org.jsoup.nodes.DataNode
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.jsoup.select.NodeFilter
import org.jsoup.select.NodeVisitor

import retrofit2.Converter

import timber.log.Timber

import app.callbacks3.ActionDispatcher
import app.bootstrap.ConsumerCallback
import course.LogCountConsumer
import app.dispatch6.IntentLaunchAction
import text.StringConcat
import wrappers.ChainedAction

/**
 * Shared listener implementation: [kind] selects which behaviour runs against [target].
 */
class CallbackAdapter(
    val target: Any,
    val kind: Int
) : IOTriFunction<Any, Any, Any, Any>, Branch.BranchReferralInitListener, Converter<Any, Any?>,
    BiFunction<Any, Any, Any>, RequirementsWatcher.Listener, CacheWriter.ProgressListener,
    IOSupplier<Any?>, IOTriConsumer<Any, Any, Any>, Functions.FailableSupplier<Any?, Throwable>, NodeVisitor,
    MNResponder<Any?>, IOPredicate<Any>, IOFunction<Any?, Any?>, Function<Any?, Any?, Throwable>,
    OnSuccessListener<Any>, SwipeRefreshLayout.OnRefreshListener, InputConnectionCompat.OnCommitContentListener,
    ChartView.OnMarkerRenderEventListener {

    // IOTriFunction and IOFunction both give andThen(IOFunction) with different results; no
    // caller composes this adapter, so neither is offered.
    override fun <W> andThen(after: IOFunction<in Any?, out W>): Nothing =
        throw UnsupportedOperationException("andThen")

    override fun accept(
        byteArray: Any,
        number: Any,
        number2: Any,
    ) {
        // The three arguments arrive untyped and must be a ByteArray and two Ints, in the usual
        // write(buffer, offset, length) order; the slice is forwarded to the target stream as is.
        val bytes = byteArray as ByteArray
        val offset = number as Int
        val length = number2 as Int
        val unCheck = target as UncheckedFilterOutputStream
        unCheck.write(bytes, offset, length)
    }

    override fun apply(t: Any, u: Any): Any {
        // The cast on the result means a value of any other type from the consumer throws here
        // rather than reaching the caller.
        return (target as LogCountConsumer).invoke(t, u) as CourseProgressAndContent
    }

    /**
     * The result is null only when the length is exactly 0. An unknown length, reported as -1,
     * still goes to the delegate converter.
     */
    override fun convert(value: Any): Any? {
        val value = value as ResponseBody
        // an empty body converts to null
        return if (value.contentLength() == 0L) null else (target as Converter<ResponseBody, *>).convert(value)
    }

    override fun get(): Any? {
        val target = target
        // Kinds 7, 9, 10 and 11 build a stream or reader from a Commons IO builder. Kind 8
        // advances a SequenceReader. Any other kind runs the target as a FailableCallable and
        // returns its result.
        return when (kind) {
            7 -> {
                val builder = target as CharSequenceInputStream.Builder
                builder.get()
            }
            8 -> {
                val sequenceReader = target as SequenceReader
                // nextReader is not public, so it is looked up by name and made accessible before
                // the call. The value it returns is handed back unchanged.
                SequenceReader::class.java.getDeclaredMethod("nextReader").apply { isAccessible = true }.invoke(sequenceReader)
            }
            9 -> {
                val builder = target as UncheckedBufferedReader.Builder
                builder.get()
            }
            10 -> {
                val builder = target as UncheckedFilterInputStream.Builder
                builder.get()
            }
            11 -> {
                val builder = target as UncheckedFilterReader.Builder
                builder.get()
            }
            else -> (target as Functions.FailableCallable<*, *>).call()
        }
    }

    override fun head(
        node: Node,
        depth: Int,
    ) {
        // Only raw data, comment and CDATA content is appended. Text nodes and elements add
        // nothing, and depth plays no part.
        when {
            node is DataNode -> {
                val builder = target as StringBuilder
                builder.append(node.wholeData)
            }
            node is Comment -> {
                val builder = target as StringBuilder
                builder.append(node.data)
            }
            node is CDataNode -> {
                val builder = target as StringBuilder
                builder.append(node.wholeText)
            }
        }
    }

    fun head_2(node: Node, depth: Int): NodeFilter.FilterResult {
        var filterResult: NodeFilter.FilterResult? = null
        val atomicBoolean = target as AtomicBoolean
        // The first non-blank text node sets the flag and stops the traversal, so the flag ends
        // true exactly when such a node exists. Whitespace-only text is passed over.
        if (node is TextNode && !node.isBlank) {
            atomicBoolean.set(true)
            filterResult = NodeFilter.FilterResult.STOP

        } else {
            filterResult = NodeFilter.FilterResult.CONTINUE
        }

        return filterResult
    }

    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        var extras = opts
        // flag 1: the keyboard asks for read permission on the content URI
        if ((flags and 1) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = inputContentInfo.unwrap() as Parcelable?
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val clip = ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))
        // Source 2 marks the content as coming from an input method.
        val payload = ContentInfoCompat.Builder(clip, 2).setLinkUri(inputContentInfo.linkUri)
            .setExtras(extras).build()
        // performReceiveContent returns whatever the view did not consume. A null result means
        // everything was taken, which is reported as success.
        return ViewCompat.performReceiveContent(target as View, payload) == null
    }

    override fun onInitFinished(
        referringParams: JSONObject?,
        error: BranchError?,
    ) {
        val fallback = target as IntentLaunchAction
        // The fallback action runs on every path that does not hand a link to DeepLinkManager: an
        // unclicked link, a JSON parse failure, a session error, or missing params with no error.
        if (referringParams != null && error == null) {
            try {
                MarketingInfo.getInstance().handleBranchIOParams(referringParams)
                // getString throws JSONException when the deep link path key is absent, which
                // sends control to the fallback below.
                var deepLinkPath = referringParams.getString("\$deeplink_path")
                Timber.d("Handling Branch IO link: $deepLinkPath, referring params: $referringParams")
                if (!referringParams.optBoolean("+match_guaranteed", false)) {
                    Timber.d("Removing MUAT from Branch IO link because match wasn't guaranteed")
                    deepLinkPath = UrlUtil.removeMuat(deepLinkPath)
                }
                // The launch state is set to READY before the link is handled, so DeepLinkManager
                // sees the app as ready when it processes the Branch URI.
                if (referringParams.optBoolean("+clicked_branch_link", false)) {
                    LaunchManager.updateState(LaunchManager.State.READY)
                    Timber.d("Executing Branch IO URI: $deepLinkPath")
                    DeepLinkManager.handleLink(deepLinkPath, isInternal = false, fromBranch = true)
                } else {
                    Timber.d("Branch was not OK with us handling this intent")
                    fallback.invoke()
                }
            } catch (e: JSONException) {
                Timber.w(StringConcat.concat("Could not parse Branch IO Data: ", e.message))
                fallback.invoke()
            }
        } else if (error != null) {
            Timber.w(StringConcat.concat("Could not initialize Branch Deep Link Session: ", error.message))
            fallback.invoke()
        } else {
            Timber.w("Could not initialize Branch Deep Link Session, referring params were null")
            fallback.invoke()
        }
    }

    override fun onProgress(
        contentLength: Long,
        bytesCached: Long,
        newBytesCached: Long,
    ) {
        // The listener may be null, in which case progress is dropped.
        val listener: Downloader.ProgressListener? = (target as ProgressiveDownloader).f
        if (listener != null) {
            // percent is -1 when the length is unknown or zero
            listener.onProgress(
                contentLength,
                bytesCached,
                if (contentLength != -1L && contentLength != 0L) bytesCached * 100.0f / contentLength else -1.0f
            )
        }
    }

    override fun onRefresh() {
        (target as SpaceMembersListFragment).adapter.refresh()
    }

    override fun onRenderMarker(
        markerColor: Int,
        selectedMarkerIndex: Int,
    ) {
        val component = target as PollHotColdComponent
        component.binding.markerLine.setBackgroundColor(markerColor)
        // The bias centres the marker in one of ten equal slots: index 3 gives (3 + 0.5) / 10 =
        // 0.35, and indices 0 to 9 span 0.05 to 0.95. The constraint set must be applied to the
        // root afterwards for the new bias to take effect.
        component.constraintSet.setHorizontalBias(R.id.marker_line, (selectedMarkerIndex + 0.5f) / 10)
        component.constraintSet.applyTo(component.binding.root)
    }

    override fun onRequirementsStateChanged(
        requirementsWatcher: RequirementsWatcher?,
        requirementsState: Int,
    ) {
        (target as DownloadManager).b(requirementsWatcher, requirementsState)
    }

    override fun onSuccess(o: Any) {
        (target as ConsumerCallback).invoke(o)
    }

    override fun test(t: Any): Boolean {
        // Returns the negation of the wrapped predicate, so a target that accepts t makes this
        // reject it.
        return !(target as IOPredicate<Any>).test(t)
    }

    override fun accept(o: Any?): Any {
        val aux = target
        // Kind 16 handles a quiz back press. The other branch handles a search pagination result.
        return when (kind) {
            16 -> {
                o as IconGutterModel
                val fragment = aux as QuizFragment
                // Returns true only when the confirmation dialog is shown. When the view model
                // needs no alert, false is returned and nothing is displayed.
                if (fragment.viewModel.shouldShowAlertOnBackPress()) {
                    val titleArgs = arrayOf<Any?>(fragment.viewModel.siloName)
                    val confirmAction = ActionDispatcher(24)
                    val builder = SmallDialogBuilder()
                    builder.withTitle(
                        MNString.fromStringRes(R.string.dismiss_quiz_alert_title_template, *titleArgs)
                    )
                    builder.withSubtitle(R.string.dismiss_quiz_alert_subtitle)
                    builder.withGutters(
                        ActionWithTitle(R.string.no, ActionDispatcher(25)),
                        ActionWithTitle(R.string.yes, ChainedAction(confirmAction, 17))
                    )
                    builder.show()
                    true
                } else {
                    false
                }
            }
            else -> {
                // The pagination result is only type-checked; it triggers a highlighted hashtag
                // fetch and the call always reports true.
                o as PaginationResult
                (aux as SearchFragment).viewModel.onHighlightedHashtagFetch()
                true
            }
        }
    }

    override fun apply(t: Any, u: Any, v: Any): Any {
        val b = t as ByteArray
        val off = u as Int
        val len = v as Int
        return when (kind) {
            // Either source returns the number of bytes read into b starting at off, or -1 at end
            // of input.
            0 -> (target as InputStream).read(b, off, len)
            else -> (target as RandomAccessFile).read(b, off, len)
        }
    }

    override fun apply(t: Any?): Any? {
        return when (kind) {
            // Kind 18 registers t as a close handler on the target stream. Every other kind sends
            // one request over HTTP.
            18 -> (target as IOBaseStream<*, *, *>).onClose(t as IORunnable)
            else -> {
                val request = t as v5.a_2
                val backend = target as v5.c_2
                Logging.i("CctTransportBackend", "Making request to: %s", request.a)
                // Redirects are not followed automatically, so 301, 302 and 307 responses reach
                // the check below with their Location header intact.
                val connection = request.a.openConnection() as HttpURLConnection
                connection.connectTimeout = 30000
                // The connect timeout is fixed at 30 seconds, while the read timeout comes from
                // the backend object.
                connection.readTimeout = backend.g
                connection.doOutput = true
                connection.instanceFollowRedirects = false
                connection.requestMethod = "POST"
                connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")
                val apiKey = request.c
                if (apiKey != null) {
                    // The API key header is sent only when the request carries one.
                    connection.setRequestProperty("X-Goog-Api-Key", apiKey)
                }
                try {
                    // The body is gzip-compressed JSON, matching the Content-Encoding header set
                    // above. Closing the gzip stream writes its trailer before the connection's
                    // output stream closes.
                    connection.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { stream ->
                            backend.a.encode(request.b, BufferedWriter(OutputStreamWriter(stream)))
                        }
                    }
                } catch (e: ConnectException) {
                    // ConnectException and UnknownHostException are both IOExceptions. They are
                    // caught before the general IOException, so unreachable hosts report 500 while
                    // other write failures report 400.
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return v5.b(500, null, 0L)
                } catch (e: UnknownHostException) {
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return v5.b(500, null, 0L)
                } catch (e: EncodingException) {
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return v5.b(400, null, 0L)
                } catch (e: IOException) {
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return v5.b(400, null, 0L)
                }
                val responseCode = connection.responseCode
                Logging.i("CctTransportBackend", "Status Code: %d", responseCode)
                Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
                Logging.d(
                    "CctTransportBackend", "Content-Encoding: %s",
                    connection.getHeaderField("Content-Encoding")
                )
                // 301, 302 and 307 fall through to the Location lookup. Any other code besides 200
                // returns immediately with no body read and a wait of 0.
                if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                    if (responseCode != 200) {
                        return v5.b(responseCode, null, 0L)
                    }
                    return connection.inputStream.use { inputStream ->
                        val stream: InputStream =
                            if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                                // The response is decompressed only when the server declares gzip
                                // encoding. Otherwise the raw stream is parsed.
                                GZIPInputStream(inputStream)
                            } else {
                                inputStream
                            }
                        stream.use {
                            val nextRequestWaitMillis =
                                LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                            v5.b(responseCode, null, nextRequestWaitMillis)
                        }
                    }
                }
                // redirects hand the new location back to the caller
                val location = connection.getHeaderField("Location")
                // The redirect result carries the Location header as a URL and a wait of 0.
                v5.b(responseCode, URL(location), 0L)
            }
        }
    }
}
