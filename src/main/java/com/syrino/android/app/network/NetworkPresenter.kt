package com.syrino.android.app.network

import callbacks.BoundBiConsumer
import callbacks.MemberActionConsumer
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.AppTokenData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.MaintenanceMessageData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.lang.reflect.Type

/**
 * The app's calls to its server. Each sends one HTTP request (see [CommandExecutor]) and hands
 * the parsed answer to `onSuccess`, or a [CommandError] to `onError`, on the main thread; neither
 * runs once the `handler` has ended. The returned [Command] cancels the call.
 */
object NetworkPresenter {

    const val PLATFORM = "android"
    const val APP_VERSION = "1.0"

    // region plumbing

    private inline fun <reified T> typeOf(): Type = object : TypeToken<T>() {}.type

    private fun <T> send(
        handler: SubscriptionHandler?,
        method: String,
        path: String,
        type: Type,
        onSuccess: MNConsumer<in T>?,
        onError: MNConsumer<in CommandError>?,
        query: Map<String, Any?> = emptyMap(),
        body: Any? = null,
        token: String? = null
    ): Command = CommandExecutor.execute(
        handler,
        CommandExecutor.buildRequest(method, path, query, body, token),
        type,
        onSuccess,
        onError
    )

    /** A call whose answer carries nothing the caller reads: [onSuccess] just runs. */
    private fun sendAction(
        handler: SubscriptionHandler?,
        method: String,
        path: String,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
        query: Map<String, Any?> = emptyMap(),
        body: Any? = null,
        token: String? = null
    ): Command = send<Any>(handler, method, path, Any::class.java, MNConsumer { onSuccess?.run() }, onError, query, body, token)

