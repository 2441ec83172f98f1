/*
 * Sends JSON requests to the configured server on one shared OkHttp client and turns each answer
 * into a parsed value or a CommandError. buildRequest resolves the URL, query and body, and
 * withHeaders adds the bearer token and network headers. execute enqueues the call under a Command
 * registered with the caller's SubscriptionHandler and hands results back through deliver, which
 * posts them to the main thread. await serves coroutines instead. Both paths decode the answer
 * through read. getCommandService caches a Retrofit service for the current server URL, and its
 * interceptor applies the same headers.
 */
package com.syrino.android.app.network

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParseException
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Sends requests to the server at [Config.getServerUrl] and hands the parsed answer, or a
 * [CommandError], to consumers on the main thread. Requests carry the current member's token
 * (else the application token) as `Authorization: Bearer`, and the current network's id as
 * `X-Network-Id`.
 */
object CommandExecutor {

    private val JSON = "application/json; charset=utf-8".toMediaType()
    /**
     * Lazy, so the main-thread Handler is created on first use.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Holds the service together with the URL it was built for. It is volatile so that threads see
     * the latest pair.
     */
    @Volatile
    private var service: Pair<String, CommandService>? = null

    /** The Retrofit face of the server, for callers that chain calls themselves. */
    @JvmStatic
    fun getCommandService(): CommandService {
        val url = Config.getServerUrl()
        // The cached service is reused only while the server URL is unchanged; a new URL builds
        // and stores a new one.
        service?.let { if (it.first == url) return it.second }
        val created = Retrofit.Builder()
            .baseUrl(url)
            .client(client.newBuilder().addInterceptor { chain ->
                chain.proceed(withHeaders(chain.request().newBuilder(), null).build())
            }.build())
            .addConverterFactory(GsonConverterFactory.create(JsonConverter.gson))
            .build()
            .create(CommandService::class.java)
        service = url to created
        return created
    }

    /** A request to [path] (relative to the server URL) with [query] and a JSON [body]. */
    @JvmStatic
    fun buildRequest(method: String, path: String, query: Map<String, Any?> = emptyMap(), body: Any? = null, token: String? = null): Request {
        // Leading slashes are stripped and the path is appended to the server URL string, so
        // "/users/me" and "users/me" give the same URL. toHttpUrl throws on a malformed result.
        val url = (Config.getServerUrl() + path.trimStart('/')).toHttpUrl().newBuilder().apply {
            // Null values are skipped and the rest are sent through toString. For example, page=2
            // and search=null give only ?page=2.
            query.forEach { (key, value) -> if (value != null) addQueryParameter(key, value.toString()) }
        }.build()
        // A RequestBody, such as a multipart form, is sent as it is, and other objects are
        // serialised to JSON. GET and DELETE without a body send none. Any other method gets "{}",
        // because OkHttp refuses POST, PUT or PATCH without a body.
        val requestBody: RequestBody? = when {
            body is RequestBody -> body
            body != null -> JsonConverter.toJson(body).toRequestBody(JSON)
            method == "GET" || method == "DELETE" -> null
            else -> "{}".toRequestBody(JSON)
        }
        return withHeaders(Request.Builder().url(url).method(method, requestBody), token).build()
    }

    private fun withHeaders(builder: Request.Builder, token: String?): Request.Builder {
        // The explicit token wins, then the member's session token, then the application token; a
        // blank value counts as missing.
        val bearer = token?.takeIf { it.isNotBlank() }
            ?: AppSession.getUserToken().takeIf { it.isNotBlank() }
            ?: AppConfig.appToken
        if (bearer.isNotBlank()) builder.header("Authorization", "Bearer $bearer")
        // X-Network-Id is sent only while a current network exists.
        AppSession.currentNetworkIdOrNull()?.let { builder.header("X-Network-Id", it.toString()) }
        return builder.header("Accept", "application/json")
    }

