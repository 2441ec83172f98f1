package com.syrino.android.app.navigation.deeplink;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.InviteData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.deeplink.LinkNodeEntry;
import timber.log.Timber;

/**
 * One deep link on its way to its {@link DeepLinkRouter} handler: the link, the path fields its
 * {@link MNDeepLink} path matched (ids default to -1 when absent), its query parameters, and the
 * callback told once the handler calls {@link #signalSuccess()} or {@link #signalError()}.
 */
public class DeepLinkContext {

    public static final String PARAM_REFERRAL_TOKEN = "referral_token";
    public static final String PARAM_INVITE_TOKEN = "invite_token";
    public static final String PARAM_BUNDLE_INVITE_TOKEN = "bundle_invite_token";
    public static final String PARAM_MUAT = "muat";
    public static final String PARAM_MESSAGE_ID = "message_id";
    public static final String PARAM_REPLY_TO_ID = "reply_to_id";
    public static final String PARAM_SEARCH = "search";
    public static final String PARAM_INSTANCE_INDEX = "instance_index";
    public static final String PARAM_CUSTOM_FIELD_SCROLL_ID = "custom_field_id";
    public static final String PARAM_INVITE_SOURCE = "invite_source";

    /** Parameters that carry credentials: never handed on to web pages. */
    private static final Set<String> PRIVATE_PARAMS = Set.of(PARAM_MUAT, PARAM_INVITE_TOKEN, PARAM_BUNDLE_INVITE_TOKEN);

    /** The bundle invite token of the last bundle link opened, for the purchase that follows it. */
    @Nullable
    private static String lastBundleToken;

    private final String originalUri;
    private final LinkNodeEntry entry;
    private final Map<String, String> fields;
    private final String wildcardPath;
    private final Map<String, String> queryParams = new LinkedHashMap<>();
    @Nullable
    private final MNConsumer<? super DeepLinkResult> callback;
    private final boolean launchBrowser;
    @NonNull
    private InviteData inviteData = InviteData.empty();
    private final List<MNConsumer<? super DeepLinkResult>> extraCallbacks = new ArrayList<>();
    private boolean finished;