    /** As [sendAction]; once done, [MemberActionConsumer] [kind] updates the member's relation to [id], then [onSuccess] runs. */
    private fun sendMemberAction(handler: SubscriptionHandler?, method: String, path: String, id: Long, kind: Int, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        send<Any>(handler, method, path, Any::class.java, MemberActionConsumer(id, onSuccess ?: RxUtil.getEmptyAction(), kind), onError)

    private fun pageQuery(page: Int, perPage: Int, vararg extra: Pair<String, Any?>): Map<String, Any?> =
        mapOf("page" to page, "per_page" to perPage, *extra)

    // endregion

    // region configuration and tokens

    /** What the configuration call asks with: the platform and the app's version. */
    @JvmStatic
    fun configurationParams(): Map<String, String> = mapOf("platform" to PLATFORM, "version" to APP_VERSION)

    @JvmStatic
    fun getConfiguration(handler: SubscriptionHandler?, onSuccess: MNConsumer<in AppConfigData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "configuration", AppConfigData::class.java, onSuccess, onError, configurationParams())

    /** The text the server shows while it is under maintenance. */
    @JvmStatic
    fun getMaintenanceMessage(handler: SubscriptionHandler?, onSuccess: MNConsumer<in MaintenanceMessageData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "maintenance_message", MaintenanceMessageData::class.java, onSuccess, onError)

    /** A new application token (sent by requests made before anyone signs in). */
    @JvmStatic
    fun createAppToken(handler: SubscriptionHandler?, onSuccess: MNConsumer<in AppTokenData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "app_tokens", AppTokenData::class.java, onSuccess, onError, body = configurationParams())

    /** Signs in: a member token for [email] and [password] in network [networkId] (401 when wrong). */
    @JvmStatic
    fun createUserToken(
        handler: SubscriptionHandler?,
        networkId: Long,
        email: String,
        password: String,
        onSuccess: MNConsumer<in UserTokenData>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(
        handler, "POST", "user_tokens", UserTokenData::class.java, onSuccess, onError,
        body = mapOf("network_id" to networkId, "email" to email, "password" to password)
    )

    /** Signs out: the server forgets [token]. */
    @JvmStatic
    fun deleteUserToken(handler: SubscriptionHandler?, token: String, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "DELETE", "user_tokens/current", onSuccess, onError, token = token)

    // endregion

    // region user

    /** The member [userId] as seen with [token] (the signed-in member when [userId] <= 0). */
    @JvmStatic
    fun getUser(handler: SubscriptionHandler?, userId: Long, token: String?, onSuccess: MNConsumer<in UserData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", if (userId > 0) "users/$userId" else "users/me", UserData::class.java, onSuccess, onError, token = token)

    /** The signed-in member (the session's token says who). */
    @JvmStatic
    fun getCurrentUser(handler: SubscriptionHandler?, onSuccess: MNConsumer<in UserData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "users/me", UserData::class.java, onSuccess, onError)

    /** Saves [changes] (snake_case keys of UserData) to the signed-in member; answers the saved member. */
    @JvmStatic
    fun updateCurrentUser(handler: SubscriptionHandler?, changes: Map<String, Any?>, onSuccess: MNConsumer<in UserData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "PATCH", "users/me", UserData::class.java, onSuccess, onError, body = changes)

    /** Same as [getUser]; every failure, authorization ones included, goes to [onError]. */
    @JvmStatic
    fun getUserBubbleErrors(handler: SubscriptionHandler?, userId: Long, token: String?, onSuccess: MNConsumer<in UserData>?, onError: MNConsumer<in CommandError>?): Command =
        getUser(handler, userId, token, onSuccess, onError)

    /** Deletes the signed-in member's account in network [networkId]. */
    @JvmStatic
    fun deleteAccount(handler: SubscriptionHandler?, networkId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "DELETE", "users/me", onSuccess, onError, query = mapOf("network_id" to networkId))

    // endregion

    // region network

    /** The network [networkId]; [full] asks for its spaces and collections too. */
    @JvmStatic
    fun getNetwork(handler: SubscriptionHandler?, networkId: Long, full: Boolean, onSuccess: MNConsumer<in NetworkData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "networks/$networkId", NetworkData::class.java, onSuccess, onError, mapOf("full" to full))

    /**
     * Space [spaceId] of any kind, built by the kind its answer names in "type"; [month] and [year]
     * select the events page it opens on. A kind this app cannot show answers a client error.
     */
    @JvmStatic
    fun getSpace(handler: SubscriptionHandler?, spaceId: Long, month: String?, year: String?, onSuccess: MNConsumer<in Space>?, onError: MNConsumer<in CommandError>?): Command =
        send<JsonObject>(handler, "GET", "spaces/$spaceId", JsonObject::class.java, MNConsumer { json ->
            when (json.get("type")?.asString) {
                "Network" -> onSuccess?.accept(Network.from(JsonConverter.gson.fromJson(json, NetworkData::class.java)))
                "Segment" -> onSuccess?.accept(SegmentImpl(JsonConverter.gson.fromJson(json, SegmentData::class.java)))
                "SolmeBex" -> onSuccess?.accept(com.syrino.android.app.models.spaces.SolmeBexImpl(JsonConverter.gson.fromJson(json, com.syrino.android.features.midetec.data.SolmeBexData::class.java)))
                "LiveSpace" -> onSuccess?.accept(com.syrino.android.app.models.spaces.LiveSpaceImpl(JsonConverter.gson.fromJson(json, com.syrino.android.features.live.data.LiveSpaceData::class.java)))
                else -> onError?.accept(CommandError.genericClientError("Unknown space type"))
            }
        }, onError, mapOf("month" to month, "year" to year))

    /** The link that invites people to space (or network) [spaceId]. */
    @JvmStatic
    fun getReferralLink(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in String>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "spaces/$spaceId/referral_link", String::class.java, onSuccess, onError)

    // endregion

    // region members

    /** The segment [segmentId] (a member group such as a profession). */
    @JvmStatic
    fun getSegment(handler: SubscriptionHandler?, segmentId: Long, onSuccess: MNConsumer<in SegmentData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "segments/$segmentId", SegmentData::class.java, onSuccess, onError)

    /** The links member [memberId] shows on their profile. */
    @JvmStatic
    fun getMemberPersonalLinks(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNConsumer<in ListData<EmbeddedLinkData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "members/$memberId/personal_links", typeOf<ListData<EmbeddedLinkData>>(), onSuccess, onError)

    /** One page of the members that [memberId] brought into network [networkId]. */
    @JvmStatic
    fun getReferredMembers(
        handler: SubscriptionHandler?,
        memberId: Long,
        networkId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<MemberData>>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(handler, "GET", "networks/$networkId/members/$memberId/referred", typeOf<ListData<MemberData>>(), onSuccess, onError, pageQuery(page, perPage))

    /** Follows member [userId]; once done, the signed-in member counts them as followed. */
    @JvmStatic
    fun followUser(handler: SubscriptionHandler?, userId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendMemberAction(handler, "POST", "members/$userId/follow", userId, 1, onSuccess, onError)

    /** Unfollows member [userId]; once done, they no longer count as followed. */
    @JvmStatic
    fun unFollowUser(handler: SubscriptionHandler?, userId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendMemberAction(handler, "DELETE", "members/$userId/follow", userId, 0, onSuccess, onError)

    // endregion

    // region core leftovers: profiles, presence, live spaces

    /** Sends without a handler and suspends until the answer; null after [onError] got the failure. */
    private suspend fun <T> await(
        method: String,
        path: String,
        type: Type,
        onError: MNConsumer<in CommandError>?,
        query: Map<String, Any?> = emptyMap()
    ): T? = kotlinx.coroutines.suspendCancellableCoroutine { continuation ->
        val command = send<T>(null, method, path, type, MNConsumer { value ->
            if (continuation.isActive) continuation.resumeWith(Result.success(value))
        }, MNConsumer { error ->
            onError?.accept(error)
            if (continuation.isActive) continuation.resumeWith(Result.success(null))
        }, query)
        continuation.invokeOnCancellation { command.dispose() }
    }

    /** What member [memberId] has in common with the signed-in member, as one sentence (empty when nothing). */
    @JvmStatic
    fun fetchMemberSimilarities(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNConsumer<in String>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "members/$memberId/similarities", String::class.java, onSuccess, onError)

    /** The spaces of the current network member [memberId] belongs to, with their role in each. */
    @JvmStatic
    fun getMemberMideTec(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNConsumer<in ListData<com.syrino.android.features.midetec.data.SolmeBexMicroWithRoleData>>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(handler, "GET", "members/$memberId/spaces", typeOf<ListData<com.syrino.android.features.midetec.data.SolmeBexMicroWithRoleData>>(), onSuccess, onError)

    /** The next [perPage] event instances member [memberId] attends in network [networkId], starting after [after] (an ISO time; now when null). */
    @JvmStatic
    fun getMemberEventInstances(
        handler: SubscriptionHandler?,
        networkId: Long,
        memberId: Long,
        after: String?,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.EventInstanceData>>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(
        handler, "GET", "networks/$networkId/members/$memberId/event_instances",
        typeOf<ListData<com.syrino.android.data.json.EventInstanceData>>(), onSuccess, onError,
        mapOf("after" to after, "per_page" to perPage)
    )

    /** Up to [perPage] members most like member [memberId]; null after [onError]. */
    suspend fun getSimilarMembers(memberId: Long, perPage: Int, onError: MNConsumer<in CommandError>?): ListData<MemberData>? =
        await("GET", "members/$memberId/similar", typeOf<ListData<MemberData>>(), onError, mapOf("per_page" to perPage))

    /** Member [memberId]'s answers (segments) to custom field [customFieldId], up to [perPage]; null after [onError]. */
    suspend fun getCustomFieldSegments(
        customFieldId: Long,
        memberId: Long,
        perPage: Int,
        onError: MNConsumer<in CommandError>?
    ): ListData<com.syrino.android.app.models.spaces.api.Segment>? {
        val data: ListData<SegmentData> = await(
            "GET", "custom_fields/$customFieldId/members/$memberId/segments",
            typeOf<ListData<SegmentData>>(), onError, mapOf("per_page" to perPage)
        ) ?: return null
        return ListData<com.syrino.android.app.models.spaces.api.Segment>(data.items.map { SegmentImpl(it) }).also {
            it.totalCount = data.totalCount
            it.page = data.page
            it.pages = data.pages
            it.perPage = data.perPage
            it.hasMore = data.hasMore
        }
    }

    /** One page of member [memberId]'s custom fields with [visibility]; [includeUnanswered] lists fields without answers too. */
    suspend fun getMemberCustomFields(
        memberId: Long,
        visibility: com.syrino.android.features.customfields.constants.CustomFieldVisiblityType,
        includeUnanswered: Boolean,
        page: Int,
        perPage: Int,
        onError: MNConsumer<in CommandError>?
    ): ListData<com.syrino.android.features.customfields.json.CustomFieldData>? = await(
        "GET", "members/$memberId/custom_fields",
        typeOf<ListData<com.syrino.android.features.customfields.json.CustomFieldData>>(), onError,
        pageQuery(page, perPage, "visibility" to visibility.name.lowercase(), "include_unanswered" to includeUnanswered)
    )

    /** Every member of space (or chat, or network) [spaceId], online ones first; [tagId] > 0 narrows to that secondary space's members. */
    @JvmStatic
    fun getSpacePresenceMembers(
        handler: SubscriptionHandler?,
        spaceId: Long,
        tagId: Long,
        onSuccess: MNConsumer<in ListData<MemberData>>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(
        handler, "GET", "spaces/$spaceId/presence_members", typeOf<ListData<MemberData>>(), onSuccess, onError,
        if (tagId > 0) mapOf("tag_id" to tagId) else emptyMap()
    )

    /** One page of the attendees of live space [spaceId] whose names contain [searchTerm], speakers first. */
    @JvmStatic
    fun getLiveSpaceAttendees(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        searchTerm: String?,
        onSuccess: MNConsumer<in ListData<com.syrino.android.features.live.data.LiveAttendeeData>>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(
        handler, "GET", "live_spaces/$spaceId/attendees", typeOf<ListData<com.syrino.android.features.live.data.LiveAttendeeData>>(),
        onSuccess, onError, pageQuery(page, perPage, "search" to searchTerm)
    )

    // endregion

    // region media: asset uploads, embedded link reads

    /**
     * Uploads an asset named [fileName]: the [bitmap] itself (PNG when it has alpha, else JPEG,
     * sent base64-encoded), or else the file at [sourceUrl] that the server fetches ([inputType]
     * says what it is). The server answers the stored asset.
     */
    @JvmStatic
    fun uploadAsset(
        handler: SubscriptionHandler?,
        fileName: String?,
        bitmap: android.graphics.Bitmap?,
        sourceUrl: String?,
        inputType: Any?,
        isPublic: Boolean,
        onSuccess: MNConsumer<in com.syrino.android.data.json.AssetData>?,
        onError: MNConsumer<in CommandError>?
    ): Command {
        val body = JsonObject().apply {
            addProperty("filename", fileName ?: "")
            addProperty("public", isPublic)
            if (bitmap != null) {
                val png = bitmap.hasAlpha()
                val bytes = java.io.ByteArrayOutputStream().also {
                    bitmap.compress(if (png) android.graphics.Bitmap.CompressFormat.PNG else android.graphics.Bitmap.CompressFormat.JPEG, 100, it)
                }.toByteArray()
                addProperty("content_type", if (png) "image/png" else "image/jpeg")
                addProperty("data", java.util.Base64.getEncoder().encodeToString(bytes))
            } else {
                addProperty("source_url", sourceUrl ?: "")
                inputType?.let { addProperty("input_type", it.toString()) }
            }
        }
        return send(handler, "POST", "assets", typeOf<com.syrino.android.data.json.AssetData>(), onSuccess, onError, body = body)
    }

    /** Uploads one file [part] as a multipart form, named [fileName]; the server answers the stored asset. */
    @JvmStatic
    fun uploadAssetMultipart(
        handler: SubscriptionHandler?,
        fileName: String?,
        part: okhttp3.MultipartBody.Part,
        isPublic: Boolean,
        reportingOwnerId: Long?,
        onSuccess: MNConsumer<in com.syrino.android.data.json.AssetData>?,
        onError: MNConsumer<in CommandError>?
    ): Command {
        val form = okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
            .addFormDataPart("filename", fileName ?: "")
            .addFormDataPart("public", isPublic.toString())
            .apply { reportingOwnerId?.let { addFormDataPart("reporting_owner_id", it.toString()) } }
            .addPart(part)
            .build()
        return send(handler, "POST", "assets", typeOf<com.syrino.android.data.json.AssetData>(), onSuccess, onError, body = form)
    }

    /** Records that the member opened the embedded link [linkId]. */
    @JvmStatic
    fun markEmbeddedLinkRead(handler: SubscriptionHandler?, linkId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "POST", "embedded_links/$linkId/reads", onSuccess, onError)

    // endregion

    // region nav

    /** The member [userId] of the current network (deep links to a profile). */
    @JvmStatic
    fun getMember(handler: SubscriptionHandler?, userId: Long, onSuccess: MNConsumer<in MemberData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "members/$userId", MemberData::class.java, onSuccess, onError)

    // endregion

    // region nav: announcements, bundles by link, link resolution

    /** The announcement [announcementId] of the current network (deep links to an announcement). */
    @JvmStatic
    fun getAnnouncement(handler: SubscriptionHandler?, announcementId: Long, onSuccess: MNConsumer<in com.syrino.android.data.json.AnnouncementData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "announcements/$announcementId", com.syrino.android.data.json.AnnouncementData::class.java, onSuccess, onError)

    /** The bundle [bundleId] of the network [networkId], seen with the invite token [inviteToken] (if any). */
    @JvmStatic
    fun getBundle(handler: SubscriptionHandler?, networkId: Long, bundleId: Long, inviteToken: String?, onSuccess: MNConsumer<in com.syrino.android.data.json.finance.BundleData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "networks/$networkId/bundles/$bundleId", com.syrino.android.data.json.finance.BundleData::class.java, onSuccess, onError, mapOf("invite_token" to inviteToken))

    /** What the short or tracking link [url] stands for. */
    @JvmStatic
    fun resolveLink(handler: SubscriptionHandler?, url: String, onSuccess: MNConsumer<in com.syrino.android.data.json.LinkData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "links/resolve", com.syrino.android.data.json.LinkData::class.java, onSuccess, onError, mapOf("url" to url))

    // endregion

    // region boot: sign-up, passwords, invites, request access, membership

    /**
     * Creates a member in network [networkId] from [credentials] (name, e-mail, password, invite,
     * consents). [onSuccess] gets the new member's token and the member; a taken e-mail address or
     * a malformed field answers 422.
     */
    @JvmStatic
    fun createUser(
        handler: SubscriptionHandler?,
        networkId: Long,
        credentials: com.syrino.android.features.onboarding.external.data.ExternalUserCredentials,
        onSuccess: com.syrino.android.app.callbacks.MNBiConsumer<in String?, in UserData>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send<UserData>(handler, "POST", "users", UserData::class.java, MNConsumer { user ->
        onSuccess?.accept(user.newUserToken, user)
    }, onError, body = mapOf(
        "network_id" to networkId,
        "first_name" to credentials.firstName,
        "last_name" to credentials.lastName,
        "email" to credentials.email,
        "password" to credentials.password,
        "invite_token" to credentials.inviteToken,
        "accepted_terms" to credentials.privacyMemberTermsAccepted,
        "commercial_email_consent" to credentials.privacyCommercialEmailsAccepted
    ))

    /** Sends the password-reset e-mail to [email] for network [networkId]. */
    @JvmStatic
    fun requestPasswordReset(handler: SubscriptionHandler?, networkId: Long, email: String, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "POST", "password_resets", onSuccess, onError, body = mapOf("network_id" to networkId, "email" to email))

    /**
     * Exchanges the invite in a link ([source] and its [tokenParam]) for an invite token, kept in
     * the onboarding's credentials for the sign-up; then [onSuccess] runs.
     */
    @JvmStatic
    fun getInviteToken(handler: SubscriptionHandler?, source: String?, tokenParam: String?, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        send<UserTokenData>(handler, "POST", "invite_tokens", UserTokenData::class.java, MNConsumer { token ->
            com.syrino.android.features.onboarding.external.models.ExternalOnboarding.userCredentials.inviteToken = token.tokenString
            onSuccess?.run()
        }, onError, body = mapOf("source" to source, "token" to tokenParam))

    /** The screening questions of the network being joined (the intermediate one). */
    @JvmStatic
    fun fetchRequestAccessQuestions(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.finance.RequestAccessQuestionData>>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(handler, "GET", "networks/${Network.intermediate(true).id}/request_access_questions",
        typeOf<ListData<com.syrino.android.data.json.finance.RequestAccessQuestionData>>(), onSuccess, onError)

    /** The signed-in member's membership status in network [networkId]. */
    @JvmStatic
    fun getMembershipStatus(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<in com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus.Data>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(handler, "GET", "networks/$networkId/membership_status",
        com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus.Data::class.java, onSuccess, onError)

    /** Lets the signed-in member back into network [networkId] (after they left or were removed). */
    @JvmStatic
    fun restoreMembership(handler: SubscriptionHandler?, networkId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "POST", "networks/$networkId/membership_status/restore", onSuccess, onError)

    // endregion

    // region boot: network search and creation

    /** The networks whose name contains [query], page [page] of [perPage]. */
    @JvmStatic
    fun searchNetworks(handler: SubscriptionHandler?, query: String, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<NetworkData>>?, onError: MNConsumer<in CommandError>?): Command =
        send<ListData<NetworkData>>(handler, "GET", "networks", typeOf<ListData<NetworkData>>(), onSuccess, onError,
            query = mapOf("query" to query, "page" to page, "per_page" to perPage))

    /** Creates the network [name] (with the creator's [categories]) hosted by the signed-in member. */
    @JvmStatic
    fun createNetwork(handler: SubscriptionHandler?, name: String, categories: List<String>, onSuccess: MNConsumer<in NetworkData>?, onError: MNConsumer<in CommandError>?): Command =
        send<NetworkData>(handler, "POST", "networks", NetworkData::class.java, onSuccess, onError, body = mapOf("name" to name, "categories" to categories))

    // endregion

    // region boot: screening answers

    /** Sends the member's [answers] (by question id) to network [networkId]'s screening questions. */
    @JvmStatic
    fun submitRequestAccessAnswers(handler: SubscriptionHandler?, networkId: Long, answers: Map<Long, String>, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "POST", "networks/$networkId/request_access_answers", onSuccess, onError,
            body = mapOf("answers" to answers.map { (id, answer) -> mapOf("question_id" to id, "answer" to answer) }))

    // endregion

    // region settings

    /** The member's active subscriptions. */
    @JvmStatic
    fun getSubscriptions(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.finance.PurchasedBundleTinyData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "purchases/subscriptions", typeOf<ListData<com.syrino.android.data.json.finance.PurchasedBundleTinyData>>(), onSuccess, onError)

    /** The member's one-time purchases. */
    @JvmStatic
    fun getPurchases(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.finance.PurchasedBundleTinyData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "purchases/one_time", typeOf<ListData<com.syrino.android.data.json.finance.PurchasedBundleTinyData>>(), onSuccess, onError)

    /** The free plans the member joined. */
    @JvmStatic
    fun getFree(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.finance.PurchasedBundleTinyData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "purchases/free", typeOf<ListData<com.syrino.android.data.json.finance.PurchasedBundleTinyData>>(), onSuccess, onError)

    /** Purchases of other kinds (granted by a host, say). */
    @JvmStatic
    fun getOtherPurchases(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.finance.PurchasedBundleTinyData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "purchases/other", typeOf<ListData<com.syrino.android.data.json.finance.PurchasedBundleTinyData>>(), onSuccess, onError)

    /** Plans the member holds through a token (wallet-gated). */
    @JvmStatic
    fun getTokenGated(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.finance.PurchasedBundleTinyData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "purchases/token_gated", typeOf<ListData<com.syrino.android.data.json.finance.PurchasedBundleTinyData>>(), onSuccess, onError)

    /** Bundles bought but not paid yet (their purchase is pending). */
    @JvmStatic
    fun getPendingBundles(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.finance.PurchasedBundleTinyData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "purchases/pending", typeOf<ListData<com.syrino.android.data.json.finance.PurchasedBundleTinyData>>(), onSuccess, onError)

    /** The next charges of the member's subscriptions. */
    @JvmStatic
    fun getUpcomingCharges(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.finance.SubscriptionData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "purchases/upcoming_charges", typeOf<ListData<com.syrino.android.data.json.finance.SubscriptionData>>(), onSuccess, onError)

    /** The member's ended or cancelled subscriptions. */
    @JvmStatic
    fun getPastSubscriptions(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.finance.PurchasedBundleTinyData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "purchases/past_subscriptions", typeOf<ListData<com.syrino.android.data.json.finance.PurchasedBundleTinyData>>(), onSuccess, onError)

    /** The member's purchases by category, each with its first records and its total count (the plans-and-purchases page). */
    @JvmStatic
    fun getPaymentsSummary(handler: SubscriptionHandler?, onSuccess: MNConsumer<in com.syrino.android.data.json.finance.PaymentsSummaryData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "purchases/summary", com.syrino.android.data.json.finance.PaymentsSummaryData::class.java, onSuccess, onError)

    /** Cancels the member's subscription to bundle [bundleId]. */
    @JvmStatic
    fun cancelSubscription(handler: SubscriptionHandler?, bundleId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "DELETE", "bundles/$bundleId/subscription", onSuccess, onError)

    /** The member's billing record (name, address, country_code, country_name). */
    @JvmStatic
    fun getBillingInformation(handler: SubscriptionHandler?, onSuccess: MNConsumer<in Map<String, Any?>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "billing", typeOf<Map<String, Any?>>(), onSuccess, onError)

    /** The countries a billing address may be in. */
    @JvmStatic
    fun getBillingCountries(handler: SubscriptionHandler?, onSuccess: MNConsumer<in List<com.syrino.android.data.json.finance.BillingCountryData>>?, onError: MNConsumer<in CommandError>?): Command =
        send<ListData<com.syrino.android.data.json.finance.BillingCountryData>>(handler, "GET", "billing/countries",
            typeOf<ListData<com.syrino.android.data.json.finance.BillingCountryData>>(), MNConsumer { onSuccess?.accept(it.items) }, onError)

    /** Sets the billing country to [countryCode]; answers the saved billing record. */
    @JvmStatic
    fun updateBillingCountry(handler: SubscriptionHandler?, countryCode: String, onSuccess: MNConsumer<in Map<String, Any?>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "PATCH", "billing", typeOf<Map<String, Any?>>(), onSuccess, onError, body = mapOf("country_code" to countryCode))

    /** Ends the member's membership of network [networkId] (they may come back). */
    @JvmStatic
    fun deactivateAccount(handler: SubscriptionHandler?, networkId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "POST", "networks/$networkId/membership/deactivate", onSuccess, onError)

    /** The member leaves space (or network) [spaceId]. */
    @JvmStatic
    fun leaveSpace(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "DELETE", "spaces/$spaceId/membership", onSuccess, onError)

    /** One page of the member's per-space notification settings. */
    @JvmStatic
    fun getSpaceNotificationSettings(handler: SubscriptionHandler?, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.NotificationSettingsData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "notification_settings/spaces", typeOf<ListData<com.syrino.android.data.json.NotificationSettingsData>>(), onSuccess, onError, pageQuery(page, perPage))

    /**
     * Turns the notifications of space [spaceId] on or off. [onSuccess] may be an action (it runs)
     * or a consumer (it gets the saved setting).
     */
    @JvmStatic
    fun updateSpaceNotificationSetting(handler: SubscriptionHandler?, spaceId: Long, enabled: Boolean, onSuccess: com.syrino.android.app.callbacks.MNCallback?, onError: MNConsumer<in CommandError>?): Command =
        send<com.syrino.android.data.json.NotificationSettingsData>(handler, "PUT", "notification_settings/spaces/$spaceId",
            com.syrino.android.data.json.NotificationSettingsData::class.java, MNConsumer { saved ->
                @Suppress("UNCHECKED_CAST")
                when (onSuccess) {
                    is MNAction -> onSuccess.run()
                    is MNConsumer<*> -> (onSuccess as MNConsumer<Any?>).accept(saved)
                    else -> Unit
                }
            }, onError, body = mapOf("enabled" to enabled))

    // endregion

    // region settings: bundles, purchased bundles, billing customer

    /** The bundles [options] asks for (external ones of a network, internal ones of spaces…). */
    @JvmStatic
    fun getBundles(
        handler: SubscriptionHandler?,
        options: com.syrino.android.data.models.query.BundleQueryOptions,
        onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.finance.BundleData>>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(handler, "GET", "bundles", typeOf<ListData<com.syrino.android.data.json.finance.BundleData>>(), onSuccess, onError, options.toQuery())

    /** The bundle [bundleId] as the member holds it (its plan, subscription, invoices); 404 when they hold none. */
    @JvmStatic
    fun getPurchasedBundle(
        handler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<in com.syrino.android.data.json.finance.PurchasedBundleData>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(handler, "GET", "bundles/$bundleId/purchased", com.syrino.android.data.json.finance.PurchasedBundleData::class.java, onSuccess, onError)

    /** The member's billing customer record (empty when they have none). */
    @JvmStatic
    fun getCustomer(handler: SubscriptionHandler?, onSuccess: MNConsumer<in com.syrino.android.data.json.finance.CustomerData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "billing/customer", com.syrino.android.data.json.finance.CustomerData::class.java, onSuccess, onError)

    // endregion

    // region profile: segment search, location suggestions, link previews, About Me assistant

    /** Page [page] of the current network's segments whose title contains [query] (all when blank). */
    @JvmStatic
    fun getSegments(
        handler: SubscriptionHandler?,
        page: Int,
        perPage: Int,
        query: String?,
        onSuccess: MNConsumer<in ListData<SegmentData>>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(handler, "GET", "networks/${Network.current().id}/segments", typeOf<ListData<SegmentData>>(), onSuccess, onError, pageQuery(page, perPage, "query" to query))

    /** Places in network [networkId]'s list that match [query], [perPage] a page. */
    @JvmStatic
    fun getLocationSuggestions(
        handler: SubscriptionHandler?,
        networkId: Long,
        page: Int,
        perPage: Int,
        query: String,
        onSuccess: MNConsumer<in List<com.syrino.android.data.json.LocationData>>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(handler, "GET", "networks/$networkId/locations", typeOf<List<com.syrino.android.data.json.LocationData>>(), onSuccess, onError, pageQuery(page, perPage, "query" to query))

    /** The preview (title, image, provider) of [url], stored as a link of kind [kind] (such as "personal_link"). */
    @JvmStatic
    fun resolveEmbeddedLink(
        handler: SubscriptionHandler?,
        url: String,
        kind: String,
        onSuccess: MNConsumer<in EmbeddedLinkData>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(handler, "POST", "embedded_links", EmbeddedLinkData::class.java, onSuccess, onError, body = mapOf("url" to url, "kind" to kind))

    /** Replaces member [memberId]'s personal links with [links] (in order); answers the stored links. */
    @JvmStatic
    fun updateMemberPersonalLinks(
        handler: SubscriptionHandler?,
        memberId: Long,
        links: List<EmbeddedLinkData>,
        onSuccess: MNConsumer<in ListData<EmbeddedLinkData>>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(handler, "PUT", "members/$memberId/personal_links", typeOf<ListData<EmbeddedLinkData>>(), onSuccess, onError,
        body = mapOf("links" to links.map { mapOf("url" to it.url, "title" to it.title, "site_name" to it.siteName, "favicon_url" to it.faviconUrl) }))

    /** The About Me assistant's questions for network [networkId], as the server's JSON (an AboutMeQuestionsData). */
    @JvmStatic
    fun getAboutMeQuestions(handler: SubscriptionHandler?, networkId: Long, onSuccess: MNConsumer<in JsonObject>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "networks/$networkId/about_me_questions", JsonObject::class.java, onSuccess, onError)

    /** Hands [answer] to [callback]: an action runs, a consumer gets the answer. */
    private fun deliver(callback: com.syrino.android.app.callbacks.MNCallback?, answer: Any?) {
        @Suppress("UNCHECKED_CAST")
        when (callback) {
            is MNAction -> callback.run()
            is MNConsumer<*> -> (callback as MNConsumer<Any?>).accept(answer)
            else -> Unit
        }
    }

    /**
     * Buys plan [planId] of bundle [bundleId] ([bundleToken]: the invite token of a private
     * bundle). The server takes no payment here: an unpaid purchase is refused (402, to
     * [onError]); [onSuccess] hears the purchase only when the server has it paid.
     */
    @JvmStatic
    fun buyBundle(
        handler: SubscriptionHandler?,
        bundleId: Long,
        planId: Long,
        bundleToken: String?,
        paymentMethodId: String?,
        couponCode: String,
        onSuccess: com.syrino.android.app.callbacks.MNCallback?,
        onError: MNConsumer<in CommandError>?
    ): Command = send<JsonObject>(handler, "POST", "bundles/$bundleId/purchase", JsonObject::class.java,
        MNConsumer { deliver(onSuccess, it) }, onError,
        body = mapOf("plan_id" to planId, "bundle_token" to bundleToken, "payment_method_id" to paymentMethodId, "coupon_code" to couponCode))

    /** Switches the member's subscription to bundle [bundleId] to plan [planId] (a purchase too). */
    @JvmStatic
    fun changeBundlePlan(handler: SubscriptionHandler?, bundleId: Long, planId: Long, onSuccess: com.syrino.android.app.callbacks.MNCallback?, onError: MNConsumer<in CommandError>?): Command =
        send<JsonObject>(handler, "PUT", "bundles/$bundleId/plan", JsonObject::class.java,
            MNConsumer { deliver(onSuccess, it) }, onError, body = mapOf("plan_id" to planId))

    // endregion

    // region feed: posts, comments, cheers, polls, prompts, events

    /** One page of the posts of space [spaceId], newest first (pinned only when [pinned]). */
    @JvmStatic
    @JvmOverloads
    fun getSpacePosts(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<com.syrino.android.features.feed.data.FeedPostData>>?, onError: MNConsumer<in CommandError>?, pinned: Boolean = false, sort: String? = null): Command =
        send(handler, "GET", "spaces/$spaceId/posts", typeOf<ListData<com.syrino.android.features.feed.data.FeedPostData>>(), onSuccess, onError,
            pageQuery(page, perPage, "pinned" to pinned.takeIf { it }, "sort" to sort))

    /** One page of the posts of every space of network [networkId] (the global feed), filtered by [query] (title or body) when given. */
    @JvmStatic
    fun getNetworkPosts(handler: SubscriptionHandler?, networkId: Long, query: String?, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<com.syrino.android.features.feed.data.FeedPostData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "networks/$networkId/posts", typeOf<ListData<com.syrino.android.features.feed.data.FeedPostData>>(), onSuccess, onError, pageQuery(page, perPage, "query" to query))

    /** One page of the posts member [memberId] wrote. */
    @JvmStatic
    fun getMemberPosts(handler: SubscriptionHandler?, memberId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<com.syrino.android.features.feed.data.FeedPostData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "members/$memberId/posts", typeOf<ListData<com.syrino.android.features.feed.data.FeedPostData>>(), onSuccess, onError, pageQuery(page, perPage))

    @JvmStatic
    fun getPost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNConsumer<in com.syrino.android.data.json.PostData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "posts/$postId", com.syrino.android.features.feed.data.FeedPostData::class.java, onSuccess, onError)

    /** Writes a post in space [spaceId]: [fields] are "type", "title", "body", "choices" (poll answers)…; answers the stored post. */
    @JvmStatic
    fun createPost(handler: SubscriptionHandler?, spaceId: Long, fields: Map<String, Any?>, onSuccess: MNConsumer<in com.syrino.android.data.json.PostData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "spaces/$spaceId/posts", com.syrino.android.features.feed.data.FeedPostData::class.java, onSuccess, onError, body = fields)

    @JvmStatic
    fun updatePost(handler: SubscriptionHandler?, postId: Long, fields: Map<String, Any?>, onSuccess: MNConsumer<in com.syrino.android.data.json.PostData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "PATCH", "posts/$postId", com.syrino.android.features.feed.data.FeedPostData::class.java, onSuccess, onError, body = fields)

    @JvmStatic
    fun deletePost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "DELETE", "posts/$postId", onSuccess, onError)

    /** Votes for choice [choiceId] of poll [postId]; answers the poll with its new counts. */
    @JvmStatic
    fun votePoll(handler: SubscriptionHandler?, postId: Long, choiceId: Long, onSuccess: MNConsumer<in com.syrino.android.data.json.PostData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "posts/$postId/votes", com.syrino.android.features.feed.data.FeedPostData::class.java, onSuccess, onError, body = mapOf("choice_id" to choiceId))

    /**
     * Root comments of post [postId]: around comment [aroundCommentId] when given (> 0), else from
     * the first; [before] / [after] page from a comment id.
     */
    @JvmStatic
    fun getComments(handler: SubscriptionHandler?, postId: Long, aroundCommentId: Long?, before: Long?, after: Long?, onSuccess: MNConsumer<*>?, onError: MNConsumer<*>?): Command =
        send<ListData<com.syrino.android.features.content.shared.data.Comment>>(handler, "GET", "posts/$postId/comments", typeOf<ListData<com.syrino.android.features.content.shared.data.Comment>>(),
            anyConsumer(onSuccess), anyConsumer(onError), mapOf("around" to aroundCommentId?.takeIf { it > 0 }, "before" to before, "after" to after))

    /** Replies to comment [parentId] of post [postId], around reply [aroundCommentId] when it is one of them. */
    @JvmStatic
    fun getChildrenComments(handler: SubscriptionHandler?, postId: Long, aroundCommentId: Long?, parentId: Long, before: Long?, after: Long?, onSuccess: MNConsumer<*>?, onError: MNConsumer<*>?): Command =
        send<ListData<com.syrino.android.features.content.shared.data.Comment>>(handler, "GET", "posts/$postId/comments", typeOf<ListData<com.syrino.android.features.content.shared.data.Comment>>(),
            anyConsumer(onSuccess), anyConsumer(onError), mapOf("parent_id" to parentId, "around" to aroundCommentId?.takeIf { it > 0 && it != parentId }, "before" to before, "after" to after))

    /** Writes comment [body] on post [postId] (a reply to [replyToId] when > 0); answers the stored comment. */
    @JvmStatic
    fun createComment(handler: SubscriptionHandler?, postId: Long, replyToId: Long, body: String, assetIds: List<Long>, onSuccess: MNConsumer<*>?, onError: MNConsumer<*>?): Command =
        send<com.syrino.android.data.json.CommentData>(handler, "POST", "posts/$postId/comments", com.syrino.android.data.json.CommentData::class.java, anyConsumer(onSuccess), anyConsumer(onError),
            body = mapOf("reply_to_id" to replyToId.takeIf { it > 0 }, "body" to body, "asset_ids" to assetIds))

    @JvmStatic
    fun updateComment(handler: SubscriptionHandler?, commentId: Long, body: String, onSuccess: MNConsumer<*>?, onError: MNConsumer<*>?): Command =
        send<com.syrino.android.data.json.CommentData>(handler, "PATCH", "comments/$commentId", com.syrino.android.data.json.CommentData::class.java, anyConsumer(onSuccess), anyConsumer(onError), body = mapOf("body" to body))

    @JvmStatic
    fun deleteComment(handler: SubscriptionHandler?, commentId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "DELETE", "comments/$commentId", onSuccess, onError)

    /** Cheers post [postId] (or comment [commentId] when > 0); answers the stored cheer. */
    @JvmStatic
    fun cheer(handler: SubscriptionHandler?, postId: Long, commentId: Long, onSuccess: MNConsumer<in com.syrino.android.data.json.CheerData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", if (commentId > 0) "comments/$commentId/cheers" else "posts/$postId/cheers", com.syrino.android.data.json.CheerData::class.java, onSuccess, onError)

    @JvmStatic
    fun uncheer(handler: SubscriptionHandler?, postId: Long, commentId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "DELETE", if (commentId > 0) "comments/$commentId/cheers" else "posts/$postId/cheers", onSuccess, onError)

    /** One page of who cheered post [postId]. */
    @JvmStatic
    fun getCheers(handler: SubscriptionHandler?, postId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<in com.syrino.android.data.json.CheersData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "posts/$postId/cheers", com.syrino.android.data.json.CheersData::class.java, onSuccess, onError, pageQuery(page, perPage))

    /** Answers an event's RSVP ("going", "maybe", "not_going"); answers the event with its new state. */
    @JvmStatic
    fun rsvpEvent(handler: SubscriptionHandler?, eventId: Long, status: String, onSuccess: MNConsumer<in com.syrino.android.data.json.EventData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "events/$eventId/rsvp", com.syrino.android.data.json.EventData::class.java, onSuccess, onError, body = mapOf("status" to status))

    /** The members who answered [status] to event [eventId]. */
    @JvmStatic
    fun getRsvpMembers(handler: SubscriptionHandler?, eventId: Long, status: String, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<MemberData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "events/$eventId/rsvps", typeOf<ListData<MemberData>>(), onSuccess, onError, pageQuery(page, perPage, "status" to status))

    /** The event [eventId] as an iCalendar text, to add it to a calendar. */
    // region welcome checklist
    /** The welcome checklist of network [networkId]: its items, each done or not, for the signed-in member. */
    @JvmStatic
    fun getWelcomeChecklist(handler: SubscriptionHandler?, networkId: Long, onSuccess: MNConsumer<in com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "networks/$networkId/welcome_checklist", com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData::class.java, onSuccess, onError)

    /** Marks item [itemId] of network [networkId]'s welcome checklist done ([completed]) or not; answers the checklist's totals. */
    @JvmStatic
    fun updateWelcomeChecklistItem(handler: SubscriptionHandler?, networkId: Long, itemId: Long, completed: Boolean, onSuccess: MNConsumer<in com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemUpdateData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "PUT", "networks/$networkId/welcome_checklist/items/$itemId", com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemUpdateData::class.java, onSuccess, onError, body = mapOf("completed" to completed))
    // endregion

    // region event pass
    /** The pass of event [eventId] (the page where the member gets in); the member must have answered "going". */
    @JvmStatic
    fun getEventPass(handler: SubscriptionHandler?, eventId: Long, onSuccess: MNConsumer<in com.syrino.android.data.json.EventPassData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "events/$eventId/pass", com.syrino.android.data.json.EventPassData::class.java, onSuccess, onError)
    // endregion

    @JvmStatic
    fun getEventExportData(handler: SubscriptionHandler?, eventId: Long, onSuccess: MNConsumer<*>?, onError: MNConsumer<*>?): Command =
        send<String>(handler, "GET", "events/$eventId/export", String::class.java, anyConsumer(onSuccess), anyConsumer(onError))

    /** The profile prompts network [networkId] still offers the signed-in member (those not dismissed). */
    @JvmStatic
    fun getProfilePrompts(handler: SubscriptionHandler?, networkId: Long, onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.PromptData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "networks/$networkId/prompts", typeOf<ListData<com.syrino.android.data.json.PromptData>>(), onSuccess, onError)

    /** Hides prompt [prompt] for the member; [forever] keeps it hidden for good. */
    @JvmStatic
    fun dismissPrompt(handler: SubscriptionHandler?, prompt: String, forever: Boolean, onSuccess: MNAction?, onError: MNConsumer<*>?): Command =
        sendAction(handler, "POST", "prompts/$prompt/dismissals", onSuccess, anyConsumer(onError), body = mapOf("forever" to forever))

    /** One page of the network's members in segment [segmentId] (other than the signed-in member). */
    @JvmStatic
    fun getSpaceMembersByProfession(handler: SubscriptionHandler?, segmentId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<in List<com.syrino.android.data.models.shared.Avatar>>?, onError: MNConsumer<in CommandError>?): Command =
        send<ListData<MemberData>>(handler, "GET", "segments/$segmentId/members", typeOf<ListData<MemberData>>(),
            MNConsumer { list -> onSuccess?.accept(list.items.map { com.syrino.android.data.models.shared.Avatar(it) }) }, onError, pageQuery(page, perPage))

    /** The members a notification [notificationId] is about (marks it read). */
    @JvmStatic
    fun getNotificationMembers(handler: SubscriptionHandler?, notificationId: Long, onSuccess: MNConsumer<*>?, onError: MNConsumer<*>?): Command =
        send<ListData<MemberData>>(handler, "GET", "notifications/$notificationId/members", typeOf<ListData<MemberData>>(), anyConsumer(onSuccess), anyConsumer(onError))

    /** Keeps [body] as the member's draft comment on post [postId] (cleared when blank). */
    @JvmStatic
    fun saveCommentDraft(handler: SubscriptionHandler?, postId: Long, body: String, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "PUT", "posts/$postId/draft_comment", onSuccess, onError, body = mapOf("body" to body))

    @JvmStatic
    fun getCommentDraft(handler: SubscriptionHandler?, postId: Long, onSuccess: MNConsumer<in String>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "posts/$postId/draft_comment", String::class.java, onSuccess, onError)

    @Suppress("UNCHECKED_CAST")
    private fun <T> anyConsumer(consumer: MNConsumer<*>?): MNConsumer<in T>? = consumer as MNConsumer<in T>?

    // endregion

    // region chat: conversations, messages, realtime events

    /** One page of the signed-in member's conversations whose titles contain [searchTerm], newest activity first. */
    @JvmStatic
    fun getConversations(
        handler: SubscriptionHandler?,
        page: Int,
        perPage: Int,
        searchTerm: String?,
        onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.chat.ConversationData>>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(
        handler, "GET", "conversations", typeOf<ListData<com.syrino.android.data.json.chat.ConversationData>>(), onSuccess, onError,
        pageQuery(page, perPage, "search" to searchTerm?.ifBlank { null })
    )

    /** Conversation [conversationId] (a pair, group, space or live space chat). */
    @JvmStatic
    fun getConversation(
        handler: SubscriptionHandler?,
        conversationId: Long,
        onSuccess: MNConsumer<in com.syrino.android.data.json.chat.ConversationData>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(handler, "GET", "conversations/$conversationId", com.syrino.android.data.json.chat.ConversationData::class.java, onSuccess, onError)

    /**
     * Up to [perPage] messages of [conversationId] in the order sent: those before message [beforeId]
     * (> 0), or after message [afterId] (> 0), or else the latest; [replyToId] > 0 reads a thread's replies.
     */
    @JvmStatic
    fun getMessages(
        handler: SubscriptionHandler?,
        conversationId: Long,
        beforeId: Long,
        afterId: Long,
        replyToId: Long,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.chat.ChatMessageData>>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(
        handler, "GET", "conversations/$conversationId/messages", typeOf<ListData<com.syrino.android.data.json.chat.ChatMessageData>>(),
        onSuccess, onError,
        mapOf("before_id" to beforeId.takeIf { it > 0 }, "after_id" to afterId.takeIf { it > 0 },
            "reply_to_id" to replyToId.takeIf { it > 0 }, "per_page" to perPage)
    )

    /** Sends [body] to conversation [conversationId] ([replyToId] > 0: as a reply in that message's thread); answers the stored message. */
    @JvmStatic
    fun sendMessage(
        handler: SubscriptionHandler?,
        conversationId: Long,
        body: com.syrino.android.data.json.body.ChatMessageBody,
        replyToId: Long,
        onSuccess: MNConsumer<in com.syrino.android.data.json.chat.ChatMessageData>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(
        handler, "POST", "conversations/$conversationId/messages", com.syrino.android.data.json.chat.ChatMessageData::class.java,
        onSuccess, onError, if (replyToId > 0) mapOf("reply_to_id" to replyToId) else emptyMap(), body
    )

    /** Sends the first message of a new pair or group chat with [ChatMessageBody.recipientIds]; answers the conversation (made or found). */
    @JvmStatic
    fun sendFirstPairMessage(
        handler: SubscriptionHandler?,
        body: com.syrino.android.data.json.body.ChatMessageBody,
        onSuccess: MNConsumer<in com.syrino.android.data.json.chat.ConversationData>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(handler, "POST", "conversations", com.syrino.android.data.json.chat.ConversationData::class.java, onSuccess, onError, body = body)

    /** The conversation between the signed-in member and exactly [memberIds]; its id is -1 when none exists yet. */
    @JvmStatic
    fun getMemberConversation(
        handler: SubscriptionHandler?,
        memberIds: List<Long>,
        emails: Array<String>,
        onSuccess: MNConsumer<in com.syrino.android.data.json.chat.ConversationData>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(
        handler, "GET", "conversations/with_members", com.syrino.android.data.json.chat.ConversationData::class.java, onSuccess, onError,
        mapOf("member_ids" to memberIds.joinToString(","), "emails" to emails.joinToString(",").ifEmpty { null })
    )

    /** Archives conversation [conversationId] for the signed-in member: it leaves the list until a new message comes. */
    @JvmStatic
    fun archiveConversation(handler: SubscriptionHandler?, conversationId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "POST", "conversations/$conversationId/archive", onSuccess, onError)

    /** Mutes ([muted]) or unmutes conversation [conversationId] for the signed-in member. */
    @JvmStatic
    fun muteConversation(handler: SubscriptionHandler?, conversationId: Long, muted: Boolean, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, if (muted) "POST" else "DELETE", "conversations/$conversationId/mute", onSuccess, onError)

    /** Marks every message of conversation [conversationId] read for the signed-in member. */
    @JvmStatic
    fun markConversationRead(handler: SubscriptionHandler?, conversationId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "POST", "conversations/$conversationId/read", onSuccess, onError)

    /** Tells the other members of [conversationId] that the signed-in member is typing. */
    @JvmStatic
    fun sendTypingEvent(handler: SubscriptionHandler?, conversationId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "POST", "conversations/$conversationId/typing", onSuccess, onError)

    /** The realtime chat events for the signed-in member after event [after] (the realtime client's feed). */
    @JvmStatic
    fun getChatEvents(
        handler: SubscriptionHandler?,
        after: Long,
        onSuccess: MNConsumer<in ListData<com.syrino.android.features.chat.realtime.ChatEventData>>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(
        handler, "GET", "realtime/chat_events", typeOf<ListData<com.syrino.android.features.chat.realtime.ChatEventData>>(), onSuccess, onError,
        mapOf("after" to after)
    )

    /** The events realtime channel [channel] carried after event [after], each in Pusher's form (the realtime client's feed). */
    @JvmStatic
    fun getRealtimeEvents(handler: SubscriptionHandler?, channel: String, after: Long, onSuccess: MNConsumer<in ListData<JsonObject>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "realtime/events", typeOf<ListData<JsonObject>>(), onSuccess, onError, mapOf("channel" to channel, "after" to after))

    // endregion

    // region people: member lists, follows, space membership

    private fun membersPage(
        handler: SubscriptionHandler?,
        path: String,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<MemberData>>?,
        onError: MNConsumer<in CommandError>?,
        vararg extra: Pair<String, Any?>
    ): Command = send(handler, "GET", path, typeOf<ListData<MemberData>>(), onSuccess, onError, pageQuery(page, perPage, *extra))

    /** One page of the members that member [memberId] follows. */
    @JvmStatic
    fun getFollowedMembers(handler: SubscriptionHandler?, memberId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<MemberData>>?, onError: MNConsumer<in CommandError>?): Command =
        membersPage(handler, "members/$memberId/followed", page, perPage, onSuccess, onError)

    /** One page of the members who follow member [memberId]. */
    @JvmStatic
    fun getFollowingMembers(handler: SubscriptionHandler?, memberId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<MemberData>>?, onError: MNConsumer<in CommandError>?): Command =
        membersPage(handler, "members/$memberId/followers", page, perPage, onSuccess, onError)

    /** One page of the members who live where member [userId] lives (the current member's location list). */
    @JvmStatic
    fun getNearbyMember(handler: SubscriptionHandler?, userId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<MemberData>>?, onError: MNConsumer<in CommandError>?): Command =
        membersPage(handler, "members/$userId/nearby", page, perPage, onSuccess, onError)

    /** One page of the members near member [memberId]. */
    @JvmStatic
    fun getMembersNearMember(handler: SubscriptionHandler?, memberId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<MemberData>>?, onError: MNConsumer<in CommandError>?): Command =
        membersPage(handler, "members/$memberId/nearby", page, perPage, onSuccess, onError)

    /** One page of the instructors of the course that post (lesson) [postId] belongs to. */
    @JvmStatic
    fun getInstructors(handler: SubscriptionHandler?, postId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<MemberData>>?, onError: MNConsumer<in CommandError>?): Command =
        membersPage(handler, "courses/posts/$postId/instructors", page, perPage, onSuccess, onError)

    /** One page of the members of space [spaceId], narrowed by [options], a name [searchTerm] and secondary space [tagId] when given. */
    @JvmStatic
    fun getSpaceAllMembers(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        options: com.syrino.android.data.models.query.MemberQueryOptions?,
        searchTerm: String?,
        tagId: Long?,
        onSuccess: MNConsumer<in ListData<MemberData>>?,
        onError: MNConsumer<in CommandError>?
    ): Command = membersPage(
        handler, "spaces/$spaceId/members", page, perPage, onSuccess, onError,
        *((options?.toQuery() ?: emptyMap()) + mapOf("search" to searchTerm, "tag_id" to tagId)).toList().toTypedArray()
    )

    /** One page of the members of bundle [bundleId], narrowed by [options]. */
    @JvmStatic
    fun getBundlesMembers(
        handler: SubscriptionHandler?,
        bundleId: Long,
        page: Int,
        perPage: Int,
        options: com.syrino.android.data.models.query.MemberQueryOptions?,
        onSuccess: MNConsumer<in ListData<MemberData>>?,
        onError: MNConsumer<in CommandError>?
    ): Command = membersPage(handler, "bundles/$bundleId/members", page, perPage, onSuccess, onError, *(options?.toQuery() ?: emptyMap()).toList().toTypedArray())

    /** One page of space [spaceId]'s members with the most followers first. */
    @JvmStatic
    fun getSpaceTopMembers(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<MemberData>>?, onError: MNConsumer<in CommandError>?): Command =
        membersPage(handler, "spaces/$spaceId/members", page, perPage, onSuccess, onError, "order" to "top")

    /** One page of space [spaceId]'s members, the newest first. */
    @JvmStatic
    fun getSpaceNewMembers(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<MemberData>>?, onError: MNConsumer<in CommandError>?): Command =
        membersPage(handler, "spaces/$spaceId/members", page, perPage, onSuccess, onError, "order" to "newest")

    /** One page of space [spaceId]'s members who live where the signed-in member lives. */
    @JvmStatic
    fun getSpaceNearbyMembers(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<MemberData>>?, onError: MNConsumer<in CommandError>?): Command =
        membersPage(handler, "spaces/$spaceId/members", page, perPage, onSuccess, onError, "order" to "nearby")

    /** Same as [getSpaceNearbyMembers]. */
    @JvmStatic
    fun getSpaceMembersNearYou(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<MemberData>>?, onError: MNConsumer<in CommandError>?): Command =
        getSpaceNearbyMembers(handler, spaceId, page, perPage, onSuccess, onError)

    /** Makes the signed-in member a member of flex space [spaceId]; answers the updated member. */
    @JvmStatic
    fun joinSolmeBex(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in UserData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "spaces/$spaceId/membership", UserData::class.java, onSuccess, onError)

    /** Ends the signed-in member's membership of flex space [spaceId]; once done, they are no longer its host, moderator or member here. */
    @JvmStatic
    fun leaveSolmeBex(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendMemberAction(handler, "DELETE", "spaces/$spaceId/membership", spaceId, 2, onSuccess, onError)

    /** Sends an invitation to join space [spaceId] to each of [emails]; the server refuses malformed addresses. */
    @JvmStatic
    fun inviteByEmail(handler: SubscriptionHandler?, spaceId: Long, emails: List<String>, message: String?, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "POST", "spaces/$spaceId/invitations", onSuccess, onError, body = mapOf("emails" to emails, "message" to message))

    // endregion

    // region live: live spaces, joins, roles, engagement-boost usage

    /** Creates a live space under [parentSpaceId] and joins it as host; answers the meeting to join. */
    @JvmStatic
    fun createLiveSpace(handler: SubscriptionHandler?, parentSpaceId: Long, title: String, record: Boolean, notifyMembers: Boolean, onSuccess: MNConsumer<in com.syrino.android.features.live.data.ChimeMeetingData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "live_spaces", com.syrino.android.features.live.data.ChimeMeetingData::class.java, onSuccess, onError,
            body = mapOf("parent_space_id" to parentSpaceId, "title" to title, "record" to record, "notify_members" to notifyMembers))

    /** The live spaces of network [networkId] that transmit now, newest first. */
    @JvmStatic
    fun getLiveSpaces(handler: SubscriptionHandler?, networkId: Long, onSuccess: MNConsumer<in ListData<com.syrino.android.features.live.data.LiveSpaceData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "live_spaces", typeOf<ListData<com.syrino.android.features.live.data.LiveSpaceData>>(), onSuccess, onError, mapOf("network_id" to networkId))

    /** Joins live space [liveSpaceId] as "viewer" or "speaker" (a speaker must have been invited). */
    @JvmStatic
    fun joinLiveSpace(handler: SubscriptionHandler?, liveSpaceId: Long, role: String, onSuccess: MNConsumer<in com.syrino.android.features.live.data.ChimeMeetingData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "live_spaces/$liveSpaceId/join", com.syrino.android.features.live.data.ChimeMeetingData::class.java, onSuccess, onError, body = mapOf("role" to role))

    @JvmStatic
    fun leaveLiveSpace(handler: SubscriptionHandler?, liveSpaceId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "POST", "live_spaces/$liveSpaceId/leave", onSuccess, onError)

    /** The host ends the stream; answers the ended live space. */
    @JvmStatic
    fun endLiveSpace(handler: SubscriptionHandler?, liveSpaceId: Long, onSuccess: MNConsumer<in com.syrino.android.features.live.data.LiveSpaceData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "live_spaces/$liveSpaceId/end", com.syrino.android.features.live.data.LiveSpaceData::class.java, onSuccess, onError)

    /** The host invites the members [memberIds] to speak. */
    @JvmStatic
    fun inviteLiveSpeakers(handler: SubscriptionHandler?, liveSpaceId: Long, memberIds: List<Long>, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "POST", "live_spaces/$liveSpaceId/invitations", onSuccess, onError, body = mapOf("member_ids" to memberIds))

    /** The host takes the members [memberIds] off the stage (or withdraws their invites). */
    @JvmStatic
    fun demoteLiveSpeakers(handler: SubscriptionHandler?, liveSpaceId: Long, memberIds: List<Long>, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "POST", "live_spaces/$liveSpaceId/demotions", onSuccess, onError, body = mapOf("member_ids" to memberIds))

    /** The engagement-boost usage of network [networkId]. */
    @JvmStatic
    fun getLiveUsage(handler: SubscriptionHandler?, networkId: Long, onSuccess: MNConsumer<in com.syrino.android.features.live.data.LiveSpaceUsageData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "networks/$networkId/live_usage", com.syrino.android.features.live.data.LiveSpaceUsageData::class.java, onSuccess, onError)

    // endregion

    // region wallet: linked crypto wallets

    @JvmStatic
    fun getWallets(handler: SubscriptionHandler?, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<com.syrino.android.features.web3.models.json.Wallet>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "users/me/wallets", typeOf<ListData<com.syrino.android.features.web3.models.json.Wallet>>(), onSuccess, onError, pageQuery(page, perPage))

    /** Links the wallet whose signature [body] carries; answers the stored wallet. */
    @JvmStatic
    fun createWallet(handler: SubscriptionHandler?, body: com.syrino.android.features.web3.models.json.body.CreateWalletBody, onSuccess: MNConsumer<in com.syrino.android.features.web3.models.json.Wallet>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "wallets", com.syrino.android.features.web3.models.json.Wallet::class.java, onSuccess, onError, body = body)

    @JvmStatic
    fun unlinkWallet(handler: SubscriptionHandler?, wallet: com.syrino.android.features.web3.models.json.Wallet, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "DELETE", "wallets/${wallet.id}", onSuccess, onError)

    // endregion

    // region course: course contents and progress, lessons, quiz attempts and answers

    /** Records that the signed-in member has seen course space [spaceId]'s table of contents. */
    @JvmStatic
    fun updateSpaceTableOfContentsSeen(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "POST", "courses/$spaceId/seen", onSuccess, onError)

    /** Course space [spaceId]'s modules and lessons, in order, each with the signed-in member's completion. */
    @JvmStatic
    fun getCourseContent(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.CourseContentTinyData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "courses/$spaceId/contents", typeOf<ListData<com.syrino.android.data.json.CourseContentTinyData>>(), onSuccess, onError)

    /** Marks lesson [postId] of course [spaceId] complete; answers the lessons still open, the next first. */
    @JvmStatic
    fun completeLesson(handler: SubscriptionHandler?, spaceId: Long, postId: Long, onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.CourseContentTinyData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "courses/$spaceId/lessons/$postId/completion", typeOf<ListData<com.syrino.android.data.json.CourseContentTinyData>>(), onSuccess, onError)

    /** Forgets the signed-in member's progress in course [spaceId]. */
    @JvmStatic
    fun resetCourseProgress(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "DELETE", "courses/$spaceId/progress", onSuccess, onError)

    /** Saves [answer] to question [questionId] of quiz [quizId] in the open attempt; [isLast] submits the attempt too. */
    @JvmStatic
    fun saveQuizAnswer(handler: SubscriptionHandler?, quizId: Long, questionId: Long, answer: String, isLast: Boolean, onSuccess: MNConsumer<in com.syrino.android.data.json.AnswerData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "courses/quizzes/$quizId/answers", com.syrino.android.data.json.AnswerData::class.java, onSuccess, onError,
            body = mapOf("question_id" to questionId, "answer" to answer, "submit" to isLast))

    /** Submits the open attempt at quiz [quizId]; the server refuses it while a question is unanswered. */
    @JvmStatic
    fun submitQuizAttempt(handler: SubscriptionHandler?, quizId: Long, onSuccess: MNConsumer<in com.syrino.android.features.quiz.data.QuizAttemptData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "courses/quizzes/$quizId/attempts/current/submission", com.syrino.android.features.quiz.data.QuizAttemptData::class.java, onSuccess, onError)

    /** The signed-in member's attempt [attemptId] at quiz [quizId] (the latest when 0). */
    @JvmStatic
    fun getQuizAttempt(handler: SubscriptionHandler?, quizId: Long, attemptId: Long, onSuccess: MNConsumer<in com.syrino.android.features.quiz.data.QuizAttemptData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "courses/quizzes/$quizId/attempts/" + (if (attemptId > 0) attemptId.toString() else "latest"),
            com.syrino.android.features.quiz.data.QuizAttemptData::class.java, onSuccess, onError)

    /** Every attempt of the signed-in member at quiz [quizId], the first first. */
    @JvmStatic
    fun getQuizAttempts(handler: SubscriptionHandler?, quizId: Long, onSuccess: MNConsumer<in ListData<com.syrino.android.features.quiz.data.QuizAttemptData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "courses/quizzes/$quizId/attempts", typeOf<ListData<com.syrino.android.features.quiz.data.QuizAttemptData>>(), onSuccess, onError)

    /** Starts a new attempt at quiz [quizId] (a retake); earlier attempts are kept. */
    @JvmStatic
    fun startQuizAttempt(handler: SubscriptionHandler?, quizId: Long, onSuccess: MNConsumer<in com.syrino.android.features.quiz.data.QuizAttemptData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "courses/quizzes/$quizId/attempts", com.syrino.android.features.quiz.data.QuizAttemptData::class.java, onSuccess, onError)

    // endregion

    // region feed: hashtags
    /**
     * One page of the hashtags used in network [networkId] (in space [spaceId] when > 0) that start
     * with [query], the most used first; only those used more than once when [highlighted].
     */
    @JvmStatic
    fun getHashtags(handler: SubscriptionHandler?, networkId: Long, spaceId: Long, query: String, highlighted: Boolean, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<com.syrino.android.features.hashtags.models.HashtagData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "networks/$networkId/hashtags", typeOf<ListData<com.syrino.android.features.hashtags.models.HashtagData>>(), onSuccess, onError,
            pageQuery(page, perPage, "space_id" to spaceId.takeIf { it > 0 }, "query" to query, "highlighted" to highlighted.takeIf { it }))
    // endregion

    // region feed: prompt suggestions
    /** One page of the members in segment [segmentId], as the server lists them. */
    @JvmStatic
    fun getSegmentMembers(handler: SubscriptionHandler?, segmentId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<MemberData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "segments/$segmentId/members", typeOf<ListData<MemberData>>(), onSuccess, onError, pageQuery(page, perPage))
    // endregion

    // region people: referral link payload, space invitations
    /** The link that invites people to space [spaceId], as a [com.syrino.android.data.json.ReferralLinkData]. */
    @JvmStatic
    fun getReferralLinkData(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in com.syrino.android.data.json.ReferralLinkData>?, onError: MNConsumer<in CommandError>?): Command =
        getReferralLink(handler, spaceId, { link ->
            onSuccess?.accept(com.syrino.android.data.json.ReferralLinkData().apply { referralLink = link })
        }, onError)

    /** One page of the e-mail invitations sent for space [spaceId], the oldest first. */
    @JvmStatic
    fun getSpaceInvitations(handler: SubscriptionHandler?, spaceId: Long, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<com.syrino.android.features.invite.data.SpaceInvitationData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "spaces/$spaceId/invitations", typeOf<ListData<com.syrino.android.features.invite.data.SpaceInvitationData>>(), onSuccess, onError, pageQuery(page, perPage))
    // endregion

    // region glue: About Me suggestion from answers
    /**
     * Sends the member's [answers] to the About Me assistant of network [networkId] (question tag to
     * answer); the server answers the suggested text and the id of this AI interaction
     * ({"text", "ai_interaction_id"}).
     */
    @JvmStatic
    fun suggestAboutMe(handler: SubscriptionHandler?, networkId: Long, answers: Map<String, String>, onSuccess: MNConsumer<in JsonObject>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "networks/$networkId/about_me_suggestions", JsonObject::class.java, onSuccess, onError, body = mapOf("answers" to answers))
    // endregion

    // region core models: post blacklist
    /** Hides post [postId] from the signed-in member for [type] ("mute", "spam"…), or shows it again when [blacklisted] is false. */
    @JvmStatic
    fun setPostBlacklisted(handler: SubscriptionHandler?, postId: Long, type: String, blacklisted: Boolean, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        if (blacklisted) sendAction(handler, "POST", "users/me/blacklisted_posts/$postId", onSuccess, onError, body = mapOf("type" to type))
        else sendAction(handler, "DELETE", "users/me/blacklisted_posts/$postId", onSuccess, onError)
    // endregion

    // region core dialogs: member reports
    /** Reports member [memberId] for [reason] ("offensive", "spam"…), about content [reportedId] of [contentType] when given. */
    @JvmStatic
    fun reportMember(handler: SubscriptionHandler?, memberId: Long, reason: String?, reportedId: Long?, contentType: String?, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "POST", "members/$memberId/reports", onSuccess, onError,
            body = mapOf("reason" to (reason ?: "other"), "reported_id" to reportedId, "content_type" to contentType))

    /** Blocks member [memberId] for the signed-in member; once done, the member counts as blocked here too and the chat with them leaves the list. */
    @JvmStatic
    fun blacklistMember(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendMemberAction(handler, "POST", "users/me/blacklisted_members/$memberId", memberId, 3, onSuccess, onError)

    /** Unblocks member [memberId]; once done, the member no longer counts as blocked here. */
    @JvmStatic
    fun unBlacklistMember(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendMemberAction(handler, "DELETE", "users/me/blacklisted_members/$memberId", memberId, 4, onSuccess, onError)
    // endregion

    // region course: a quiz's questions
    /** The questions of quiz [quizId] in order, each with its answers to choose from. */
    @JvmStatic
    fun getQuizQuestions(handler: SubscriptionHandler?, quizId: Long, onSuccess: MNConsumer<in ListData<com.syrino.android.features.quiz.data.QuizQuestionData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "courses/quizzes/$quizId/questions", typeOf<ListData<com.syrino.android.features.quiz.data.QuizQuestionData>>(), onSuccess, onError)
    // endregion

    // region profile: rating of an AI assistant interaction
    /**
     * Rates AI interaction [interactionId] ([sentiment]) for the content it served: [contentType]
     * [contentId] (such as the "Post" of the member's introduction), with an optional [feedback].
     */
    @JvmStatic
    fun rateAiInteraction(
        handler: SubscriptionHandler?,
        interactionId: Long,
        sentiment: com.syrino.android.features.ai.constants.AiSentiment,
        contentType: String,
        contentId: Long?,
        feedback: String? = null,
        onSuccess: MNConsumer<in JsonObject>?,
        onError: MNConsumer<in CommandError>?
    ): Command = send(handler, "POST", "ai_interactions/$interactionId/ratings", JsonObject::class.java, onSuccess, onError,
        body = mapOf("sentiment" to sentiment.value, "content_type" to contentType, "content_id" to contentId, "feedback" to feedback))
    // endregion
    // region profile links
    /** As [resolveEmbeddedLink]; [onError] also gets the [url] that could not be resolved (BoundBiConsumer 1). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun resolveEmbeddedLink(
        handler: SubscriptionHandler?,
        url: String,
        kind: String,
        onSuccess: MNConsumer<in EmbeddedLinkData>?,
        onError: com.syrino.android.app.callbacks.MNBiConsumer<in String, in CommandError>?
    ): Command = resolveEmbeddedLink(handler, url, kind, onSuccess,
        (onError as com.syrino.android.app.callbacks.MNBiConsumer<String, Any?>?)?.let { BoundBiConsumer(it, url, 1) })
    // endregion
    // region notifications: the member's notifications, reading one

    /** One page of the signed-in member's notifications, newest first. */
    @JvmStatic
    fun getNotifications(handler: SubscriptionHandler?, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.NotificationData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "notifications", typeOf<ListData<com.syrino.android.data.json.NotificationData>>(), onSuccess, onError, pageQuery(page, perPage))

    /** Marks notification [notificationId] read. */
    @JvmStatic
    fun markNotificationAsRead(handler: SubscriptionHandler?, notificationId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "POST", "notifications/$notificationId/read", onSuccess, onError)

    /** One page of the posts the signed-in member saved. */
    @JvmStatic
    fun getSavedPosts(handler: SubscriptionHandler?, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<com.syrino.android.features.feed.data.FeedPostData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "saved_posts", typeOf<ListData<com.syrino.android.features.feed.data.FeedPostData>>(), onSuccess, onError, pageQuery(page, perPage))

    /** Sends [text] to the members who answered [status] ("" for all) to event [eventId]. */
    @JvmStatic
    fun messageEventAttendees(handler: SubscriptionHandler?, eventId: Long, status: String, text: String, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?): Command =
        sendAction(handler, "POST", "events/$eventId/messages", onSuccess, onError, body = mapOf("status" to status, "text" to text))

    // endregion
    // region about screens
    /** Asks to join private space [spaceId]; answers the pending request. */
    @JvmStatic
    fun requestSpaceInvite(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in com.syrino.android.data.json.SpaceRequestData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "spaces/$spaceId/invite_requests", com.syrino.android.data.json.SpaceRequestData::class.java, onSuccess, onError)
    // endregion
    // region people: search
    /**
     * Page [page] of what a search for [query] finds in network [networkId]: its members whose
     * names contain it and its spaces whose names contain it (members of space [spaceId] only when
     * it is not the network), as [com.syrino.android.data.json.SearchResultData] hits.
     */
    @JvmStatic
    fun search(handler: SubscriptionHandler?, networkId: Long, spaceId: Long, query: String, page: Int, perPage: Int, onSuccess: MNConsumer<in ListData<com.syrino.android.data.json.SearchResultData>>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "networks/$networkId/search", typeOf<ListData<com.syrino.android.data.json.SearchResultData>>(), onSuccess, onError,
            pageQuery(page, perPage, "query" to query, "space_id" to spaceId.takeIf { it > 0L && it != networkId }))
    // endregion
    // region badges
    /** The badge [badgeId] (its name, picture and what earns it). */
    @JvmStatic
    fun getBadge(handler: SubscriptionHandler?, badgeId: Long, onSuccess: MNConsumer<in com.syrino.android.features.badges.json.BadgeData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "GET", "badges/$badgeId", com.syrino.android.features.badges.json.BadgeData::class.java, onSuccess, onError)
    // endregion

    // region ai: chat completions of the AI assistant (debug screens)
    /**
     * Asks the network's AI assistant ([kind]: "text", "items" or "boolean") with [body] (the
     * prompts and limits); suspends until the answer, null after [onError] got the failure.
     */
    suspend fun <T> requestAiChatCompletion(
        networkId: Long,
        kind: String,
        body: Map<String, Any?>,
        type: Class<T>,
        onError: MNConsumer<in CommandError>?,
    ): T? = kotlinx.coroutines.suspendCancellableCoroutine { continuation ->
        val command = send<T>(null, "POST", "networks/$networkId/ai/chat_completions/$kind", type, MNConsumer { value ->
            if (continuation.isActive) continuation.resumeWith(Result.success(value))
        }, MNConsumer { error ->
            onError?.accept(error)
            if (continuation.isActive) continuation.resumeWith(Result.success(null))
        }, body = body)
        continuation.invokeOnCancellation { command.dispose() }
    }
    // endregion
    // region boot: single sign-on return
    /** Signs in with the one-time token ([muat]) a single sign-on page handed back in the app's link. */
    @JvmStatic
    fun createUserTokenFromMuat(handler: SubscriptionHandler?, networkId: Long, muat: String, onSuccess: MNConsumer<in UserTokenData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "user_tokens", UserTokenData::class.java, onSuccess, onError,
            body = mapOf("network_id" to networkId, "mobile_user_access_token" to muat))

    /** Signs in with the [token] a sign-in provider ([provider]: google, facebook, linkedin) gave (401 when no member has its account). */
    @JvmStatic
    fun createUserTokenFromProvider(handler: SubscriptionHandler?, networkId: Long, provider: String, token: String, onSuccess: MNConsumer<in UserTokenData>?, onError: MNConsumer<in CommandError>?): Command =
        send(handler, "POST", "user_tokens", UserTokenData::class.java, onSuccess, onError,
            body = mapOf("network_id" to networkId, "provider" to provider, "provider_token" to token))
    // endregion

}