    /**
     * Sends [request] and parses the answer as [type]. [onSuccess] or [onError] runs on the main
     * thread unless the returned command, or [handler], was disposed first.
     */
    @JvmStatic
    fun <T> execute(
        handler: SubscriptionHandler?,
        request: Request,
        type: Type,
        onSuccess: MNConsumer<in T>?,
        onError: MNConsumer<in CommandError>?
    ): Command {
        val command = Command(request.method, request.url.encodedPath.trimStart('/'))
        handler?.addSubscription(command)
        // Registering first lets a handler that has already ended dispose the command, in which
        // case no request is made.
        if (command.isDisposed) return command
        val call = client.newCall(request)
        command.call = call
        Timber.d("Sending %s %s", request.method, request.url)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A transport failure for a disposed command is dropped silently.
                if (command.isDisposed) return
                Timber.w("Request %s failed: %s", command, e.message)
                app.async.DispatchingConsumer(18, command, handler, onSuccess, onError).accept(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response once read has consumed its body.
                val outcome = response.use { read<T>(it, type) }
                // This runs on an OkHttp thread. An HTTP error answer goes out with its Retrofit
                // exception. Other failures go to handleError, and a success goes through deliver.
                // Both of those check disposal on the main thread.
                when (outcome) {
                    // An HTTP error answer is translated by the app's error translation (kind 18).
                    is Outcome.Failure -> if (outcome.http != null) app.async.DispatchingConsumer(18, command, handler, onSuccess, onError).accept(outcome.http)
                        else handleError(outcome.error, handler, command, onSuccess, onError)
                    is Outcome.Success -> deliver(command) { onSuccess?.accept(outcome.value) }
                }
            }
        })
        return command
    }

    /** Sends [request] and suspends until its answer, parsed as [type]; failures throw [CommandError]. */
    suspend fun <T> await(request: Request, type: Type): T = suspendCancellableCoroutine { continuation ->
        val call = client.newCall(request)
        // Cancelling the coroutine also cancels the network call.
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Every IOException becomes the same network error, and the exception's own detail
                // is not kept.
                continuation.resumeWithException(CommandError.networkError())
            }

            override fun onResponse(call: Call, response: Response) {
                when (val outcome = response.use { read<T>(it, type) }) {
                    is Outcome.Failure -> continuation.resumeWithException(outcome.error)
                    is Outcome.Success -> continuation.resume(outcome.value)
                }
            }
        })
    }

    /**
     * Reports [error] of [command] to [onError] on the main thread (nothing when the command was
     * disposed). An answer asking for an app upgrade is also logged as such.
     */
    @JvmStatic
    fun handleError(
        error: CommandError,
        handler: SubscriptionHandler?,
        command: Command?,
        onSuccess: MNConsumer<*>?,
        onError: MNConsumer<in CommandError>?
    ) {
        // A 426 answer is only logged here and is otherwise delivered like any other error.
        if (error.isStatus(426)) Timber.w("Server asks for an app upgrade: %s", error.message)
        Timber.d("Command %s failed: %s", command, error)
        deliver(command) { onError?.accept(error) }
    }

    private fun deliver(command: Command?, block: () -> Unit) {
        // Disposal is checked when the posted block runs, so a command disposed after the answer
        // arrived but before the main thread ran still delivers nothing. A null command always
        // delivers.
        mainHandler.post {
            if (command == null || !command.isDisposed) block()
        }
    }

    /**
     * Failure carries http only for non-2xx answers.
     */
    private sealed class Outcome<out T> {
        class Success<T>(val value: T) : Outcome<T>()
        class Failure(val error: CommandError, val http: retrofit2.HttpException? = null) : Outcome<Nothing>()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> read(response: Response, type: Type): Outcome<T> {
        // A missing body reads as "", and an IOException while reading becomes a network error.
        val text = try {
            response.body?.string().orEmpty()
        } catch (e: IOException) {
            return Outcome.Failure(CommandError.networkError())
        }
        // The body was already consumed, so a Retrofit error response is rebuilt from the text.
        // For example, a 404 with {"message":"Gone"} gives CommandError(404, GENERIC_SERVER_ERROR,
        // "Gone").
        if (!response.isSuccessful) return Outcome.Failure(CommandError.fromHttp(response.code, text),
            retrofit2.HttpException(retrofit2.Response.error<Any>(text.toResponseBody(response.body?.contentType()), response)))
        return try {
            // For Unit, the result is Unit without parsing. For Any, a blank answer or JSON null
            // gives a placeholder object. For String, text that does not start with a quote is
            // taken raw, so abc stays abc while "abc" is parsed by Gson. For other types, a blank
            // body is a bad response.
            val value: Any? = when {
                type == Unit::class.java -> Unit
                // The return leaves read directly, so Void succeeds with null and skips the null
                // check below.
                type == Void::class.java -> return Outcome.Success(null as T)
                type == Any::class.java ->
                    if (text.isBlank()) Any() else JsonConverter.gson.fromJson<Any>(text, Any::class.java) ?: Any()
                type == String::class.java && !text.trimStart().startsWith("\"") -> text
                text.isBlank() -> return Outcome.Failure(CommandError.badResponse())
                else -> JsonConverter.gson.fromJson<Any>(text, type)
            }
            // Gson gives null for a literal null body, which counts as a bad response.
            if (value == null) Outcome.Failure(CommandError.badResponse()) else Outcome.Success(value as T)
        } catch (e: JsonParseException) {
            Timber.w(e, "Unreadable answer")
            Outcome.Failure(CommandError.badResponse())
        } catch (e: RuntimeException) {
            Timber.w(e, "Unreadable answer")
            Outcome.Failure(CommandError.badResponse())
        }
    }
}