    public DeepLinkContext(
            @NonNull String originalUri,
            @NonNull LinkNodeEntry entry,
            @NonNull Map<String, String> fields,
            @NonNull String wildcardPath,
            @Nullable MNConsumer<? super DeepLinkResult> callback,
            boolean launchBrowser
    ) {
        this.originalUri = originalUri;
        this.entry = entry;
        this.fields = fields;
        this.wildcardPath = wildcardPath;
        this.callback = callback;
        this.launchBrowser = launchBrowser;
        try {
            Uri uri = Uri.parse(originalUri);
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    String value = uri.getQueryParameter(name);
                    if (value != null) queryParams.put(name, value);
                }
            }
        } catch (RuntimeException e) {
            Timber.w(e, "Could not read the query of %s", originalUri);
        }
        String bundleToken = getBundleInviteTokenParam();
        if (bundleToken != null) lastBundleToken = bundleToken;
    }

    //region Path fields
    private long idField(String name) {
        String value = fields.get(name);
        if (value == null) return -1L;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    @NonNull
    public String getOriginalUri() { return originalUri; }

    public long getNetworkId() { return idField(DeepLinkRouter.NETWORK_ID); }

    public long getSpaceId() { return idField(DeepLinkRouter.SPACE_ID); }

    public boolean getHasSpaceId() { return getSpaceId() > -1L; }

    public long getCollectionId() { return idField(DeepLinkRouter.COLLECTION_ID); }

    public long getBundleId() { return idField(DeepLinkRouter.BUNDLE_ID); }

    public long getUserId() { return idField(DeepLinkRouter.USER_ID); }

    public long getPostId() { return idField(DeepLinkRouter.POST_ID); }

    public long getCommentId() { return idField(DeepLinkRouter.COMMENT_ID); }

    public long getAnnouncementId() { return idField(DeepLinkRouter.ANNOUNCEMENT_ID); }

    public long getNotificationId() { return idField(DeepLinkRouter.NOTIFICATION_ID); }

    public long getAmbassadorLevelId() { return idField(DeepLinkRouter.AMBASSADOR_LEVEL_ID); }

    public boolean getHasAmbassadorLevelId() { return getAmbassadorLevelId() > -1L; }

    @Nullable
    public String getTabType() { return fields.get(DeepLinkRouter.TAB_TYPE); }

    @Nullable
    public String getPostType() { return fields.get(DeepLinkRouter.POST_TYPE); }

    @NonNull
    public String getPinnedType() {
        String value = fields.get(DeepLinkRouter.PINNED_TYPE);
        return value == null ? "" : value;
    }

    /** True for the pinned section that is the welcome checklist. */
    public boolean pinnedTypeAsWelcome() { return "welcome".equalsIgnoreCase(getPinnedType()); }

    /** What followed the path's trailing `*`, without a leading slash ("" when nothing). */
    @NonNull
    public String getWildcardPath() { return wildcardPath; }

    /** The space id, or the network id for network-level paths that have none. */
    public long spaceOrNetworkId() { return getHasSpaceId() ? getSpaceId() : getNetworkId(); }

    /** True when the path's space is the network itself. */
    public boolean spaceIdSameAsNetworkId() { return getSpaceId() == getNetworkId(); }
    //endregion

    //region Query parameters
    @Nullable
    private String param(String name) {
        String value = queryParams.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    @Nullable
    private Long longParam(String name) {
        String value = param(name);
        if (value == null) return null;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The query parameters that may be handed on to a web page (credentials left out). */
    @NonNull
    public Map<String, String> getWebSafeQueryParams() {
        Map<String, String> safe = new LinkedHashMap<>(queryParams);
        safe.keySet().removeAll(PRIVATE_PARAMS);
        return Collections.unmodifiableMap(safe);
    }

    @Nullable
    public String getReferralTokenParamOrNull() { return param(PARAM_REFERRAL_TOKEN); }

    @Nullable
    public String getInviteTokenParamOrNull() { return param(PARAM_INVITE_TOKEN); }

    @NonNull
    public String getInviteTokenParam() {
        String value = param(PARAM_INVITE_TOKEN);
        return value == null ? "" : value;
    }

    /** Forgets the invite token (after the server refused it). */
    public void clearInviteToken() {
        queryParams.remove(PARAM_INVITE_TOKEN);
        inviteData = InviteData.empty();
    }

    @NonNull
    public String getInviteSource() {
        String value = param(PARAM_INVITE_SOURCE);
        return value == null ? "" : value;
    }

    @Nullable
    public String getBundleInviteTokenParam() { return param(PARAM_BUNDLE_INVITE_TOKEN); }

    /** The bundle invite token of the last bundle link, if any. */
    @Nullable
    public static String getBundleTokenOrNull() { return lastBundleToken; }

    public boolean hasMuatParam() { return param(PARAM_MUAT) != null; }

    /** The one-time sign-in token (single sign-on return), null when the link has none. */
    @Nullable
    public String getMuatParam() { return param(PARAM_MUAT); }

    /** Drops the one-time sign-in token once it was used. */
    public void clearMuat() { queryParams.remove(PARAM_MUAT); }

    @Nullable
    public Long getMessageIdParam() { return longParam(PARAM_MESSAGE_ID); }

    public boolean hasMessageIdParam() { return getMessageIdParam() != null; }

    @Nullable
    public Long getReplyToIdParam() { return longParam(PARAM_REPLY_TO_ID); }

    @Nullable
    public String getSearchParam() { return param(PARAM_SEARCH); }

    public boolean hasInstanceIndexParam() { return param(PARAM_INSTANCE_INDEX) != null; }

    @NonNull
    public String getInstanceIndexParam() {
        String value = param(PARAM_INSTANCE_INDEX);
        return value == null ? "" : value;
    }

    @Nullable
    public String getCustomFieldScrollIdParam() { return param(PARAM_CUSTOM_FIELD_SCROLL_ID); }

    /** The "level_id" query parameter, -1 when absent. */
    public long getAmbassadorLevelIdParam() {
        Long value = longParam(DeepLinkRouter.AMBASSADOR_LEVEL_ID);
        return value == null ? -1L : value;
    }

    @NonNull
    public InviteData getInviteData() { return inviteData; }

    public void setInviteData(InviteData inviteData) {
        this.inviteData = inviteData == null ? InviteData.empty() : inviteData;
    }
    //endregion

    //region Handling
    public boolean requiresUserSession() { return entry.getRequireSession(); }

    /** True when the link may be opened in the browser instead (its path allows it and the caller asked). */
    public boolean canLaunchDeepLinkInBrowser() {
        return launchBrowser && entry.getCanPathSupportWebRedirect() && originalUri.startsWith("http");
    }

    public void launchInBrowser() { AppUtil.launchBrowserExclusive(originalUri); }

    /** Runs the handler this link's path names; a handler that throws fails the link. */
    public void invokeHandler() {
        Method method = entry.getMethod();
        try {
            Object receiver = Modifier.isStatic(method.getModifiers()) ? null : DeepLinkRouter.INSTANCE;
            method.invoke(receiver, this);
        } catch (InvocationTargetException e) {
            Timber.e(e.getCause(), "Deep link handler %s failed", method.getName());
            signalError();
        } catch (IllegalAccessException e) {
            Timber.e(e, "Deep link handler %s cannot be called", method.getName());
            signalError();
        }
    }

    public boolean isFinished() { return finished; }

    /** Also tells [extra] how the link ends (used when a deferred link is opened later). */
    public void addCallback(@NonNull MNConsumer<? super DeepLinkResult> extra) { extraCallbacks.add(extra); }

    private void report(DeepLinkResult result) {
        MNCallback.safeInvoke(callback, result);
        for (MNConsumer<? super DeepLinkResult> extra : extraCallbacks) MNCallback.safeInvoke(extra, result);
    }

    /** The handler opened its screen. Only the first signal counts. */
    public void signalSuccess() {
        if (finished) return;
        finished = true;
        DeepLinkManager.onContextFinished(this);
        report(DeepLinkResult.success(originalUri));
    }

    /** The handler failed without details. */
    public void signalError() {
        signalError(CommandError.deepLinkFailure());
    }

    /** The handler failed with [error]. Only the first signal counts. */
    public void signalError(@Nullable CommandError error) {
        if (finished) return;
        finished = true;
        Timber.w("Deep link %s failed: %s", originalUri, error == null ? "" : error.getMessage());
        DeepLinkManager.onContextFinished(this);
        report(DeepLinkResult.endpointError(error));
    }
    //endregion

    @NonNull
    @Override
    public String toString() {
        return "DeepLinkContext(" + originalUri + " -> " + entry.getMethod().getName() + ")";
    }
}
