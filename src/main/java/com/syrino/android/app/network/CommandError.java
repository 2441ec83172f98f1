/*
 * Represents one failed server command as an exception holding the HTTP status, an ErrorCode enum
 * constant and a message to show. The status is 0 when the failure arose on the device.
 * fromResponse and most fromHttp branches end in parse, which uses messageOr to take the "message"
 * from a JSON error body and falls back to defaultMessage for the code. Fixed texts come from
 * resolve, which reads a string resource through the application context and returns the built-in
 * English text when that lookup throws.
 */
package com.syrino.android.app.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrino.android.R;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.constants.ErrorCode;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * A failed command: the HTTP status of the answer (0 when none came back), the kind of failure
 * and a message fit to show. Server error answers have the shape
 * {@code {"error": {"code": 402, "message": "..."}}}; {@link #parse} reads them.
 */
public class CommandError extends Exception {

    private final int status;
    @NonNull
    private final ErrorCode code;

    /**
     * The message may be null, as canceledOperation passes, so getMessage and toString can show
     * "null".
     */
    public CommandError(int status, @NonNull ErrorCode code, @Nullable String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    /** HTTP status of the answer, 0 when the failure happened on the device. */
    public int getStatus() {
        return status;
    }

    @NonNull
    public ErrorCode getCode() {
        return code;
    }

    public boolean isStatus(int status) {
        return this.status == status;
    }

    /**
     * Compares by identity, which is exact for enum constants.
     */
    public boolean isCode(@Nullable ErrorCode code) {
        return this.code == code;
    }

    @NonNull
    @Override
    public String toString() {
        return "CommandError(HTTP " + status + ", " + code + "): " + getMessage();
    }

    // region factories

    /** An error answer from Retrofit: its status and the message of its body. */
    @NonNull
    public static CommandError fromResponse(@NonNull ErrorCode code, @Nullable Response<?> response) {
        // Without a response there is no status or body to read, so the error gets status 0 and
        // the try-later text.
        if (response == null) {
            return new CommandError(0, code, resolve(R.string.error_try_again_later, "Something went wrong. Please try again later."));
        }
        String body = null;
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                // string() consumes the body, so it is read only once here. An IOException leaves
                // body null, and parse then falls back to the code's default message.
                body = errorBody.string();
            } catch (IOException ignored) {
                // the message falls back below
            }
        }
        // The status comes from the response, but the code is the caller's and is not derived from
        // the status.
        return parse(response.code(), code, body);
    }

    /** An error answer with HTTP [status] and [body]; the code follows the status. */
    @NonNull
    public static CommandError fromHttp(int status, @Nullable String body) {
        // The status chooses the code. 404 keeps a body message when there is one. 406 and 500
        // ignore the body. 599 is treated as a device-side network failure, with status 0. Any
        // other status goes to parse with ErrorCode.forStatus.
        switch (status) {
            case 404:
                return new CommandError(status, ErrorCode.GENERIC_SERVER_ERROR,
                        messageOr(body, resolve(R.string.error_item_deleted, "This item has been deleted.")));
            case 406:
                return new CommandError(status, ErrorCode.ACCOUNT_DISABLED,
                        resolve(R.string.error_account_disabled, "This account has been disabled."));
            case 500:
                return new CommandError(status, ErrorCode.GENERIC_SERVER_ERROR,
                        resolve(R.string.error_server, "The server ran into a problem. Please try again later."));
            case 599:
                return networkError();
            default:
                // Covers the 5xx statuses not handled above, for example 503, which becomes
                // GENERIC_SERVER_ERROR with status 503 and the try-later text. Statuses outside
                // that range, such as 402, reach parse.
                if (status > 500 && status < 599) {
                    return new CommandError(status, ErrorCode.GENERIC_SERVER_ERROR,
                            resolve(R.string.error_try_again_later, "Something went wrong. Please try again later."));
                }
                return parse(status, ErrorCode.forStatus(status), body);
        }
    }

    /** Reads the message of an error body; without one, a message for the code. */
    @NonNull
    public static CommandError parse(int status, @NonNull ErrorCode code, @Nullable String body) {
        // A message found in the body wins over the code's default text.
        return new CommandError(status, code, messageOr(body, defaultMessage(code)));
    }

    @NonNull
    public static CommandError genericError() {
        return genericError(ErrorCode.UNKNOWN);
    }

    @NonNull
    public static CommandError genericError(@NonNull ErrorCode code) {
        return new CommandError(0, code, resolve(R.string.error_try_again, "Something went wrong. Please try again."));
    }

    @NonNull
    public static CommandError genericClientError(@Nullable String message) {
        // Status 400 is set even though no answer came back, and the message is used exactly as
        // given, null included.
        return new CommandError(400, ErrorCode.GENERIC_CLIENT_ERROR, message);
    }

    @NonNull
    public static CommandError networkError() {
        return new CommandError(0, ErrorCode.NETWORK_ERROR,
                resolve(R.string.error_network_unavailable, "Could not reach the server. Check your connection and try again."));
    }

    @NonNull
    public static CommandError retrofitError() {
        return new CommandError(0, ErrorCode.RETROFIT_ERROR, resolve(R.string.error_try_again, "Something went wrong. Please try again."));
    }

    @NonNull
    public static CommandError badResponse() {
        return new CommandError(0, ErrorCode.BAD_RESPONSE,
                resolve(R.string.error_bad_response, "The server sent an answer the app could not read."));
    }

    @NonNull
    public static CommandError badApplicationState() {
        return new CommandError(0, ErrorCode.BAD_APPLICATION_STATE,
                resolve(R.string.error_bad_application_state, "The app is not ready for this yet. Please try again."));
    }

    @NonNull
    public static CommandError deepLinkFailure() {
        return new CommandError(0, ErrorCode.DEEP_LINK_FAILURE,
                resolve(R.string.error_deep_link_failure, "This link could not be opened."));
    }

    @NonNull
    public static CommandError canceledOperation() {
        // Carries no message, so there is nothing to show the user for a cancellation.
        return new CommandError(0, ErrorCode.CANCELED_OPERATION, null);
    }

    @NonNull
    public static CommandError fileSizeExceeded() {
        return fileSizeExceeded(false);
    }

    @NonNull
    public static CommandError fileSizeExceeded(boolean isVideo) {
        return isVideo
                ? new CommandError(0, ErrorCode.FILE_SIZE_EXCEEDED, resolve(R.string.error_video_size_exceeded, "This video is too large to upload."))
                : new CommandError(0, ErrorCode.FILE_SIZE_EXCEEDED, resolve(R.string.error_file_size_exceeded, "This file is too large to upload."));
    }

    // endregion

    @NonNull
    private static String defaultMessage(@NonNull ErrorCode code) {
        // Only these four codes have their own text; every other code gets the generic try-again
        // message.
        switch (code) {
            case PAYMENT_REQUIRED:
                return resolve(R.string.error_payment_required, "A purchase is needed for this.");
            case UPGRADE_REQUIRED:
                return resolve(R.string.error_upgrade_required, "Please update the app to keep using it.");
            case ACCOUNT_DISABLED:
                return resolve(R.string.error_account_disabled, "This account has been disabled.");
            case GENERIC_SERVER_ERROR:
                return resolve(R.string.error_server, "The server ran into a problem. Please try again later.");
            default:
                return resolve(R.string.error_try_again, "Something went wrong. Please try again.");
        }
    }

    /** The "message" of an error body ({"error": {"message"}} or {"message"}), else fallback. */
    @NonNull
    private static String messageOr(@Nullable String body, @NonNull String fallback) {
        // A null or blank body returns the fallback without parsing.
        if (body == null || body.trim().isEmpty()) return fallback;
        // JsonParser throws a RuntimeException subclass on text that is not JSON, such as an HTML
        // error page. The catch below turns that into the fallback.
        try {
            JsonElement root = JsonParser.parseString(body);
            if (!root.isJsonObject()) return fallback;
            JsonObject object = root.getAsJsonObject();
            // Looks inside "error" only when it is an object. For example,
            // {"error":{"code":402,"message":"Pay"}} gives "Pay" and {"message":"x"} gives "x".
            // {"error":"text"} gives the fallback, because the top level has no "message".
            if (object.has("error") && object.get("error").isJsonObject()) {
                object = object.getAsJsonObject("error");
            }
            JsonElement message = object.get("message");
            // Only a primitive with non-blank text counts, so JSON null, objects and blank strings
            // fall back. A number is returned as its text.
            if (message != null && message.isJsonPrimitive() && !message.getAsString().trim().isEmpty()) {
                return message.getAsString();
            }
        } catch (RuntimeException ignored) {
            // not JSON: the fallback is shown
        }
        return fallback;
    }

    @NonNull
    private static String resolve(int resId, @NonNull String fallback) {
        // Any RuntimeException thrown while getting the context or the resource gives the
        // fallback, including a missing resource or a null context.
        try {
            Context context = MBApplication.getContext();
            return context.getString(resId);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
