// Stands in for the app's own server (Syrino's API), which cannot be had: a small in-memory HTTP
// server on 127.0.0.1 that answers the calls NetworkPresenter makes from its stored state, seeded
// from seed.json beside this file. Writes change the state; purchases of a plan that costs something answer unpaid (402).
// It also stands in for the GIF search service (Tenor's v2 search), answering from the seed's GIFs.
package com.syrino.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors

/**
 * The server stand-in. [start] binds a free port on the loopback and returns its base URL
 * (ending with a slash); point `Config.setServerUrl` at it.
 */
class StandInServer private constructor(private val state: JsonObject) {

    /** An error answer: HTTP [status] with `{"error": {"code", "message"}}`. */
    class Failure(val status: Int, message: String) : RuntimeException(message)

    private class Call(
        val method: String,
        val segments: List<String>,
        val query: Map<String, String>,
        val body: JsonObject,
        val token: String?
    )

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private var server: HttpServer? = null

    val url: String get() = "http://127.0.0.1:${server!!.address.port}/"

    private fun start(port: Int): StandInServer {
        val created = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        created.createContext("/") { exchange -> handle(exchange) }
        created.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
        created.start()
        server = created
        // The seed's files sit at /files/<id> on this server.
        synchronized(state) {
            list("assets").forEach { a -> listOf("url", "thumbnail_url").forEach { k -> a.get(k)?.asString?.takeIf { it.startsWith("/") }?.let { a.addProperty(k, url + it.removePrefix("/")) } } }
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** A copy of the stored state (for tests that check a write). */
    fun snapshot(): JsonObject = synchronized(state) { state.deepCopy() }

    // region HTTP

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.split("/").filter { it.isNotEmpty() }
        if (path.size == 2 && path[0] == "files" && exchange.requestMethod == "GET") return serveFile(exchange, path[1].toLongOrNull() ?: 0L)
        val (status, answer) = try {
            val call = read(exchange)
            200 to synchronized(state) { route(call) }
        } catch (failure: Failure) {
            failure.status to JsonObject().apply {
                add("error", JsonObject().apply {
                    addProperty("code", failure.status)
                    addProperty("message", failure.message)
                })
            }
        } catch (e: Exception) {
            500 to JsonObject().apply {
                add("error", JsonObject().apply {
                    addProperty("code", 500)
                    addProperty("message", "Stand-in failure: ${e.message}")
                })
            }
        }
        val bytes = gson.toJson(answer).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The bytes a stored asset holds (its base64 "data"), as its content type; 404 without any. */
    private fun serveFile(exchange: HttpExchange, assetId: Long) {
        val asset = synchronized(state) { find("assets", assetId) }
        val bytes = asset?.get("data")?.asString?.let { java.util.Base64.getDecoder().decode(it) } ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", asset?.get("content_type")?.asString ?: "application/octet-stream")
        exchange.sendResponseHeaders(if (bytes.isEmpty()) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun read(exchange: HttpExchange): Call {
        val uri = exchange.requestURI
        val query = (uri.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.associate {
            val parts = it.split("=", limit = 2)
            URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
        }
        val raw = exchange.requestBody.use { it.readBytes() }
        val text = String(raw, Charsets.UTF_8)
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val body = if (contentType.startsWith("multipart/form-data")) multipartForm(raw, contentType)
            else if (text.isBlank()) JsonObject() else JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()?.ifEmpty { null }
        return Call(exchange.requestMethod, uri.path.split("/").filter { it.isNotEmpty() }, query, body, token)
    }

    // endregion

    // region routes

    private fun route(call: Call): JsonElement {
        val s = call.segments
        return when {
            s == listOf("configuration") && call.method == "GET" -> configuration()
            s == listOf("maintenance_message") && call.method == "GET" -> JsonObject().apply { addProperty("message", state.get("maintenance_message")?.asString.orEmpty()) }
            s == listOf("app_tokens") && call.method == "POST" -> createAppToken()
            s == listOf("user_tokens") && call.method == "POST" && call.body.has("mobile_user_access_token") -> redeemSsoToken(call) // boot: single sign-on
            s == listOf("sso", "sign_in") -> ssoSignIn(call) // boot: single sign-on page
            s == listOf("user_tokens") && call.method == "POST" && call.body.has("provider_token") -> providerSignIn(call) // boot: sign-in provider
            s == listOf("user_tokens") && call.method == "POST" -> createUserToken(call)
            s == listOf("user_tokens", "current") && call.method == "DELETE" -> deleteUserToken(call)
            s.size == 2 && s[0] == "users" && call.method == "GET" -> getUser(call, s[1])
            s == listOf("users", "me") && call.method == "DELETE" -> deleteAccount(call)
            s == listOf("users", "me") && call.method == "PATCH" -> updateUser(call)
            s.size == 2 && s[0] == "segments" && call.method == "GET" -> getSegment(call, id(s[1]))
            s.size == 3 && s[0] == "members" && s[2] == "personal_links" && call.method == "GET" -> personalLinks(call, id(s[1]))
            s.size == 5 && s[0] == "networks" && s[2] == "members" && s[4] == "referred" && call.method == "GET" -> referred(call, id(s[1]), id(s[3]))
            s.size == 2 && s[0] == "networks" && call.method == "GET" -> getNetwork(call, id(s[1]))
            s.size == 3 && s[0] == "networks" && s[2] == "welcome_checklist" && call.method == "GET" -> welcomeChecklist(call, id(s[1]))
            s.size == 5 && s[0] == "networks" && s[2] == "welcome_checklist" && s[3] == "items" && call.method == "PUT" -> updateWelcomeChecklistItem(call, id(s[1]), id(s[4]))
            s.size == 3 && s[0] == "networks" && s[2] == "prompts" && call.method == "GET" -> profilePrompts(call, id(s[1]))
            s.size == 3 && s[0] == "networks" && s[2] == "spaces" && call.method == "GET" -> listSpaces(call, id(s[1]))
            s.size == 2 && s[0] == "spaces" && call.method == "GET" -> getSpace(call, id(s[1]))
            s.size == 3 && s[0] == "spaces" && s[2] == "referral_link" && call.method == "GET" -> referralLink(call, id(s[1]))
            s.size == 3 && s[0] == "members" && s[2] == "follow" -> follow(call, id(s[1]), call.method == "POST")
            s.size == 2 && s[0] == "members" && call.method == "GET" -> getMember(call, id(s[1]))
            s.size == 3 && s[0] == "bundles" && s[2] == "purchase" -> purchase(call, id(s[1]))
            s == listOf("assets") && call.method == "POST" -> storeAsset(call)
            s == listOf("tenor", "v2", "search") && call.method == "GET" -> searchGifs(call) // the GIF search service
            s.size == 2 && s[0] == "assets" && call.method == "GET" -> find("assets", id(s[1])) ?: throw Failure(404, "This file does not exist.")
            s.size == 2 && s[0] == "badges" && call.method == "GET" -> find("badges", id(s[1])) ?: throw Failure(404, "This badge does not exist.")
            s.size == 3 && s[0] == "embedded_links" && s[2] == "reads" && call.method == "POST" -> readEmbeddedLink(call, id(s[1]))
            // region boot routes
            s == listOf("users") && call.method == "POST" -> signUp(call)
            s == listOf("password_resets") && call.method == "POST" -> passwordReset(call)
            s == listOf("invite_tokens") && call.method == "POST" -> inviteToken(call)
            s.size == 3 && s[0] == "networks" && s[2] == "request_access_questions" && call.method == "GET" -> requestAccessQuestions(call, id(s[1]))
            s.size == 3 && s[0] == "networks" && s[2] == "membership_status" && call.method == "GET" -> membershipStatus(call, id(s[1]))
            s.size == 4 && s[0] == "networks" && s[2] == "membership_status" && s[3] == "restore" && call.method == "POST" -> restoreMembership(call, id(s[1]))
            // endregion
            // region boot routes
            s.size == 1 && s[0] == "networks" && call.method == "GET" -> searchNetworks(call)
            s.size == 1 && s[0] == "networks" && call.method == "POST" -> createNetwork(call)
            // endregion
            // region boot routes
            s.size == 3 && s[0] == "networks" && s[2] == "request_access_answers" && call.method == "POST" -> requestAccessAnswers(call, id(s[1]))
            // endregion
            isSettingsCall(call) -> settingsRoute(call)
            isPlansCall(call) -> plansRoute(call) // settings: bundles and purchased bundles
            // region profile routes
            s.size == 3 && s[0] == "networks" && s[2] == "segments" && call.method == "GET" -> searchSegments(call, id(s[1]))
            s.size == 3 && s[0] == "networks" && s[2] == "locations" && call.method == "GET" -> locationSuggestions(call, id(s[1]))
            s == listOf("embedded_links") && call.method == "POST" -> resolveEmbeddedLink(call)
            s.size == 3 && s[0] == "members" && s[2] == "personal_links" && call.method == "PUT" -> replacePersonalLinks(call, id(s[1]))
            s.size == 3 && s[0] == "networks" && s[2] == "about_me_questions" && call.method == "GET" -> aboutMeQuestions(call, id(s[1]))
            // endregion
            // region core leftovers routes
            s.size == 3 && s[0] == "members" && s[2] == "similarities" && call.method == "GET" -> similarities(call, id(s[1]))
            s.size == 3 && s[0] == "members" && s[2] == "spaces" && call.method == "GET" -> memberSpaces(call, id(s[1]))
            s.size == 3 && s[0] == "members" && s[2] == "similar" && call.method == "GET" -> similarMembers(call, id(s[1]))
            s.size == 3 && s[0] == "members" && s[2] == "custom_fields" && call.method == "GET" -> memberCustomFields(call, id(s[1]))
            s.size == 5 && s[0] == "networks" && s[2] == "members" && s[4] == "event_instances" && call.method == "GET" -> memberEventInstances(call, id(s[1]), id(s[3]))
            s.size == 5 && s[0] == "custom_fields" && s[2] == "members" && s[4] == "segments" && call.method == "GET" -> customFieldSegments(call, id(s[1]), id(s[3]))
            s.size == 3 && s[0] == "spaces" && s[2] == "presence_members" && call.method == "GET" -> presenceMembers(call, id(s[1]))
            s.size == 3 && s[0] == "live_spaces" && s[2] == "attendees" && call.method == "GET" -> liveAttendees(call, id(s[1]))
            // endregion
            s.size == 3 && s[0] == "networks" && s[2] == "about_me_suggestions" && call.method == "POST" -> aboutMeSuggestion(call, id(s[1])) // glue
            s.size == 3 && s[0] == "ai_interactions" && s[2] == "ratings" && call.method == "POST" -> rateAiInteraction(call, id(s[1])) // profile
            isPeopleCall(call) -> peopleRoute(call) // people
            s.size == 3 && s[0] == "networks" && s[2] == "search" && call.method == "GET" -> searchNetwork(call, id(s[1])) // people: search
            isCourseCall(call) -> courseRoute(call) // course
            s.size == 4 && s[0] == "users" && s[1] == "me" && s[2] == "blacklisted_posts" -> blacklistPost(call, id(s[3]), call.method == "POST") // core models
            s.size == 3 && s[0] == "members" && s[2] == "reports" && call.method == "POST" -> reportMember(call, id(s[1])) // core dialogs
            s.size == 4 && s[0] == "users" && s[1] == "me" && s[2] == "blacklisted_members" -> blacklistMember(call, id(s[3]), call.method == "POST") // core dialogs
            isFeedCall(call) -> feedRoute(call) // feed
            s.size == 3 && s[0] == "networks" && s[2] == "hashtags" && call.method == "GET" -> hashtags(call, id(s[1])) // feed
            // region live + wallet routes
            isLiveCall(call) -> liveRoute(call)
            s == listOf("realtime", "events") && call.method == "GET" -> channelEvents(call)
            isWalletCall(call) -> walletRoute(call)
            // endregion
            // region nav routes
            s.size == 2 && s[0] == "announcements" && call.method == "GET" -> getAnnouncement(call, id(s[1]))
            s.size == 4 && s[0] == "networks" && s[2] == "bundles" && call.method == "GET" -> getNetworkBundle(call, id(s[1]), id(s[3]))
            s == listOf("links", "resolve") && call.method == "GET" -> resolveLink(call)
            // endregion
            s.size == 3 && s[0] == "spaces" && s[2] == "invite_requests" && call.method == "POST" -> requestSpaceInvite(call, id(s[1])) // about screens
            // region saved posts route
            s == listOf("saved_posts") && call.method == "GET" -> savedPosts(call)
            // endregion
            // region chat routes
            s.getOrNull(0) == "conversations" || s == listOf("realtime", "chat_events") -> chatRoute(call)
            // endregion
            else -> throw Failure(404, "No such call: ${call.method} /${s.joinToString("/")}")
        }
    }

    private fun configuration(): JsonElement {
        // While the state holds a maintenance message, the app can't boot.
        state.get("maintenance_message")?.asString?.takeIf { it.isNotBlank() }?.let { throw Failure(503, it) }
        val config = (state.getAsJsonObject("configuration") ?: JsonObject()).deepCopy()
        val primaryId = config.get("primary_network_id")?.asLong ?: list("networks").firstOrNull()?.get("id")?.asLong
        if (primaryId != null) find("networks", primaryId)?.let { config.add("primary_network", networkJson(it, false)) }
        return config
    }

    private fun createAppToken(): JsonElement {
        val token = "app-" + UUID.randomUUID()
        array("app_tokens").add(token)
        return JsonObject().apply { addProperty("token_string", token) }
    }

    private fun createUserToken(call: Call): JsonElement {
        val email = call.body.get("email")?.asString.orEmpty().trim()
        val password = call.body.get("password")?.asString.orEmpty()
        val credential = list("credentials").firstOrNull {
            it.get("email")?.asString.equals(email, ignoreCase = true) && it.get("password")?.asString == password
        } ?: throw Failure(401, "The email or password is incorrect.")
        val userId = credential.get("user_id").asLong
        return issueUserToken(userId)
    }

    /**
     * Signs in with a sign-in provider's token: an ID token (JWT) whose claims carry the account's
     * e-mail, read here unverified (no provider to ask); the member with that e-mail gets a token.
     */
    private fun providerSignIn(call: Call): JsonElement {
        val claims = call.body.get("provider_token")?.asString.orEmpty().split(".").getOrNull(1)
            ?.let { runCatching { JsonParser.parseString(String(Base64.getUrlDecoder().decode(it))).asJsonObject }.getOrNull() }
        val email = claims?.get("email")?.asString
        val credential = list("credentials").firstOrNull { email != null && it.get("email")?.asString.equals(email, ignoreCase = true) }
            ?: throw Failure(401, "No member has this account.")
        return issueUserToken(credential.get("user_id").asLong)
    }

    /** A new member token of [userId], as the token routes answer it. */
    private fun issueUserToken(userId: Long): JsonObject {
        val token = "user-" + UUID.randomUUID()
        array("user_tokens").add(JsonObject().apply {
            addProperty("token", token)
            addProperty("user_id", userId)
        })
        return JsonObject().apply {
            addProperty("token_string", token)
            addProperty("user_id", userId)
        }
    }

    private fun deleteUserToken(call: Call): JsonElement {
        val userId = signedInUser(call)
        array("user_tokens").removeAll { it.asJsonObject.get("token")?.asString == call.token }
        return JsonObject().apply { addProperty("user_id", userId) }
    }

    private fun getUser(call: Call, which: String): JsonElement {
        val me = signedInUser(call)
        val userId = if (which == "me") me else id(which)
        if (userId != me) throw Failure(403, "Only your own account can be read here.")
        return memberJson(find("members", userId) ?: throw Failure(404, "This member does not exist."), me)
    }

    private fun deleteAccount(call: Call): JsonElement {
        val me = signedInUser(call)
        array("members").removeAll { it.asJsonObject.get("id")?.asLong == me }
        array("credentials").removeAll { it.asJsonObject.get("user_id")?.asLong == me }
        array("user_tokens").removeAll { it.asJsonObject.get("user_id")?.asLong == me }
        array("follows").removeAll { f -> f.asJsonObject.let { it.get("follower_id").asLong == me || it.get("followed_id").asLong == me } }
        return JsonObject()
    }

    private val editableUserKeys = setOf(
        "email", "first_name", "last_name", "mini_bio", "time_zone", "introduction", "location", "segment",
        "canned_background_image_id", "avatar_id", "background_image_id", "gif_autoplay", "private_chat_enabled",
        "used_intercom", "has_muted_once", "commercial_email_consent", "notification_settings",
        "activity_email_consent", "host_privacy_policy_accepted", "member_privacy_policy_accepted" // consents
    )

    private fun updateUser(call: Call): JsonElement {
        val me = signedInUser(call)
        val member = find("members", me) ?: throw Failure(404, "This member does not exist.")
        call.body.remove("custom_fields")?.let { saveCustomFieldAnswers(me, it) } // core models
        val unknown = call.body.keySet() - editableUserKeys
        if (unknown.isNotEmpty()) throw Failure(422, "These fields cannot be changed: ${unknown.joinToString()}")
        val email = call.body.get("email")
        if (email != null && (!email.isJsonPrimitive || !email.asString.contains("@"))) throw Failure(422, "Please enter a valid email address.")
        // boot: the hosts may lock a member's private chat setting.
        if (call.body.has("private_chat_enabled") && member.get("private_chat_locked")?.asBoolean == true) throw Failure(422, "Your private chat setting is locked by the hosts.")
        placeNamed(call.body); introductionText(call.body, member) // profile: a picked place is kept by its name, an About Me text as the introduction
        call.body.entrySet().forEach { (key, value) -> member.add(key, value.deepCopy()) }
        call.body.get("background_image_id")?.takeIf { it.isJsonPrimitive }?.let { find("assets", it.asLong) }?.let { member.add("background_image_url", it.get("url").deepCopy()) } // profile: the cover is the uploaded picture
        call.body.get("avatar_id")?.takeIf { it.isJsonPrimitive }?.let { find("assets", it.asLong) }?.let { member.add("avatar_url", it.get("url").deepCopy()) } // profile: the avatar is the uploaded picture
        if (email != null) list("credentials").filter { it.get("user_id")?.asLong == me }.forEach { it.add("email", email.deepCopy()) }
        return memberJson(member, me)
    }

    private fun getSegment(call: Call, segmentId: Long): JsonElement {
        authorized(call)
        return (find("segments", segmentId) ?: throw Failure(404, "This segment does not exist.")).deepCopy()
    }

    private fun personalLinks(call: Call, memberId: Long): JsonElement {
        signedInUser(call)
        find("members", memberId) ?: throw Failure(404, "This member does not exist.")
        return page(list("personal_links").filter { it.get("member_id")?.asLong == memberId }, call)
    }

    private fun referred(call: Call, networkId: Long, memberId: Long): JsonElement {
        val me = signedInUser(call)
        find("members", memberId) ?: throw Failure(404, "This member does not exist.")
        return page(list("members").filter { it.get("network_id")?.asLong == networkId && it.get("referred_by_user_id")?.asLong == memberId }
            .map { memberJson(it, me) }, call)
    }

    private fun getNetwork(call: Call, networkId: Long): JsonElement {
        authorized(call)
        val network = find("networks", networkId) ?: throw Failure(404, "This network does not exist.")
        return networkJson(network, call.query["full"] == "true").also { withSpaceMemberships(call, it) } // nav
    }

    private fun listSpaces(call: Call, networkId: Long): JsonElement {
        authorized(call)
        find("networks", networkId) ?: throw Failure(404, "This network does not exist.")
        return page(list("spaces").filter { it.get("network_id")?.asLong == networkId }.map(::withMemberCount), call)
    }

    /** Any kind of space by id, its kind in "type": a network, a segment or a space of a network. */
    private fun getSpace(call: Call, spaceId: Long): JsonElement {
        authorized(call)
        find("networks", spaceId)?.let { return networkJson(it, false).apply { addProperty("type", "Network") } }
        find("segments", spaceId)?.let { return it.deepCopy().apply { addProperty("type", "Segment") } }
        find("live_spaces", spaceId)?.let { return it.deepCopy().apply { addProperty("type", "LiveSpace") } }
        return withMemberCount(find("spaces", spaceId) ?: throw Failure(404, "This space does not exist.")).apply { addProperty("type", "SolmeBex") }.also { withSpaceMembership(call, it) } // course
    }

    private fun referralLink(call: Call, spaceId: Long): JsonElement {
        val me = signedInUser(call)
        if (find("spaces", spaceId) == null && find("networks", spaceId) == null) throw Failure(404, "This space does not exist.")
        val base = state.getAsJsonObject("configuration")?.get("invite_base_url")?.asString ?: "https://syrino.app/invite/"
        return JsonPrimitive("$base$spaceId?referrer=$me")
    }

    private fun getMember(call: Call, userId: Long): JsonElement {
        val me = signedInUser(call)
        return memberJson(find("members", userId) ?: throw Failure(404, "This member does not exist."), me)
    }

    private fun follow(call: Call, userId: Long, on: Boolean): JsonElement {
        val me = signedInUser(call)
        find("members", userId) ?: throw Failure(404, "This member does not exist.")
        if (userId == me) throw Failure(422, "You cannot follow yourself.")
        val follows = array("follows")
        follows.removeAll { f -> f.asJsonObject.let { it.get("follower_id").asLong == me && it.get("followed_id").asLong == userId } }
        if (on) follows.add(JsonObject().apply {
            addProperty("follower_id", me)
            addProperty("followed_id", userId)
        })
        return JsonObject()
    }

    /**
     * Billing is not stood in: a plan that costs something is refused unpaid; one that costs nothing is joined at once.
     * A token-gated plan (in a nonpaid bundle only when a wallet is named: the app joins those without one too) is joined with a
     * wallet the member linked ("payment_method_id": its address), taken as holding the token (no blockchain here);
     * one naming none of theirs is refused. A joined plan makes the member a member of the spaces among its products ([joinSpace]).
     */
    private fun purchase(call: Call, bundleId: Long): JsonElement {
        val me = signedInUser(call)
        val bundle = find("bundles", bundleId) ?: throw Failure(404, "This bundle does not exist.")
        val planId = call.body.get("plan_id")?.takeIf { !it.isJsonNull }?.asLong
        val plan = bundle.get("plans")?.asJsonArray?.map { it.asJsonObject }?.firstOrNull { it.get("id")?.asLong == planId }
        val nonpaid = bundle.get("nonpaid")?.takeIf { !it.isJsonNull }?.asBoolean == true
        val walletAddress = call.body.get("payment_method_id")?.takeIf { !it.isJsonNull }?.asString
        val tokenGated = plan?.get("token_gated")?.takeIf { !it.isJsonNull }?.asBoolean == true && (!nonpaid || walletAddress != null)
        if (tokenGated && list("wallets").none { it.get("member_id")?.asLong == me && it.get("address")?.asString.equals(walletAddress, ignoreCase = true) })
            throw Failure(422, "This plan needs a token: join with a wallet you linked that holds it.")
        if (plan == null || !tokenGated && (plan.get("amount")?.asLong ?: 0L) > 0L && !nonpaid)
            throw Failure(402, "Payment is required to join this bundle.")
        val interval = plan.get("interval")?.takeIf { !it.isJsonNull }
        val purchase = JsonObject().apply {
            addProperty("id", nextId("purchases"))
            addProperty("member_id", me)
            addProperty("bundle_id", bundleId)
            add("name", bundle.get("name")?.deepCopy())
            addProperty("status", if (interval == null) "paid" else "active")
            addProperty("amount", 0L)
            add("currency", plan.get("currency")?.deepCopy())
            add("interval", interval?.deepCopy() ?: com.google.gson.JsonNull.INSTANCE)
            addProperty("purchased_at", now())
            if (tokenGated) { addProperty("category", "token_gated"); addProperty("wallet_address", walletAddress) }
        }
        array("purchases").add(purchase)
        bundle.get("product_ids")?.asJsonArray?.filter { find("spaces", it.asLong) != null }?.forEach { joinSpace(call, it.asLong) }
        return purchase.deepCopy()
    }

    // endregion

    // region nav: announcements, bundles of a network, link resolution
    private fun getAnnouncement(call: Call, announcementId: Long): JsonElement {
        authorized(call)
        return find("announcements", announcementId)?.deepCopy() ?: throw Failure(404, "This announcement does not exist.")
    }

    private fun getNetworkBundle(call: Call, networkId: Long, bundleId: Long): JsonElement {
        val bundle = find("bundles", bundleId)?.takeIf { (it.get("network_id")?.asLong ?: networkId) == networkId }
            ?: throw Failure(404, "This bundle does not exist.")
        return bundleJson(bundle) // settings: with its space, products and plans
    }

    /** A stored short link answers its target; any other address stands for itself. */
    private fun resolveLink(call: Call): JsonElement {
        val url = call.query["url"].orEmpty().trim()
        if (url.isEmpty()) throw Failure(422, "No link given.")
        val target = list("short_links").firstOrNull { it.get("url")?.asString == url }?.get("link")?.asString ?: url
        return JsonObject().apply { addProperty("link", target) }
    }
    // endregion

    // region nav: the signed-in member's role in each space of a network fetched in full
    private fun withSpaceMemberships(call: Call, network: JsonObject) {
        val me = call.token?.let { token -> list("user_tokens").firstOrNull { it.get("token")?.asString == token }?.get("user_id")?.asLong } ?: return
        network.getAsJsonArray("spaces")?.filter { it.isJsonObject }?.forEach { space ->
            val spaceId = space.asJsonObject.get("id").asLong
            val membership = list("space_memberships").firstOrNull { it.get("space_id")?.asLong == spaceId && it.get("member_id")?.asLong == me }
            if (membership != null) space.asJsonObject.add("membership", JsonObject().apply { add("role", membership.get("role") ?: JsonPrimitive("member")) })
        }
    }
    // endregion

    // region media: uploaded assets, embedded link reads

    /** Largest file the stand-in keeps, as the configuration's general file limit says (10 MB by default). */
    private fun maxUploadBytes(): Long =
        state.getAsJsonObject("configuration")?.get("maximum_file_size")?.asLong ?: 10L * 1024 * 1024

    /**
     * Keeps an uploaded asset: the bytes of a multipart `asset_file` or of a base64 `data` field,
     * or a `source_url` the server is said to fetch. Answers the stored asset.
     */
    private fun storeAsset(call: Call): JsonElement {
        authorized(call)
        val b = call.body
        val data = b.get("data")?.asString.orEmpty()
        val size = if (data.isNotEmpty()) java.util.Base64.getDecoder().decode(data).size.toLong() else 0L
        val sourceUrl = b.get("source_url")?.asString.orEmpty()
        if (data.isEmpty() && sourceUrl.isBlank()) throw Failure(422, "No file was sent.")
        if (size > maxUploadBytes()) throw Failure(413, "This file is too large.")
        val assets = array("assets")
        val id = (list("assets").maxOfOrNull { it.get("id").asLong } ?: 0L) + 1
        // A source URL of a file kept here is "fetched" from this server: the asset takes that file's type.
        val source = sourceUrl.takeIf { it.startsWith("${url}files/") }?.let { find("assets", it.substringAfterLast('/').toLongOrNull() ?: 0L) }
        val contentType = b.get("content_type")?.asString?.ifBlank { null } ?: source?.get("content_type")?.asString ?: "application/octet-stream"
        val asset = JsonObject().apply {
            addProperty("id", id)
            addProperty("url", if (data.isNotEmpty()) "${url}files/$id" else sourceUrl)
            addProperty("thumbnail_url", if (contentType.startsWith("image") && data.isNotEmpty()) "${url}files/$id" else "")
            if (data.isNotEmpty()) addProperty("data", data)
            addProperty("content_type", contentType)
            addProperty("filename", b.get("file_name")?.asString ?: b.get("filename")?.asString ?: "")
            addProperty("size", size)
            addProperty("public", b.get("public")?.asString == "true")
        }
        assets.add(asset)
        return asset
    }

    /**
     * The GIF search service's stand-in (a Tenor v2 search page): the seed's GIFs whose description
     * or tags hold every word of the term `q` (all of them for a blank term), at most `limit`, each
     * with its stored picture as the "gif" and "tinygif" formats.
     */
    private fun searchGifs(call: Call): JsonElement {
        // The search takes only `q` and `limit` from the query. A Tenor API key (`key`) and a page
        // position (`pos`) are never read, so a search without a key is answered and the first
        // match always comes first. Tenor's v2 search requires a valid key and uses `pos` to start
        // from a later page.
        val words = call.query["q"].orEmpty().lowercase().split(" ").filter { it.isNotBlank() }
        // A GIF is kept when every query word occurs somewhere in its description or tags as plain
        // text, and results keep the seed's order. Tenor ranks its results by relevance instead.
        val found = list("gifs").filter { gif ->
            val text = (gif.get("content_description").asString + " " + gif.getAsJsonArray("tags").joinToString(" ") { it.asString }).lowercase()
            // A word needs only to be a substring of the text, so "cat" also matches a GIF tagged
            // "concatenate". A blank `q` gives no words, and `all` over no words is true, so every
            // GIF matches.
            words.all { it in text }
        }.take(call.query["limit"]?.toIntOrNull() ?: 20)
        return JsonObject().apply {
            add("results", JsonArray().apply {
                found.forEach { gif ->
                    val file = find("assets", gif.get("asset_id").asLong) ?: return@forEach
                    // Each media format carries only `url` and `dims`, copied from the stored
                    // asset's width and height. Tenor's formats also give fields such as
                    // `duration`, `preview` and `size`.
                    val format = JsonObject().apply {
                        addProperty("url", file.get("url").asString)
                        add("dims", JsonArray().apply { add(file.get("width")); add(file.get("height")) })
                    }
                    // A result carries only `id`, `content_description` and `media_formats`.
                    // Tenor's results also hold fields such as `title`, `tags`, `itemurl` and
                    // `created`.
                    add(JsonObject().apply {
                        addProperty("id", gif.get("id").asString)
                        addProperty("content_description", gif.get("content_description").asString)
                        // Here `gif` and `tinygif` are the same object and point at the same
                        // stored file. On Tenor, `tinygif` is a smaller rendition of the GIF.
                        add("media_formats", JsonObject().apply { add("gif", format); add("tinygif", format) })
                    })
                }
            })
            // `next` is always empty, so there is never a following page. Tenor's `next` holds the
            // position to pass back as `pos` for the following results.
            addProperty("next", "")
        }
    }

    private fun readEmbeddedLink(call: Call, linkId: Long): JsonElement {
        val me = signedInUser(call)
        array("embedded_link_reads").add(JsonObject().apply {
            addProperty("link_id", linkId)
            addProperty("user_id", me)
        })
        return JsonObject()
    }

    /** The fields of a multipart form; a file part becomes `<name>` = base64 bytes plus `file_name`, `content_type`. */
    private fun multipartForm(raw: ByteArray, contentType: String): JsonObject {
        val form = JsonObject()
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) return form
        val text = String(raw, Charsets.ISO_8859_1)
        for (section in text.split("--$boundary").drop(1)) {
            if (section.startsWith("--")) break
            val headerEnd = section.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: continue
            val headers = section.substring(0, headerEnd)
            val value = section.substring(headerEnd + 4).removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            if (fileName != null) {
                form.addProperty("data", java.util.Base64.getEncoder().encodeToString(value.toByteArray(Charsets.ISO_8859_1)))
                form.addProperty("file_name", fileName)
                Regex("(?i)content-type:\\s*(\\S+)").find(headers)?.groupValues?.get(1)?.let { form.addProperty("content_type", it) }
            } else {
                form.addProperty(name, String(value.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
            }
        }
        return form
    }

    // endregion

    // region boot: single sign-on: a network's sign-on page and its one-time tokens
    // State used: "sso_tokens" [{token, user_id, network_id}], made by the page, good for one use.

    /**
     * The sign-on page of a network with "is_sso": the member's e-mail and password (query or
     * form) send them back to the app's link with a one-time token (what the page's redirect holds).
     */
    private fun ssoSignIn(call: Call): JsonElement {
        fun field(name: String) = call.query[name] ?: call.body.get(name)?.asString.orEmpty()
        val networkId = field("network_id").toLongOrNull() ?: throw Failure(404, "Which network?")
        val network = find("networks", networkId) ?: throw Failure(404, "This network does not exist.")
        if (network.get("is_sso")?.asBoolean != true) throw Failure(404, "This network has no single sign-on.")
        val credential = list("credentials").firstOrNull {
            it.get("email")?.asString.equals(field("email").trim(), ignoreCase = true) && it.get("password")?.asString == field("password")
        } ?: throw Failure(401, "The email or password is incorrect.")
        val token = "muat-" + UUID.randomUUID()
        array("sso_tokens").add(JsonObject().apply {
            addProperty("token", token)
            addProperty("user_id", credential.get("user_id").asLong)
            addProperty("network_id", networkId)
        })
        return JsonObject().apply { addProperty("redirect_url", "https://syrino.app/spaces/$networkId?muat=$token") }
    }

    /** Trades a one-time sign-on token for a member token (the one-time token is used up). */
    private fun redeemSsoToken(call: Call): JsonElement {
        val muat = call.body.get("mobile_user_access_token")?.asString.orEmpty()
        val entry = list("sso_tokens").firstOrNull { it.get("token")?.asString == muat }
            ?: throw Failure(401, "This sign-in link is no longer valid.")
        array("sso_tokens").remove(entry)
        val networkId = call.body.get("network_id")?.asLong
        if (networkId != null && networkId != entry.get("network_id").asLong) throw Failure(401, "This sign-in link is for another network.")
        val userId = entry.get("user_id").asLong
        return issueUserToken(userId)
    }
    // endregion

    // region boot: accounts, password resets, invites, request access, membership

    private val emailPattern = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    /** Creates a member with a password in a network and signs them in (a new token). */
    private fun signUp(call: Call): JsonElement {
        authorized(call)
        val networkId = call.body.get("network_id")?.asLong ?: throw Failure(422, "Which network?")
        // network 0: the host of a network still to be made (network creation), in none until then
        if (networkId != 0L) find("networks", networkId) ?: throw Failure(404, "This network does not exist.")
        val firstName = call.body.get("first_name")?.asString.orEmpty().trim()
        val lastName = call.body.get("last_name")?.asString.orEmpty().trim()
        val email = call.body.get("email")?.asString.orEmpty().trim()
        val password = call.body.get("password")?.asString.orEmpty()
        if (firstName.isEmpty() || lastName.isEmpty()) throw Failure(422, "Please enter your first and last name.")
        if (!emailPattern.matches(email)) throw Failure(422, "Please enter a valid email address.")
        if (password.length < 8) throw Failure(422, "Your password needs at least 8 characters.")
        if (list("credentials").any { it.get("email")?.asString.equals(email, ignoreCase = true) }) {
            throw Failure(422, "An account with this email address already exists. Please sign in.")
        }
        val userId = (list("members").mapNotNull { it.get("id")?.asLong }.maxOrNull() ?: 100L) + 1
        val member = JsonObject().apply {
            addProperty("id", userId)
            addProperty("network_id", networkId)
            addProperty("email", email)
            addProperty("first_name", firstName)
            addProperty("last_name", lastName)
            addProperty("commercial_email_consent", call.body.get("commercial_email_consent")?.asBoolean ?: false)
            addProperty("accepted_terms", call.body.get("accepted_terms")?.asBoolean ?: false)
        }
        array("members").add(member)
        array("credentials").add(JsonObject().apply {
            addProperty("user_id", userId)
            addProperty("email", email)
            addProperty("password", password)
        })
        val token = "user-" + UUID.randomUUID()
        array("user_tokens").add(JsonObject().apply {
            addProperty("token", token)
            addProperty("user_id", userId)
        })
        return memberJson(member, userId).apply {
            addProperty("new_user_token", token)
            addProperty("is_new_user", true)
        }
    }

    /** Records a password-reset e-mail for a known address (unknown ones answer the same, as servers do). */
    private fun passwordReset(call: Call): JsonElement {
        authorized(call)
        val email = call.body.get("email")?.asString.orEmpty().trim()
        if (!emailPattern.matches(email)) throw Failure(422, "Please enter a valid email address.")
        if (list("credentials").any { it.get("email")?.asString.equals(email, ignoreCase = true) }) {
            array("password_reset_emails").add(JsonPrimitive(email))
        }
        return JsonObject()
    }

    /** An invite token for an invite code found in the seed's "invites". */
    private fun inviteToken(call: Call): JsonElement {
        authorized(call)
        val code = call.body.get("token")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        val invite = list("invites").firstOrNull { it.get("code")?.asString == code } ?: throw Failure(404, "This invitation is not valid any more.")
        return JsonObject().apply { addProperty("token_string", invite.get("token")?.asString ?: code) }
    }

    private fun requestAccessQuestions(call: Call, networkId: Long): JsonElement {
        authorized(call)
        find("networks", networkId) ?: throw Failure(404, "This network does not exist.")
        return page(list("request_access_questions").filter { it.get("network_id")?.asLong == networkId }, call)
    }

    /** What keeps the signed-in member out of the network: nothing for a member, else their request's state. */
    private fun membershipStatus(call: Call, networkId: Long): JsonElement {
        val me = signedInUser(call)
        val network = find("networks", networkId) ?: throw Failure(404, "This network does not exist.")
        val member = find("members", me)
        val problem = when {
            member == null -> "membership_revoked"
            member.get("network_id")?.asLong != networkId -> "membership_revoked"
            member.get("pending_approval")?.asBoolean == true -> "pending_approval"
            // a required screening question the member has not answered yet
            list("request_access_questions").any { q -> q.get("network_id")?.asLong == networkId && q.get("required")?.asBoolean == true &&
                list("request_access_answers").none { it.get("question_id")?.asLong == q.get("id")?.asLong && it.get("member_id")?.asLong == me } } -> "needs_to_answer_questions"
            // a paid network's member without an active plan (an external bundle of the network)
            network.get("is_paid")?.asBoolean == true && list("purchases").none { p -> p.get("member_id")?.asLong == me && p.get("status")?.asString == "active" &&
                find("bundles", p.get("bundle_id")?.asLong ?: 0L)?.let { b -> b.get("bundle_type")?.asString == "external" && b.get("network_id")?.asLong == networkId } == true } -> "needs_to_select_plan"
            else -> "none"
        }
        // The network's first plan: the first plan of its first external bundle.
        val bundle = list("bundles").firstOrNull { it.get("network_id")?.asLong == networkId && it.get("bundle_type")?.asString == "external" }
        val firstPlan = bundle?.get("plans")?.asJsonArray?.firstOrNull()?.asJsonObject
        return JsonObject().apply {
            addProperty("problem", problem)
            addProperty("nonpaid_bundle", bundle?.get("nonpaid")?.takeIf { !it.isJsonNull }?.asBoolean == true)
            addProperty("first_plan_free", network.get("is_paid")?.asBoolean != true)
            addProperty("first_plan_token_gated", firstPlan?.get("token_gated")?.takeIf { !it.isJsonNull }?.asBoolean == true)
        }
    }

    private fun restoreMembership(call: Call, networkId: Long): JsonElement {
        val me = signedInUser(call)
        find("networks", networkId) ?: throw Failure(404, "This network does not exist.")
        val member = find("members", me) ?: throw Failure(404, "This member does not exist.")
        member.addProperty("network_id", networkId)
        member.remove("pending_approval")
        return JsonObject()
    }

    // endregion

    // region boot: network search and creation

    /** The networks whose name contains the `query` (all without one), a page at a time. */
    private fun searchNetworks(call: Call): JsonElement {
        val query = call.query["query"].orEmpty().trim()
        val found = list("networks").filter { query.isEmpty() || it.get("name")?.asString.orEmpty().contains(query, ignoreCase = true) }
        return page(found.map { networkJson(it, false) }, call)
    }

    /** A new network named `name`, hosted by the signed-in member, who moves into it. */
    private fun createNetwork(call: Call): JsonElement {
        val me = signedInUser(call)
        val name = call.body.get("name")?.asString.orEmpty().trim()
        if (name.isEmpty()) throw Failure(422, "Please give your network a name.")
        if (list("networks").any { it.get("name")?.asString.equals(name, ignoreCase = true) }) throw Failure(422, "A network with this name already exists.")
        val network = JsonObject().apply {
            addProperty("id", nextId("networks"))
            addProperty("name", name)
            addProperty("creator_id", me)
            add("categories", JsonArray().apply { call.body.getAsJsonArray("categories")?.forEach { add(it) } })
        }
        array("networks").add(network)
        find("members", me)?.addProperty("network_id", network.get("id").asLong)
        return networkJson(network, false)
    }

    // endregion

    // region boot: screening answers

    /**
     * Keeps the signed-in member's answers to network [networkId]'s screening questions; every
     * required question needs one. A network that approves its members marks them pending.
     */
    private fun requestAccessAnswers(call: Call, networkId: Long): JsonElement {
        val me = signedInUser(call)
        val network = find("networks", networkId) ?: throw Failure(404, "This network does not exist.")
        val given = call.body.get("answers")?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { it as? JsonObject }.orEmpty()
            .associate { it.get("question_id").asLong to it.get("answer")?.takeIf { a -> a.isJsonPrimitive }?.asString.orEmpty().trim() }
        val questions = list("request_access_questions").filter { it.get("network_id")?.asLong == networkId }
        questions.filter { it.get("required")?.asBoolean == true }.forEach { q ->
            if (given[q.get("id").asLong].isNullOrEmpty()) throw Failure(422, "Please answer every required question.")
        }
        given.forEach { (questionId, answer) ->
            array("request_access_answers").add(JsonObject().apply {
                addProperty("question_id", questionId)
                addProperty("member_id", me)
                addProperty("answer", answer)
            })
        }
        if (network.get("requires_approval")?.asBoolean == true) find("members", me)?.addProperty("pending_approval", true)
        return JsonObject()
    }

    // endregion

    // region settings: purchases, billing, memberships, notification settings

    private fun isSettingsCall(call: Call): Boolean {
        val s = call.segments
        return (s.firstOrNull() in setOf("purchases", "billing", "notification_settings")) ||
            (s.size == 3 && s[0] == "bundles" && (s[2] == "subscription" || s[2] == "plan")) ||
            (s.size == 4 && s[0] == "networks" && s[2] == "membership" && s[3] == "deactivate") ||
            (s.size == 3 && s[0] == "spaces" && s[2] == "membership" && call.method == "DELETE") // a POST joins (people)
    }

    private fun settingsRoute(call: Call): JsonElement {
        val s = call.segments
        val me = signedInUser(call)
        return when {
            s == listOf("purchases", "summary") && call.method == "GET" -> paymentsSummary(me)
            s.size == 2 && s[0] == "purchases" && call.method == "GET" -> page(purchasesOf(me, s[1]), call)
            s.size == 3 && s[0] == "bundles" && s[2] == "subscription" && call.method == "DELETE" -> cancelSubscription(me, id(s[1]))
            s.size == 3 && s[0] == "bundles" && s[2] == "plan" && call.method == "PUT" -> changePlan(me, id(s[1]))
            s == listOf("billing") && call.method == "GET" -> billingOf(me)
            s == listOf("billing") && call.method == "PATCH" -> updateBilling(me, call)
            s == listOf("billing", "countries") && call.method == "GET" -> page(list("billing_countries"), call)
            s == listOf("billing", "customer") && call.method == "GET" -> customerOf(me)
            s.size == 4 && s[0] == "networks" && call.method == "POST" -> deactivate(me, id(s[1]))
            s.size == 3 && s[0] == "spaces" && call.method == "DELETE" -> leaveSpace(me, id(s[1]))
            s == listOf("notification_settings", "spaces") && call.method == "GET" -> page(spaceNotificationSettings(me), call)
            s.size == 3 && s[0] == "notification_settings" && call.method == "PUT" -> updateSpaceNotificationSetting(me, id(s[2]), call)
            else -> throw Failure(404, "No such call: ${call.method} /${s.joinToString("/")}")
        }
    }

    /** Each purchase category of the member (as [purchasesOf] has it): its first three records and its total count. */
    private fun paymentsSummary(me: Long): JsonObject = JsonObject().apply {
        for (category in listOf("upcoming_charges", "subscriptions", "one_time", "free", "other", "token_gated", "pending", "past_subscriptions")) {
            val records = purchasesOf(me, category)
            add(category, JsonObject().apply {
                add("items", JsonArray().apply { records.take(3).forEach { add(it.deepCopy()) } })
                addProperty("total_count", records.size)
            })
        }
    }

    /** The member's purchase records of [category], as the settings lists show them. */
    private fun purchasesOf(me: Long, category: String): List<JsonObject> {
        val mine = list("purchases").filter { it.get("member_id")?.asLong == me }
        fun str(p: JsonObject, key: String) = p.get(key)?.takeIf { !it.isJsonNull }?.asString
        fun isSubscription(p: JsonObject) = str(p, "interval") != null
        val live = setOf("active", "trialing", "past_due", "incomplete")
        return when (category) {
            "subscriptions" -> mine.filter { isSubscription(it) && str(it, "status") in live }
            "upcoming_charges" -> mine.filter { isSubscription(it) && str(it, "status") in live && str(it, "next_charge_at") != null }
            "past_subscriptions" -> mine.filter { isSubscription(it) && str(it, "status") in setOf("canceled", "archived") }
            "one_time" -> mine.filter { !isSubscription(it) && str(it, "status") == "paid" && (it.get("amount")?.asLong ?: 0) > 0 && str(it, "category") == null }
            "free" -> mine.filter { str(it, "status") == "paid" && (it.get("amount")?.asLong ?: 0) == 0L && str(it, "category") == null }
            "pending" -> mine.filter { str(it, "status") == "pending" }
            "token_gated" -> mine.filter { str(it, "category") == "token_gated" }
            "other" -> mine.filter { str(it, "category") == "other" }
            else -> throw Failure(404, "No such purchase list: $category")
        }
    }

    /**
     * Cancels the member's live subscription to [bundleId], or their membership in progress (a
     * "pending" purchase waiting on its gates): it ends (status "canceled") and waits on nothing.
     */
    private fun cancelSubscription(me: Long, bundleId: Long): JsonElement {
        val subscription = list("purchases").firstOrNull {
            it.get("member_id")?.asLong == me && it.get("bundle_id")?.asLong == bundleId &&
                (it.get("interval")?.isJsonNull == false && it.get("status")?.asString in setOf("active", "trialing", "past_due", "incomplete") ||
                    it.get("status")?.asString == "pending")
        } ?: throw Failure(404, "You have no subscription to this bundle.")
        subscription.addProperty("status", "canceled")
        subscription.remove("gates_status")
        subscription.add("next_charge_at", com.google.gson.JsonNull.INSTANCE)
        return subscription.deepCopy()
    }

    /** A plan change is a purchase: without billing it is refused as unpaid (402). */
    private fun changePlan(me: Long, bundleId: Long): JsonElement {
        find("bundles", bundleId) ?: throw Failure(404, "This bundle does not exist.")
        list("purchases").firstOrNull { it.get("member_id")?.asLong == me && it.get("bundle_id")?.asLong == bundleId }
            ?: throw Failure(404, "You have no subscription to this bundle.")
        throw Failure(402, "Payment is required to change this plan.")
    }

    private fun billingOf(me: Long): JsonObject =
        (list("billing").firstOrNull { it.get("member_id")?.asLong == me }
            ?: JsonObject().apply { addProperty("member_id", me) }.also { array("billing").add(it) }).deepCopy()

    private fun updateBilling(me: Long, call: Call): JsonElement {
        val code = call.body.get("country_code")?.asString ?: throw Failure(422, "A country is needed.")
        val country = list("billing_countries").firstOrNull { it.get("country_code")?.asString == code }
            ?: throw Failure(422, "This country is not supported.")
        billingOf(me)
        val record = list("billing").first { it.get("member_id")?.asLong == me }
        record.addProperty("country_code", code)
        record.add("country_name", country.get("country_name").deepCopy())
        return record.deepCopy()
    }

    /** Ends the member's membership of [networkId] and their sessions. */
    private fun deactivate(me: Long, networkId: Long): JsonElement {
        val member = find("members", me) ?: throw Failure(404, "This member does not exist.")
        if (member.get("network_id")?.asLong != networkId) throw Failure(404, "You are not a member of this network.")
        if (find("networks", networkId)?.get("creator_id")?.asLong == me) throw Failure(422, "A host cannot leave their network.")
        member.addProperty("deactivated", true)
        array("user_tokens").removeAll { it.asJsonObject.get("user_id")?.asLong == me }
        return JsonObject()
    }

    private fun leaveSpace(me: Long, spaceId: Long): JsonElement {
        if (find("networks", spaceId) != null) return deactivate(me, spaceId)
        find("spaces", spaceId) ?: throw Failure(404, "This space does not exist.")
        array("space_memberships").removeAll { m -> m.asJsonObject.let { it.get("space_id")?.asLong == spaceId && it.get("member_id")?.asLong == me } }
        array("left_spaces").add(JsonObject().apply {
            addProperty("member_id", me)
            addProperty("space_id", spaceId)
        })
        return JsonObject()
    }

    /** One setting per space of the member's network they have not left (on unless turned off). */
    private fun spaceNotificationSettings(me: Long): List<JsonObject> {
        val networkId = find("members", me)?.get("network_id")?.asLong
        val left = list("left_spaces").filter { it.get("member_id")?.asLong == me }.map { it.get("space_id").asLong }.toSet()
        return list("spaces").filter { it.get("network_id")?.asLong == networkId && it.get("id").asLong !in left }.map { space ->
            val spaceId = space.get("id").asLong
            JsonObject().apply {
                addProperty("id", spaceId.toString())
                add("label", space.get("name").deepCopy())
                addProperty("value", spaceNotificationEnabled(me, spaceId))
            }
        }
    }

    private fun spaceNotificationEnabled(me: Long, spaceId: Long): Boolean =
        list("space_notification_settings").firstOrNull { it.get("member_id")?.asLong == me && it.get("space_id")?.asLong == spaceId }
            ?.get("enabled")?.asBoolean ?: true

    private fun updateSpaceNotificationSetting(me: Long, spaceId: Long, call: Call): JsonElement {
        val space = find("spaces", spaceId) ?: throw Failure(404, "This space does not exist.")
        val enabled = call.body.get("enabled")?.asBoolean ?: throw Failure(422, "Say whether notifications are on.")
        array("space_notification_settings").removeAll { e -> e.asJsonObject.let { it.get("member_id")?.asLong == me && it.get("space_id")?.asLong == spaceId } }
        array("space_notification_settings").add(JsonObject().apply {
            addProperty("member_id", me)
            addProperty("space_id", spaceId)
            addProperty("enabled", enabled)
        })
        return JsonObject().apply {
            addProperty("id", spaceId.toString())
            add("label", space.get("name").deepCopy())
            addProperty("value", enabled)
        }
    }

    // endregion

    // region settings: bundles, their plans, the member's purchased bundles

    private fun isPlansCall(call: Call): Boolean {
        val s = call.segments
        return call.method == "GET" && ((s == listOf("bundles")) || (s.size == 3 && s[0] == "bundles" && s[2] == "purchased"))
    }

    private fun plansRoute(call: Call): JsonElement {
        val s = call.segments
        val me = signedInUser(call)
        return when {
            s == listOf("bundles") -> page(bundlesMatching(call).map { bundleJson(it) }, call)
            else -> purchasedBundle(me, id(s[1]))
        }
    }

    /** The bundles the query asks for: external ones of a network, or internal ones of spaces. */
    private fun bundlesMatching(call: Call): List<JsonObject> {
        fun ids(key: String) = call.query[key].orEmpty().split(",").mapNotNull { it.trim().toLongOrNull() }.toSet()
        val external = call.query["external_network_id"]?.toLongOrNull()
        val spaceIds = ids("space_ids")
        val excluded = ids("excluded_bundle_ids")
        return list("bundles").filter { b ->
            val type = b.get("bundle_type")?.asString ?: "internal"
            val id = b.get("id").asLong
            id !in excluded && b.get("archived_at").let { it == null || it.isJsonNull } &&
                (external == null || (type == "external" && b.get("network_id")?.asLong == external)) &&
                (call.query["internal"] != "true" || type == "internal") &&
                (spaceIds.isEmpty() || b.get("space_id")?.asLong in spaceIds)
        }
    }

    /** A bundle as the app reads it: its record with its space, its products and their count. */
    private fun bundleJson(bundle: JsonObject): JsonObject = bundle.deepCopy().apply {
        get("space_id")?.takeIf { !it.isJsonNull }?.asLong?.let { find("spaces", it) }?.let { add("space", withMemberCount(it)) }
        val products = (get("product_ids")?.asJsonArray ?: com.google.gson.JsonArray()).mapNotNull { find("spaces", it.asLong) }
        add("products", com.google.gson.JsonArray().also { array -> products.forEach { array.add(withMemberCount(it)) } })
        addProperty("total_product_count", products.size)
        add("avatar_urls", com.google.gson.JsonArray().also { array ->
            products.mapNotNull { it.get("avatar_url")?.takeIf { u -> !u.isJsonNull }?.asString }.forEach { array.add(it) }
        })
    }

    /**
     * The bundle [bundleId] as the member holds it: the bundle, the plan of their purchase (matched
     * by interval and amount), the subscription or purchase behind it. 404 when they hold none.
     */
    private fun purchasedBundle(me: Long, bundleId: Long): JsonElement {
        val bundle = find("bundles", bundleId) ?: throw Failure(404, "This bundle does not exist.")
        val purchase = list("purchases").lastOrNull { it.get("member_id")?.asLong == me && it.get("bundle_id")?.asLong == bundleId }
            ?: throw Failure(404, "You have not bought this bundle.")
        fun str(o: JsonObject, key: String) = o.get(key)?.takeIf { !it.isJsonNull }?.asString
        val plans = bundle.get("plans")?.asJsonArray?.map { it.asJsonObject }.orEmpty()
        val plan = plans.firstOrNull { str(it, "interval") == str(purchase, "interval") && it.get("amount")?.asLong == purchase.get("amount")?.asLong }
            ?: plans.firstOrNull { str(it, "interval") == str(purchase, "interval") }
            ?: JsonObject().apply {
                addProperty("amount", purchase.get("amount")?.asLong ?: 0L)
                add("currency", purchase.get("currency")?.deepCopy())
                add("interval", purchase.get("interval")?.deepCopy())
            }
        return bundleJson(bundle).apply {
            add("plan", plan.deepCopy())
            addProperty("can_resubscribe", str(purchase, "status") in setOf("active", "trialing", "past_due"))
            purchase.get("gates_status")?.let { add("gates_status", it.deepCopy()) }
            add("subscription", JsonObject().apply {
                add("status", purchase.get("status")?.deepCopy())
                add("created_at", purchase.get("purchased_at")?.deepCopy())
                add("started_at", purchase.get("purchased_at")?.deepCopy())
                add("current_period_end", purchase.get("next_charge_at")?.deepCopy())
                if (str(purchase, "status") == "canceled") add("canceled_at", purchase.get("canceled_at")?.deepCopy() ?: purchase.get("purchased_at")?.deepCopy())
            })
            add("purchase", JsonObject().apply {
                add("created_at", purchase.get("purchased_at")?.deepCopy())
                purchase.get("wallet_address")?.let { add("wallet_address", it.deepCopy()) }
            })
            add("invoices", JsonObject().apply {
                val invoices = list("invoices").filter { it.get("purchase_id")?.asLong == purchase.get("id")?.asLong }
                add("items", com.google.gson.JsonArray().also { array -> invoices.forEach { array.add(it.deepCopy()) } })
                addProperty("total_count", invoices.size)
            })
        }
    }

    /** The member's billing customer: the billing record with an id, or an empty one. */
    private fun customerOf(me: Long): JsonElement {
        val billing = list("billing").firstOrNull { it.get("member_id")?.asLong == me } ?: return JsonObject()
        return JsonObject().apply {
            addProperty("id", "cus_$me")
            add("name", billing.get("name")?.deepCopy())
            add("country_code", billing.get("country_code")?.deepCopy())
            add("email", find("members", me)?.get("email")?.deepCopy())
        }
    }

    // endregion

    // region live: live spaces, attendees, roles, engagement-boost usage
    // State used: "live_spaces" [{id, network_id, parent_space_id, name, creator_id, is_transmitting,
    // is_recording, attendee_count, ...}], "live_attendees" [{live_space_id, id (member id),
    // attendee_id (chime id), first_name, last_name, role: host|speaker|invitee|viewer}],
    // "live_usage" {network_id -> {name, used_hours, total_hours, max_attendees}},
    // "realtime_events" [{seq, channel, event, data}]: what the realtime channels carried, in Pusher's form.

    private fun isLiveCall(call: Call): Boolean =
        call.segments.getOrNull(0) == "live_spaces" && !(call.segments.size == 3 && call.segments[2] == "attendees" && call.method == "GET") ||
            (call.segments.size == 3 && call.segments[0] == "networks" && call.segments[2] == "live_usage")

    private fun liveRoute(call: Call): JsonElement {
        val s = call.segments
        return when {
            s.size == 3 && s[2] == "live_usage" && call.method == "GET" -> liveUsage(call, id(s[1]))
            s == listOf("live_spaces") && call.method == "POST" -> createLiveSpace(call)
            s == listOf("live_spaces") && call.method == "GET" -> listLiveSpaces(call)
            s.size == 3 && s[2] == "join" && call.method == "POST" -> joinLive(call, id(s[1]), call.body.get("role")?.asString ?: "viewer")
            s.size == 3 && s[2] == "leave" && call.method == "POST" -> leaveLive(call, id(s[1]))
            s.size == 3 && s[2] == "end" && call.method == "POST" -> endLive(call, id(s[1]))
            s.size == 3 && s[2] == "invitations" && call.method == "POST" -> setRoles(call, id(s[1]), "invitee")
            s.size == 3 && s[2] == "demotions" && call.method == "POST" -> setRoles(call, id(s[1]), "viewer")
            else -> throw Failure(404, "No such call: ${call.method} /${s.joinToString("/")}")
        }
    }

    private fun liveSpace(id: Long): JsonObject = find("live_spaces", id) ?: throw Failure(404, "This live space does not exist.")

    private fun usageOf(networkId: Long): JsonObject {
        val all = state.getAsJsonObject("live_usage") ?: JsonObject().also { state.add("live_usage", it) }
        return all.getAsJsonObject(networkId.toString()) ?: JsonObject().apply {
            addProperty("name", "Engagement boosts")
            addProperty("used_hours", 0.0)
            addProperty("total_hours", 10.0)
            addProperty("max_attendees", 100)
        }.also { all.add(networkId.toString(), it) }
    }

    private fun liveUsage(call: Call, networkId: Long): JsonElement {
        authorized(call)
        return usageOf(networkId).deepCopy().apply {
            val left = (get("total_hours").asDouble - get("used_hours").asDouble).coerceAtLeast(0.0)
            val minutes = Math.round(left * 60)
            addProperty("name", "${minutes / 60} h ${minutes % 60} min of engagement boosts left|, up to ${get("max_attendees").asInt} attendees")
        }
    }

    private fun meetingFor(liveSpaceId: Long, attendee: JsonObject, speaker: Boolean): JsonObject = JsonObject().apply {
        add("meeting", JsonObject().apply {
            addProperty("meeting_id", "meeting-$liveSpaceId")
            addProperty("media_region", "local")
        })
        add("attendee", JsonObject().apply {
            addProperty("attendee_id", attendee.get("attendee_id").asString)
            addProperty("external_user_id", attendee.get("id").asString)
            addProperty("join_token", "token-${attendee.get("attendee_id").asString}")
        })
        addProperty("external_id", attendee.get("id").asString)
        addProperty("is_speaker", speaker)
        addProperty("live_space_id", liveSpaceId)
    }

    /** Adds or updates the signed-in member's attendance with [role]; answers the meeting to join. */
    private fun attend(me: Long, liveSpaceId: Long, role: String): JsonObject {
        val attendees = array("live_attendees")
        val mine = list("live_attendees").firstOrNull { it.get("live_space_id")?.asLong == liveSpaceId && it.get("id")?.asLong == me }
            ?: JsonObject().also { a ->
                val member = find("members", me)
                a.addProperty("live_space_id", liveSpaceId)
                a.addProperty("id", me)
                a.addProperty("attendee_id", "attendee-$liveSpaceId-$me")
                a.addProperty("first_name", member?.get("first_name")?.asString.orEmpty())
                a.addProperty("last_name", member?.get("last_name")?.asString.orEmpty())
                attendees.add(a)
            }
        mine.addProperty("role", role)
        recount(liveSpaceId)
        attendeeEvent(liveSpaceId, "attendee_joined", mine)
        return meetingFor(liveSpaceId, mine, role == "host" || role == "speaker")
    }

    /** Counts live space [liveSpaceId]'s attendees and viewers again. */
    private fun recount(liveSpaceId: Long) {
        val space = liveSpace(liveSpaceId)
        space.addProperty("attendee_count", list("live_attendees").count { it.get("live_space_id")?.asLong == liveSpaceId })
        space.addProperty("viewer_count", list("live_attendees").count { it.get("live_space_id")?.asLong == liveSpaceId && it.get("role")?.asString == "viewer" })
    }

    private fun createLiveSpace(call: Call): JsonElement {
        val me = signedInUser(call)
        val parentId = call.body.get("parent_space_id")?.asLong ?: throw Failure(422, "A live space needs a parent space.")
        val networkId = find("spaces", parentId)?.get("network_id")?.asLong ?: find("networks", parentId)?.get("id")?.asLong
            ?: throw Failure(404, "This space does not exist.")
        val usage = usageOf(networkId)
        if (usage.get("used_hours").asDouble >= usage.get("total_hours").asDouble) throw Failure(402, "Your engagement boosts are used up.")
        val id = nextId("live_spaces").coerceAtLeast(90000L)
        val space = JsonObject().apply {
            addProperty("id", id)
            addProperty("network_id", networkId)
            addProperty("parent_space_id", parentId)
            addProperty("name", call.body.get("title")?.asString?.takeIf { it.isNotBlank() } ?: "Live")
            addProperty("creator_id", me)
            addProperty("is_transmitting", true)
            addProperty("is_recording", call.body.get("record")?.asBoolean ?: false)
            addProperty("notify_members", call.body.get("notify_members")?.asBoolean ?: false)
            addProperty("attendee_count", 0)
            addProperty("viewer_count", 0)
            addProperty("remaining_invites", 3)
            add("feature_flags", JsonArray())
        }
        array("live_spaces").add(space)
        // chat: the room's chat shares the live space's id; every attendee may read and write in it.
        array("conversations").add(JsonObject().apply {
            addProperty("id", id); addProperty("type", "live_space"); addProperty("title", space.get("name").asString)
            addProperty("space_id", id); add("member_ids", JsonArray()); addProperty("created_at", now())
        })
        return attend(me, id, "host")
    }

    /** The live spaces of network "network_id" that transmit now, newest first (the feed's live gallery). */
    private fun listLiveSpaces(call: Call): JsonElement {
        authorized(call)
        val networkId = call.query["network_id"]?.toLongOrNull()
        return page(list("live_spaces").filter { (networkId == null || it.get("network_id")?.asLong == networkId) && it.get("is_transmitting")?.asBoolean == true }
            .sortedByDescending { it.get("id").asLong }.map { it.deepCopy().apply { addProperty("type", "LiveSpace") } }, call)
    }

    private fun joinLive(call: Call, liveSpaceId: Long, role: String): JsonElement {
        val me = signedInUser(call)
        val space = liveSpace(liveSpaceId)
        if (space.get("is_transmitting")?.asBoolean != true) throw Failure(424, "This livestream has ended.")
        val current = list("live_attendees").firstOrNull { it.get("live_space_id")?.asLong == liveSpaceId && it.get("id")?.asLong == me }?.get("role")?.asString
        val granted = when {
            current == "host" || space.get("creator_id")?.asLong == me -> "host"
            current == "invitee" && role != "speaker" -> "invitee" // an invite waits for its answer; watching does not drop it
            role == "speaker" && current != "invitee" && current != "speaker" -> throw Failure(422, "You were not invited to speak.")
            role == "speaker" -> "speaker"
            else -> "viewer"
        }
        return attend(me, liveSpaceId, granted)
    }

    private fun leaveLive(call: Call, liveSpaceId: Long): JsonElement {
        val me = signedInUser(call)
        // The host leaving ends the livestream for everyone (the room's "End livestream" closes the host's room).
        if (liveSpace(liveSpaceId).get("creator_id")?.asLong == me) return endLive(call, liveSpaceId)
        val left = list("live_attendees").filter { it.get("live_space_id")?.asLong == liveSpaceId && it.get("id")?.asLong == me }
        array("live_attendees").removeAll { it in left }
        recount(liveSpaceId)
        left.forEach { attendeeEvent(liveSpaceId, "attendee_left", it) }
        return JsonObject()
    }

    private fun endLive(call: Call, liveSpaceId: Long): JsonElement {
        val me = signedInUser(call)
        val space = liveSpace(liveSpaceId)
        if (space.get("creator_id")?.asLong != me) throw Failure(403, "Only the host can end this livestream.")
        space.addProperty("is_transmitting", false)
        array("live_attendees").removeAll { a -> a.asJsonObject.get("live_space_id")?.asLong == liveSpaceId }
        // The meeting is deleted as well (the video-call service's DeleteMeeting): its sessions end.
        com.amazonaws.services.chime.sdk.meetings.session.MeetingEnds.end("meeting-$liveSpaceId")
        return space.deepCopy().apply { addProperty("type", "LiveSpace") }
    }

    /** The host invites (role "invitee") or demotes (role "viewer") the members in "member_ids". */
    private fun setRoles(call: Call, liveSpaceId: Long, role: String): JsonElement {
        val me = signedInUser(call)
        val space = liveSpace(liveSpaceId)
        val ids = call.body.getAsJsonArray("member_ids")?.map { it.asLong }.orEmpty()
        // The host changes roles; a member may only step down (decline an invite, leave the stage).
        if (space.get("creator_id")?.asLong != me && !(role == "viewer" && ids == listOf(me))) throw Failure(403, "Only the host can change roles.")
        val host = find("members", me)?.let { "${it.get("first_name")?.asString.orEmpty()} ${it.get("last_name")?.asString.orEmpty()}".trim() }.orEmpty()
        list("live_attendees").filter { it.get("live_space_id")?.asLong == liveSpaceId && it.get("id")?.asLong in ids }
            .forEach { a ->
                a.addProperty("role", role)
                // The live space's realtime channel tells the invited attendee's room.
                if (role == "invitee") realtimeEvent("private-live-space-$liveSpaceId", "attendee_promoted", JsonObject().apply {
                    addProperty("attendee_id", a.get("attendee_id").asString); addProperty("promoter", host)
                    addProperty("realtime_message_uuid", java.util.UUID.randomUUID().toString())
                })
            }
        recount(liveSpaceId)
        return JsonObject()
    }

    /** The live space's realtime channel tells its rooms that [attendee] joined (or changed role) or left. */
    private fun attendeeEvent(liveSpaceId: Long, event: String, attendee: JsonObject) =
        realtimeEvent("private-live-space-$liveSpaceId", event, JsonObject().apply {
            addProperty("attendee_id", attendee.get("attendee_id").asString); addProperty("live_space_id", liveSpaceId)
            addProperty("is_speaker", attendee.get("role")?.asString in setOf("host", "speaker"))
            addProperty("name", "${attendee.get("first_name")?.asString.orEmpty()} ${attendee.get("last_name")?.asString.orEmpty()}".trim())
        })

    private fun realtimeEvent(channel: String, event: String, data: JsonObject) {
        array("realtime_events").add(JsonObject().apply {
            addProperty("seq", (list("realtime_events").maxOfOrNull { it.get("seq").asLong } ?: 0L) + 1)
            addProperty("channel", channel); addProperty("event", event); addProperty("data", data.toString())
        })
    }

    /** The events of channel "channel" after seq "after" (the realtime client's feed). */
    private fun channelEvents(call: Call): JsonElement {
        authorized(call)
        val after = call.query["after"]?.toLongOrNull() ?: 0L
        val events = list("realtime_events").filter { it.get("channel").asString == call.query["channel"] && it.get("seq").asLong > after }
        return JsonObject().apply {
            add("items", JsonArray().apply { events.forEach { add(it.deepCopy()) } })
            addProperty("total_count", events.size)
            addProperty("has_more", false)
        }
    }

    // endregion

    // region wallet: the member's linked crypto wallets
    // State used: "wallets" [{id, member_id, address, provider, name, created_at}].

    private fun isWalletCall(call: Call): Boolean =
        call.segments.getOrNull(0) == "wallets" || call.segments == listOf("users", "me", "wallets")

    private fun walletRoute(call: Call): JsonElement {
        val me = signedInUser(call)
        val s = call.segments
        return when {
            s == listOf("users", "me", "wallets") && call.method == "GET" ->
                page(list("wallets").filter { it.get("member_id")?.asLong == me }, call)
            s == listOf("wallets") && call.method == "POST" -> createWallet(call, me)
            s.size == 2 && call.method == "DELETE" -> {
                val removed = array("wallets").removeAll { w -> w.asJsonObject.let { it.get("id")?.asLong == id(s[1]) && it.get("member_id")?.asLong == me } }
                if (!removed) throw Failure(404, "This wallet does not exist.")
                JsonObject()
            }
            else -> throw Failure(404, "No such call: ${call.method} /${s.joinToString("/")}")
        }
    }

    /** Links a wallet after checking that "signature" signs "message" for "address" (the stand-in's scheme). */
    private fun createWallet(call: Call, me: Long): JsonElement {
        val message = call.body.get("message")?.asString.orEmpty()
        val signedAddress = runCatching { JsonParser.parseString(message).asJsonObject.get("address")?.asString }.getOrNull()
        val address = (call.body.get("address")?.takeIf { !it.isJsonNull }?.asString ?: signedAddress)?.lowercase() ?: throw Failure(422, "An address is needed.")
        val signature = call.body.get("signature")?.asString.orEmpty()
        if (!address.matches(Regex("0x[0-9a-f]{40}"))) throw Failure(422, "This is not a wallet address.")
        // The expected signature is "0x" plus 64 hex digits: the SHA-256 of "<lower-cased
        // address>:<message>". A signature made by a real Ethereum wallet is 65 bytes (130 hex
        // digits) and so never equals it.
        val expected = "0x" + java.security.MessageDigest.getInstance("SHA-256").digest("$address:$message".toByteArray())
            .joinToString("") { "%02x".format(it) }
        if (signature.lowercase() != expected) throw Failure(422, "The signature does not match the wallet.")
        if (list("wallets").any { it.get("address")?.asString == address && it.get("member_id")?.asLong == me }) throw Failure(422, "This wallet is already linked.")
        val wallet = JsonObject().apply {
            addProperty("id", nextId("wallets"))
            addProperty("member_id", me)
            addProperty("address", address)
            addProperty("provider", call.body.get("provider")?.asString ?: "walletconnect")
            addProperty("name", call.body.get("name")?.asString)
            addProperty("created_at", java.time.Instant.now().toString())
        }
        array("wallets").add(wallet)
        return wallet
    }

    // endregion

    // region core leftovers: member profiles, presence, live space attendees
    // State used: "space_memberships" [{space_id, member_id, role}], "event_instances"
    // [{id, network_id, attendee_ids, starts_at, ...}], "custom_fields" [{id, network_id, title,
    // response_type, visibility}], "custom_field_answers" [{custom_field_id, member_id, segment_id}],
    // "online_member_ids" [ids], "live_spaces" [{id, ...}], "live_attendees" [{live_space_id, id,
    // first_name, last_name, role, ...}]. Missing arrays count as empty.

    private fun member(memberId: Long): JsonObject = find("members", memberId) ?: throw Failure(404, "This member does not exist.")

    /** What [memberId] shares with the signed-in member: segment and location, as one sentence. */
    private fun similarities(call: Call, memberId: Long): JsonElement {
        val me = member(signedInUser(call))
        val other = member(memberId)
        val shared = mutableListOf<String>()
        val mySegment = me.getAsJsonObject("segment")?.get("id")?.asLong
        if (mySegment != null && mySegment == other.getAsJsonObject("segment")?.get("id")?.asLong) {
            shared += "are both " + (other.getAsJsonObject("segment")?.get("title")?.asString ?: "in the same group")
        }
        val myLocation = me.get("location")?.asString.orEmpty()
        if (myLocation.isNotBlank() && myLocation.equals(other.get("location")?.asString, ignoreCase = true)) shared += "both live in $myLocation"
        return JsonPrimitive(if (shared.isEmpty()) "" else "You " + shared.joinToString(" and ") + ".")
    }

    private fun memberSpaces(call: Call, memberId: Long): JsonElement {
        signedInUser(call)
        member(memberId)
        val items = list("space_memberships").filter { it.get("member_id")?.asLong == memberId }.mapNotNull { membership ->
            val spaceId = membership.get("space_id").asLong
            val space = find("spaces", spaceId) ?: return@mapNotNull null
            JsonObject().apply {
                addProperty("id", spaceId)
                add("name", space.get("name"))
                add("avatar_url", space.get("avatar_url") ?: JsonPrimitive(""))
                addProperty("collection_id", list("collections").firstOrNull { c -> c.getAsJsonArray("space_ids")?.any { it.asLong == spaceId } == true }?.get("id")?.asLong ?: 0L)
                add("role", membership.get("role") ?: JsonPrimitive("member"))
            }
        }
        return page(items, call)
    }

    /** Members of the same network, those sharing segment or location with [memberId] first. */
    private fun similarMembers(call: Call, memberId: Long): JsonElement {
        val me = signedInUser(call)
        val target = member(memberId)
        val networkId = target.get("network_id")?.asLong
        val segment = target.getAsJsonObject("segment")?.get("id")?.asLong
        val location = target.get("location")?.asString.orEmpty()
        val score = { m: JsonObject ->
            (if (segment != null && m.getAsJsonObject("segment")?.get("id")?.asLong == segment) 2 else 0) +
                (if (location.isNotBlank() && location.equals(m.get("location")?.asString, true)) 1 else 0)
        }
        val items = list("members").filter { it.get("network_id")?.asLong == networkId && it.get("id").asLong != memberId && it.get("id").asLong != me }
            .sortedByDescending(score).map { memberJson(it, me) }
        return page(items, call)
    }

    private fun memberCustomFields(call: Call, memberId: Long): JsonElement {
        signedInUser(call)
        val networkId = member(memberId).get("network_id")?.asLong
        val visibility = call.query["visibility"]
        val includeUnanswered = call.query["include_unanswered"] == "true"
        val items = list("custom_fields").filter { field ->
            field.get("network_id")?.asLong == networkId && (visibility == null || (field.get("visibility")?.asString ?: "public") == visibility)
        }.map { field -> field.deepCopy().apply { add("segments", answers(field.get("id").asLong, memberId)) } }
            .filter { includeUnanswered || it.getAsJsonArray("segments").size() > 0 }
        return page(items, call)
    }

    private fun answers(customFieldId: Long, memberId: Long): JsonArray = JsonArray().apply {
        list("custom_field_answers").filter { it.get("custom_field_id")?.asLong == customFieldId && it.get("member_id")?.asLong == memberId }
            .mapNotNull { find("segments", it.get("segment_id").asLong) }.forEach { add(it.deepCopy()) }
    }

    private fun customFieldSegments(call: Call, customFieldId: Long, memberId: Long): JsonElement {
        authorized(call)
        find("custom_fields", customFieldId) ?: throw Failure(404, "This custom field does not exist.")
        return page(answers(customFieldId, memberId).map { it.asJsonObject }, call)
    }

    /** The next event instances [memberId] attends in [networkId], starting after "after" (ISO text; all when absent). */
    private fun memberEventInstances(call: Call, networkId: Long, memberId: Long): JsonElement {
        signedInUser(call)
        member(memberId)
        val after = call.query["after"].orEmpty()
        val items = (list("event_instances").filter { instance ->
            instance.get("network_id")?.asLong == networkId &&
                instance.getAsJsonArray("attendee_ids")?.any { it.asLong == memberId } == true
        } + goingEvents(networkId, memberId)).filter { after.isEmpty() || it.get("starts_at")?.asString.orEmpty() > after }
            .sortedBy { it.get("starts_at")?.asString.orEmpty() }
        return page(items, call)
    }

    /** profile: the events of network [networkId]'s spaces that member [memberId] answered "going" to, as instances. */
    private fun goingEvents(networkId: Long, memberId: Long): List<JsonObject> {
        val going = list("rsvps").filter { it.get("member_id")?.asLong == memberId && it.get("status")?.asString == "going" }
            .map { it.get("event_id").asLong }.toSet()
        return list("events").filter { e ->
            e.get("id").asLong in going &&
                (e.get("space_id")?.asLong?.let { id -> find("spaces", id)?.get("network_id")?.asLong ?: id } == networkId)
        }.map { e ->
            JsonObject().apply {
                addProperty("id", e.get("id").asLong)
                addProperty("event_id", e.get("id").asLong)
                listOf("post_id", "title", "description", "starts_at", "ends_at", "time_zone", "location", "space_id", "image_url")
                    .forEach { key -> e.get(key)?.let { add(key, it.deepCopy()) } }
                addProperty("rsvp_status", "going")
                addProperty("attendees_count", list("rsvps").count { it.get("event_id")?.asLong == e.get("id").asLong && it.get("status")?.asString == "going" })
            }
        }
    }

    /** Every member of a network or space but the asker, online members first; "tag_id" keeps only members also in that space. */
    private fun presenceMembers(call: Call, spaceId: Long): JsonElement {
        val me = signedInUser(call)
        fun membersOf(id: Long): List<JsonObject> =
            if (find("networks", id) != null) list("members").filter { it.get("network_id")?.asLong == id }
            else {
                val ids = list("space_memberships").filter { it.get("space_id")?.asLong == id }.map { it.get("member_id").asLong }.toSet()
                list("members").filter { it.get("id").asLong in ids }
            }
        if (find("networks", spaceId) == null && find("spaces", spaceId) == null) throw Failure(404, "This space does not exist.")
        var members = membersOf(spaceId).filter { it.get("id").asLong != me }
        call.query["tag_id"]?.toLongOrNull()?.let { tag -> val inTag = membersOf(tag).map { it.get("id").asLong }.toSet(); members = members.filter { it.get("id").asLong in inTag } }
        val online = array("online_member_ids").map { it.asLong }.toSet()
        val items = members.sortedByDescending { it.get("id").asLong in online }.map { memberJson(it, me) }
        return JsonObject().apply {
            add("items", JsonArray().apply { items.forEach { add(it) } })
            addProperty("page", 1)
            addProperty("per_page", items.size)
            addProperty("total_count", items.size)
            addProperty("pages", 1)
            addProperty("has_more", false)
        }
    }

    private fun liveAttendees(call: Call, liveSpaceId: Long): JsonElement {
        authorized(call)
        find("live_spaces", liveSpaceId) ?: throw Failure(404, "This live space does not exist.")
        val search = call.query["search"].orEmpty().trim()
        val rank = { a: JsonObject -> when (a.get("role")?.asString) { "host" -> 0; "speaker" -> 1; "invitee" -> 2; else -> 3 } }
        val items = list("live_attendees").filter { it.get("live_space_id")?.asLong == liveSpaceId }
            .filter { a -> search.isEmpty() || "${a.get("first_name")?.asString.orEmpty()} ${a.get("last_name")?.asString.orEmpty()}".contains(search, true) }
            .sortedBy(rank)
            // Listed attendees carry the member's id as their attendee id (the app matches the two).
            .map { a -> a.deepCopy().apply { addProperty("attendee_id", a.get("id").asLong) } }
        return page(items, call)
    }

    // endregion

    // region profile: segment search, location suggestions, link previews, About Me questions

    private fun searchSegments(call: Call, networkId: Long): JsonElement {
        authorized(call)
        val query = call.query["query"].orEmpty().trim()
        return page(list("segments").filter {
            it.get("network_id")?.asLong == networkId && it.get("title")?.asString.orEmpty().contains(query, ignoreCase = true)
        }, call)
    }

    /** The stored places ("locations") plus the places members of the network gave, matching the query. */
    private fun locationSuggestions(call: Call, networkId: Long): JsonElement {
        signedInUser(call)
        val query = call.query["query"].orEmpty().trim()
        val stored = list("locations")
        val fromMembers = list("members").filter { it.get("network_id")?.asLong == networkId }
            .mapNotNull { m -> m.get("location")?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() } }
            .distinct()
            .filter { name -> stored.none { it.get("full_name")?.asString == name } }
            .mapIndexed { index, name ->
                JsonObject().apply {
                    addProperty("id", 900_000L + index)
                    addProperty("name", name.substringBefore(','))
                    addProperty("full_name", name)
                    addProperty("member_count", list("members").count { it.get("location")?.takeIf { l -> l.isJsonPrimitive }?.asString == name })
                }
            }
        val matches = (stored + fromMembers).filter {
            query.isEmpty() || it.get("full_name")?.asString.orEmpty().contains(query, ignoreCase = true)
        }
        val page = call.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val perPage = call.query["per_page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 25
        return JsonArray().apply { matches.drop((page - 1) * perPage).take(perPage).forEach { add(it.deepCopy()) } }
    }

    /** Stores a link preview for the URL in the body: its title and site name are the URL's host. */
    private fun resolveEmbeddedLink(call: Call): JsonElement {
        signedInUser(call)
        val url = call.body.get("url")?.asString.orEmpty().trim()
        val host = runCatching { java.net.URI(if (url.contains("://")) url else "https://$url").host }.getOrNull()
        // A host under the reserved "invalid" domain never answers, as no such site exists.
        if (host.isNullOrBlank() || !host.contains('.') || host.endsWith(".invalid")) throw Failure(422, "This link could not be resolved.")
        val links = array("embedded_links")
        val link = JsonObject().apply {
            addProperty("id", (list("embedded_links").maxOfOrNull { it.get("id").asLong } ?: 5000L) + 1)
            addProperty("url", url)
            addProperty("kind", call.body.get("kind")?.asString)
            addProperty("title", host.removePrefix("www."))
            addProperty("description", "")
            addProperty("image_url", "")
            addProperty("site_name", host.removePrefix("www."))
        }
        links.add(link)
        return link.deepCopy()
    }

    /** The signed-in member's own personal links become the body's "links" ([{url, title, site_name, favicon_url}]), in order. */
    private fun replacePersonalLinks(call: Call, memberId: Long): JsonElement {
        val me = signedInUser(call)
        if (me != memberId) throw Failure(403, "You can only change your own links.")
        val links = call.body.getAsJsonArray("links") ?: throw Failure(422, "The links are missing.")
        val rows = array("personal_links")
        var nextId = (list("personal_links").maxOfOrNull { it.get("id").asLong } ?: 50L) + 1
        rows.removeAll { it.asJsonObject.get("member_id")?.asLong == me }
        links.map { it.asJsonObject }.forEach { link ->
            val url = link.get("url")?.asString.orEmpty().trim()
            if (url.isBlank()) throw Failure(422, "A link has no address.")
            rows.add(JsonObject().apply {
                addProperty("id", nextId++)
                addProperty("member_id", me)
                addProperty("url", url)
                addProperty("title", link.get("title")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty())
                link.get("site_name")?.takeIf { it.isJsonPrimitive && it.asString.isNotBlank() }?.let { add("site_name", it) }
                link.get("favicon_url")?.takeIf { it.isJsonPrimitive && it.asString.isNotBlank() }?.let { add("favicon_url", it) }
            })
        }
        return page(list("personal_links").filter { it.get("member_id")?.asLong == me }, call)
    }

    /** An "introduction" given as its text becomes the member's introduction ({id, text}; its id kept, else the member's id). */
    private fun introductionText(body: JsonObject, member: JsonObject) {
        val text = body.get("introduction")?.takeIf { it.isJsonPrimitive }?.asString ?: return
        val id = member.get("introduction")?.takeIf { it.isJsonObject }?.asJsonObject?.get("id")?.asLong ?: member.get("id").asLong
        body.add("introduction", JsonObject().apply { addProperty("id", id); addProperty("text", text) })
    }

    /**
     * A "location" given as a place ({name, full_name, ...}) is stored as the place's full name, its coordinates beside;
     * a place with coordinates and no name takes the name of the nearest stored place ("locations") within about 50 km (none: no location).
     */
    private fun placeNamed(body: JsonObject) {
        val place = body.get("location")?.takeIf { it.isJsonObject }?.asJsonObject ?: return
        listOf("latitude", "longitude").forEach { key -> place.get(key)?.let { body.add(key, it) } }
        val name = place.get("full_name")?.asString?.takeIf { it.isNotBlank() } ?: place.get("name")?.asString?.takeIf { it.isNotBlank() }
            ?: list("locations").filter { kmBetween(place, it) <= 50 }.minByOrNull { kmBetween(place, it) }?.get("full_name")?.asString.orEmpty()
        body.addProperty("location", name)
    }

    /** About how many km lie between two places' latitudes and longitudes (equirectangular; infinite when either lacks them). */
    private fun kmBetween(a: JsonObject, b: JsonObject): Double {
        val (lat1, lng1, lat2, lng2) = listOf(a, b).flatMap { p -> listOf("latitude", "longitude").map { p.get(it)?.takeIf { v -> v.isJsonPrimitive }?.asDouble ?: return Double.POSITIVE_INFINITY } }
        return 6371 * Math.toRadians(Math.hypot(lat2 - lat1, (lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2))))
    }

    private fun aboutMeQuestions(call: Call, networkId: Long): JsonElement {
        signedInUser(call)
        return state.getAsJsonObject("about_me_questions")?.deepCopy()
            ?: throw Failure(404, "The About Me assistant is not available in network $networkId.")
    }

    // endregion

    // region feed: posts, comments, cheers, polls, events and RSVPs, prompts, drafts

    // region core models: custom field answers, post blacklist
    /**
     * Replaces [memberId]'s answers to each custom field in [answers] ([{id, segments: [{id} or {name}]}]);
     * an answer by name is a new segment of the member's network with that title.
     */
    private fun saveCustomFieldAnswers(memberId: Long, answers: JsonElement) {
        if (!answers.isJsonArray) throw Failure(422, "custom_fields must list each field's id and segments.")
        val stored = array("custom_field_answers")
        answers.asJsonArray.map { it.asJsonObject }.forEach { field ->
            val fieldId = field.get("id").asLong
            find("custom_fields", fieldId) ?: throw Failure(404, "This custom field does not exist.")
            stored.removeAll { a -> a.asJsonObject.let { it.get("custom_field_id")?.asLong == fieldId && it.get("member_id")?.asLong == memberId } }
            field.getAsJsonArray("segments").map { it.asJsonObject }.forEach { segment ->
                val segmentId = segment.get("id")?.asLong ?: nextId("segments").also { newId ->
                    array("segments").add(JsonObject().apply {
                        addProperty("id", newId)
                        addProperty("network_id", member(memberId).get("network_id").asLong)
                        addProperty("title", segment.get("name").asString)
                    })
                }
                stored.add(JsonObject().apply {
                    addProperty("custom_field_id", fieldId)
                    addProperty("member_id", memberId)
                    addProperty("segment_id", segmentId)
                })
            }
        }
    }

    /** Records ([on]) or drops the signed-in member's hiding of post [postId], with the reason the body names. */
    private fun blacklistPost(call: Call, postId: Long, on: Boolean): JsonElement {
        val me = signedInUser(call)
        find("posts", postId) ?: throw Failure(404, "This post does not exist.")
        val entries = array("post_blacklists")
        entries.removeAll { e -> e.asJsonObject.let { it.get("member_id").asLong == me && it.get("post_id").asLong == postId } }
        if (on) entries.add(JsonObject().apply {
            addProperty("member_id", me)
            addProperty("post_id", postId)
            addProperty("type", call.body.get("type")?.asString ?: "mute")
        })
        return JsonObject()
    }
    // endregion

    // region core dialogs: member reports
    /** Stores the signed-in member's report of member [memberId]: its reason and the content it is about. */
    private fun reportMember(call: Call, memberId: Long): JsonElement {
        val me = signedInUser(call)
        if (memberId == me) throw Failure(422, "You cannot report yourself.")
        find("members", memberId) ?: throw Failure(404, "This member does not exist.")
        array("member_reports").add(JsonObject().apply {
            addProperty("reporter_id", me)
            addProperty("member_id", memberId)
            addProperty("reason", call.body.get("reason")?.takeUnless { it.isJsonNull }?.asString ?: "other")
            call.body.get("reported_id")?.takeUnless { it.isJsonNull }?.let { addProperty("reported_id", it.asLong) }
            call.body.get("content_type")?.takeUnless { it.isJsonNull }?.let { addProperty("content_type", it.asString) }
        })
        return JsonObject()
    }

    // region about screens
    /** The signed-in member asks to join private space [spaceId]: answers the pending request (one per member and space). */
    private fun requestSpaceInvite(call: Call, spaceId: Long): JsonElement {
        val me = signedInUser(call)
        find("spaces", spaceId) ?: throw Failure(404, "This space does not exist.")
        list("space_requests").firstOrNull { it.get("space_id").asLong == spaceId && it.get("user_id").asLong == me }?.let { return it }
        val request = JsonObject().apply {
            addProperty("id", nextId("space_requests"))
            addProperty("space_id", spaceId)
            addProperty("user_id", me)
            addProperty("status", "pending")
        }
        array("space_requests").add(request)
        return request
    }
    // endregion

    /** Records ([on]) or drops the signed-in member's block of member [memberId]. */
    private fun blacklistMember(call: Call, memberId: Long, on: Boolean): JsonElement {
        val me = signedInUser(call)
        if (memberId == me) throw Failure(422, "You cannot block yourself.")
        find("members", memberId) ?: throw Failure(404, "This member does not exist.")
        val entries = array("member_blacklists")
        entries.removeAll { e -> e.asJsonObject.let { it.get("member_id").asLong == me && it.get("blocked_id").asLong == memberId } }
        if (on) entries.add(JsonObject().apply {
            addProperty("member_id", me)
            addProperty("blocked_id", memberId)
        })
        return JsonObject()
    }
    // endregion

    // region feed: hashtags used in posts
    /**
     * The hashtags written in the posts of network [networkId] (of space "space_id" when given), the
     * most used first; "query" keeps those starting with it; "highlighted=true" keeps the ones used
     * more than once. Paged like every list.
     */
    private fun hashtags(call: Call, networkId: Long): JsonElement {
        signedInUser(call)
        val spaceId = call.query["space_id"]?.toLongOrNull()?.takeIf { it > 0 }
        val query = call.query["query"].orEmpty().trim().removePrefix("#")
        val counts = linkedMapOf<String, Int>()
        list("posts").filter { it.get("network_id")?.asLong == networkId || (spaceId != null && it.get("space_id")?.asLong == spaceId) }
            .filter { spaceId == null || it.get("space_id")?.asLong == spaceId }
            .forEach { post ->
                val text = listOf("title", "body").joinToString(" ") { post.get(it)?.takeIf { v -> !v.isJsonNull }?.asString.orEmpty() }
                Regex("""#(\w+)""").findAll(text).forEach { m -> counts.merge(m.groupValues[1].lowercase(), 1, Int::plus) }
            }
        val tags = counts.entries
            .filter { it.key.startsWith(query, ignoreCase = true) }
            .filter { call.query["highlighted"] != "true" || it.value > 1 }
            .sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key })
            .map { JsonObject().apply { addProperty("name", it.key); addProperty("count", it.value) } }
        return page(tags, call)
    }
    // endregion

    private fun isFeedCall(call: Call): Boolean {
        val s = call.segments
        return s.firstOrNull() in setOf("posts", "comments", "events", "prompts", "notifications") ||
            (s.size == 3 && s[2] == "posts" && s[0] in setOf("spaces", "networks", "members")) ||
            (s.size == 3 && s[0] == "segments" && s[2] == "members")
    }

    private fun feedRoute(call: Call): JsonElement {
        val s = call.segments
        val m = call.method
        return when {
            s.size == 3 && s[0] == "spaces" && m == "GET" -> spacePosts(call, id(s[1]))
            s.size == 3 && s[0] == "spaces" && m == "POST" -> createPost(call, id(s[1]))
            s.size == 3 && s[0] == "networks" && m == "GET" -> networkPosts(call, id(s[1]))
            s.size == 3 && s[0] == "members" && m == "GET" -> memberPosts(call, id(s[1]))
            s.size == 3 && s[0] == "segments" -> segmentMembers(call, id(s[1]))
            s.size == 2 && s[0] == "posts" && m == "GET" -> postJson(post(id(s[1])), signedInUser(call))
            s.size == 2 && s[0] == "posts" && m == "PATCH" -> updatePost(call, id(s[1]))
            s.size == 2 && s[0] == "posts" && m == "DELETE" -> deletePost(call, id(s[1]))
            s.size == 3 && s[0] == "posts" && s[2] == "votes" && m == "POST" -> vote(call, id(s[1]))
            s.size == 3 && s[0] == "posts" && s[2] == "comments" && m == "GET" -> comments(call, id(s[1]))
            s.size == 3 && s[0] == "posts" && s[2] == "comments" && m == "POST" -> createComment(call, id(s[1]))
            s.size == 3 && s[0] == "posts" && s[2] == "cheers" && m == "GET" -> cheersOf(call, id(s[1]))
            s.size == 3 && s[2] == "cheers" && m == "POST" -> cheer(call, s[0], id(s[1]), true)
            s.size == 3 && s[2] == "cheers" && m == "DELETE" -> cheer(call, s[0], id(s[1]), false)
            s.size == 3 && s[0] == "posts" && s[2] == "draft_comment" -> draftComment(call, id(s[1]))
            s.size == 2 && s[0] == "comments" && m == "PATCH" -> updateComment(call, id(s[1]))
            s.size == 2 && s[0] == "comments" && m == "DELETE" -> deleteComment(call, id(s[1]))
            s.size == 3 && s[0] == "events" && s[2] == "rsvp" && m == "POST" -> rsvp(call, id(s[1]))
            s.size == 3 && s[0] == "events" && s[2] == "rsvps" && m == "GET" -> rsvpMembers(call, id(s[1]))
            s.size == 3 && s[0] == "events" && s[2] == "export" && m == "GET" -> exportEvent(call, id(s[1]))
            s.size == 3 && s[0] == "events" && s[2] == "pass" && m == "GET" -> eventPass(call, id(s[1])) // event pass
            s.size == 3 && s[0] == "prompts" && s[2] == "dismissals" && m == "POST" -> dismissPrompt(call, s[1])
            s.size == 3 && s[0] == "notifications" && s[2] == "members" && m == "GET" -> notificationMembers(call, id(s[1]))
            s == listOf("notifications") && m == "GET" -> notificationsOf(call) // notifications
            s.size == 3 && s[0] == "notifications" && s[2] == "read" && m == "POST" -> readNotification(call, id(s[1])) //
            s.size == 3 && s[0] == "events" && s[2] == "messages" && m == "POST" -> messageEventAttendees(call, id(s[1])) //
            else -> throw Failure(404, "No such call: $m /${s.joinToString("/")}")
        }
    }

    private fun post(postId: Long): JsonObject = find("posts", postId) ?: throw Failure(404, "This post does not exist.")

    private fun comment(commentId: Long): JsonObject = find("comments", commentId) ?: throw Failure(404, "This comment does not exist.")

    /** Hosts and moderators of a space may delete its posts, and edit or delete the comments on them (the app's menus offer it). */
    private fun moderates(me: Long, spaceId: Long?): Boolean = list("space_memberships").any {
        it.get("space_id")?.asLong == spaceId && it.get("member_id")?.asLong == me && it.get("role")?.asString in setOf("host", "moderator")
    }

    private fun moderates(me: Long, comment: JsonObject): Boolean = moderates(me, post(comment.get("post_id").asLong).get("space_id")?.asLong)

    private fun nextId(name: String): Long = (list(name).maxOfOrNull { it.get("id")?.asLong ?: 0L } ?: 0L) + 1

    private fun feedNow(): String = java.time.Instant.now().toString()

    private fun authorJson(memberId: Long): JsonObject {
        val member = find("members", memberId) ?: JsonObject().apply { addProperty("id", memberId) }
        return JsonObject().apply {
            listOf("id", "first_name", "last_name", "avatar_url", "location").forEach { key -> member.get(key)?.let { add(key, it.deepCopy()) } }
        }
    }

    private fun cheersFor(kind: String, targetId: Long): List<JsonObject> =
        list("cheers").filter { it.get("target_type")?.asString == kind && it.get("target_id")?.asLong == targetId }

    /** A post with its author and the counts computed from the stored comments, cheers, votes and RSVPs. */
    private fun postJson(post: JsonObject, viewerId: Long): JsonObject {
        val postId = post.get("id").asLong
        val cheers = cheersFor("posts", postId)
        return post.deepCopy().apply {
            remove("author_id")
            add("author", authorJson(post.get("author_id")?.asLong ?: 0L))
            addProperty("comments_count", list("comments").count { it.get("post_id")?.asLong == postId })
            addProperty("root_comments_count", list("comments").count { it.get("post_id")?.asLong == postId && (it.get("reply_to_id")?.asLong ?: 0L) == 0L })
            addProperty("cheers_count", cheers.size)
            addProperty("is_cheered", cheers.any { it.get("member_id")?.asLong == viewerId })
            val votes = list("votes").filter { it.get("post_id")?.asLong == postId }
            getAsJsonArray("choices")?.forEach { choice ->
                val c = choice.asJsonObject
                val choiceId = c.get("id")?.asLong ?: 0L
                c.addProperty("votes_count", votes.count { it.get("choice_id")?.asLong == choiceId })
                c.addProperty("is_selected", votes.any { it.get("choice_id")?.asLong == choiceId && it.get("member_id")?.asLong == viewerId })
            }
            list("events").firstOrNull { it.get("post_id")?.asLong == postId }?.let { add("event", eventJson(it, viewerId)) }
            // media: the post's attached assets
            withAssets()
        }
    }

    private fun newestFirst(posts: List<JsonObject>): List<JsonObject> =
        posts.sortedWith(compareByDescending<JsonObject> { it.get("created_at")?.asString ?: "" }.thenByDescending { it.get("id").asLong })

    private fun spacePosts(call: Call, spaceId: Long): JsonElement {
        val me = signedInUser(call)
        if (find("spaces", spaceId) == null && find("networks", spaceId) == null) throw Failure(404, "This space does not exist.")
        var posts = list("posts").filter { it.get("space_id")?.asLong == spaceId || (find("networks", spaceId) != null && it.get("network_id")?.asLong == spaceId) }
        if (call.query["pinned"] == "true") posts = posts.filter { it.get("is_pinned")?.asBoolean == true }
        posts = if (call.query["sort"] == "oldest") newestFirst(posts).reversed() else newestFirst(posts)
        return page(posts.map { postJson(it, me) }, call)
    }

    private fun networkPosts(call: Call, networkId: Long): JsonElement {
        val me = signedInUser(call)
        val query = call.query["query"].orEmpty().trim()
        val posts = list("posts").filter { it.get("network_id")?.asLong == networkId }.filter {
            query.isEmpty() || listOf("title", "body").any { key -> it.get(key)?.asString.orEmpty().contains(query, ignoreCase = true) }
        }
        return page(newestFirst(posts).map { postJson(it, me) }, call)
    }

    private fun memberPosts(call: Call, memberId: Long): JsonElement {
        val me = signedInUser(call)
        return page(newestFirst(list("posts").filter { it.get("author_id")?.asLong == memberId }).map { postJson(it, me) }, call)
    }

    private fun createPost(call: Call, spaceId: Long): JsonElement {
        val me = signedInUser(call)
        val space = find("spaces", spaceId) ?: find("networks", spaceId) ?: throw Failure(404, "This space does not exist.")
        val title = call.body.get("title")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty().trim()
        val body = call.body.get("body")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty().trim()
        val type = call.body.get("type")?.takeIf { it.isJsonPrimitive }?.asString ?: "quick_post"
        if (title.isEmpty() && body.isEmpty() && (call.body.getAsJsonArray("asset_ids")?.size() ?: 0) == 0) throw Failure(422, "A post needs a title, some text or a picture.")
        val postId = nextId("posts")
        val post = JsonObject().apply {
            addProperty("id", postId)
            addProperty("type", type)
            addProperty("title", title)
            addProperty("body", body)
            addProperty("space_id", spaceId)
            addProperty("network_id", space.get("network_id")?.asLong ?: spaceId)
            addProperty("author_id", me)
            addProperty("created_at", feedNow())
            addProperty("updated_at", feedNow())
            call.body.getAsJsonArray("asset_ids")?.takeIf { it.size() > 0 }?.let { add("asset_ids", it.deepCopy()) }
            val choices = call.body.getAsJsonArray("choices")
            if (choices != null) {
                if (type == "poll" && choices.size() < 2) throw Failure(422, "A poll needs at least two answers.")
                add("choices", JsonArray().apply {
                    choices.forEachIndexed { i, c -> add(JsonObject().apply { addProperty("id", postId * 100 + i + 1); addProperty("text", c.asString) }) }
                })
            }
        }
        array("posts").add(post)
        return postJson(post, me)
    }

    private fun updatePost(call: Call, postId: Long): JsonElement {
        val me = signedInUser(call)
        val post = post(postId)
        if (post.get("author_id")?.asLong != me) throw Failure(403, "Only the author can edit this post.")
        listOf("title", "body").forEach { key -> call.body.get(key)?.let { post.add(key, it.deepCopy()) } }
        post.addProperty("updated_at", feedNow())
        return postJson(post, me)
    }

    private fun deletePost(call: Call, postId: Long): JsonElement {
        val me = signedInUser(call)
        val post = post(postId)
        if (post.get("author_id")?.asLong != me && !moderates(me, post.get("space_id")?.asLong)) throw Failure(403, "Only the author can delete this post.")
        array("posts").removeAll { it.asJsonObject.get("id")?.asLong == postId }
        array("comments").removeAll { it.asJsonObject.get("post_id")?.asLong == postId }
        return JsonObject()
    }

    private fun vote(call: Call, postId: Long): JsonElement {
        val me = signedInUser(call)
        val post = post(postId)
        val choiceId = call.body.get("choice_id")?.asLong ?: throw Failure(422, "Pick an answer.")
        if (post.getAsJsonArray("choices")?.none { it.asJsonObject.get("id")?.asLong == choiceId } != false) throw Failure(422, "This answer is not part of the poll.")
        array("votes").removeAll { v -> v.asJsonObject.let { it.get("post_id").asLong == postId && it.get("member_id").asLong == me } }
        array("votes").add(JsonObject().apply { addProperty("post_id", postId); addProperty("member_id", me); addProperty("choice_id", choiceId) })
        return postJson(post, me)
    }

    /** In the copy of a post, comment or message sent out: its asset_ids become the stored assets they name. */
    private fun JsonObject.withAssets() {
        remove("asset_ids")?.asJsonArray?.let { ids -> add("assets", JsonArray().apply { ids.forEach { id -> find("assets", id.asLong)?.let { add(it.deepCopy()) } } }) }
    }

    private fun commentJson(comment: JsonObject, viewerId: Long): JsonObject {
        val commentId = comment.get("id").asLong
        val cheers = cheersFor("comments", commentId)
        return comment.deepCopy().apply {
            remove("author_id")
            add("author", authorJson(comment.get("author_id")?.asLong ?: 0L))
            addProperty("cheers_count", cheers.size)
            addProperty("is_cheered", cheers.any { it.get("member_id")?.asLong == viewerId })
            addProperty("children_count", list("comments").count { it.get("reply_to_id")?.asLong == commentId })
            // media: the comment's attached assets
            withAssets()
        }
    }

    /** Root comments (or the replies to "parent_id"), oldest first; "around" centres the page on a comment, "before"/"after" page from one. */
    private fun comments(call: Call, postId: Long): JsonElement {
        val me = signedInUser(call)
        post(postId)
        val parentId = call.query["parent_id"]?.toLongOrNull() ?: 0L
        val all = list("comments").filter { it.get("post_id")?.asLong == postId && (it.get("reply_to_id")?.asLong ?: 0L) == parentId }
            .sortedBy { it.get("id").asLong }
        val perPage = call.query["per_page"]?.toIntOrNull() ?: 10
        val before = call.query["before"]?.toLongOrNull()
        val after = call.query["after"]?.toLongOrNull()
        val around = call.query["around"]?.toLongOrNull()
        val (from, to) = when {
            before != null -> all.indexOfFirst { it.get("id").asLong >= before }.let { if (it < 0) all.size else it }.let { (it - perPage).coerceAtLeast(0) to it }
            after != null -> all.indexOfFirst { it.get("id").asLong > after }.let { if (it < 0) all.size else it }.let { it to (it + perPage).coerceAtMost(all.size) }
            around != null && all.any { it.get("id").asLong == around } -> all.indexOfFirst { it.get("id").asLong == around }.let { (it - perPage / 2).coerceAtLeast(0) }.let { it to (it + perPage).coerceAtMost(all.size) }
            else -> 0 to perPage.coerceAtMost(all.size)
        }
        return JsonObject().apply {
            add("items", JsonArray().apply { all.subList(from, to).forEach { add(commentJson(it, me)) } })
            addProperty("total_count", all.size)
            addProperty("total_count_before", from)
            addProperty("total_count_after", all.size - to)
            addProperty("has_more", to < all.size)
        }
    }

    private fun createComment(call: Call, postId: Long): JsonElement {
        val me = signedInUser(call)
        post(postId)
        val body = call.body.get("body")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty().trim()
        val assets = call.body.getAsJsonArray("asset_ids")
        if (body.isEmpty() && (assets == null || assets.size() == 0)) throw Failure(422, "A comment cannot be empty.")
        val replyTo = call.body.get("reply_to_id")?.takeIf { !it.isJsonNull }?.asLong ?: 0L
        if (replyTo > 0 && comment(replyTo).get("post_id").asLong != postId) throw Failure(422, "This reply belongs to another post.")
        val comment = JsonObject().apply {
            addProperty("id", nextId("comments"))
            addProperty("post_id", postId)
            addProperty("reply_to_id", replyTo)
            addProperty("body", body)
            addProperty("author_id", me)
            addProperty("created_at", feedNow())
            addProperty("updated_at", feedNow())
            assets?.let { add("asset_ids", it.deepCopy()) }
        }
        array("comments").add(comment)
        notifyAuthor(postId, "comment", me)
        array("comment_drafts").removeAll { d -> d.asJsonObject.let { it.get("post_id").asLong == postId && it.get("member_id").asLong == me } }
        return commentJson(comment, me)
    }

    private fun updateComment(call: Call, commentId: Long): JsonElement {
        val me = signedInUser(call)
        val comment = comment(commentId)
        if (comment.get("author_id")?.asLong != me && !moderates(me, comment)) throw Failure(403, "Only the author can edit this comment.")
        val body = call.body.get("body")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty().trim()
        if (body.isEmpty()) throw Failure(422, "A comment cannot be empty.")
        comment.addProperty("body", body)
        comment.addProperty("updated_at", feedNow())
        return commentJson(comment, me)
    }

    private fun deleteComment(call: Call, commentId: Long): JsonElement {
        val me = signedInUser(call)
        val comment = comment(commentId)
        if (comment.get("author_id")?.asLong != me && !moderates(me, comment)) throw Failure(403, "Only the author can delete this comment.")
        array("comments").removeAll { c -> c.asJsonObject.let { it.get("id").asLong == commentId || it.get("reply_to_id")?.asLong == commentId } }
        return JsonObject()
    }

    private fun cheer(call: Call, kind: String, targetId: Long, on: Boolean): JsonElement {
        val me = signedInUser(call)
        if (kind == "posts") post(targetId) else comment(targetId)
        array("cheers").removeAll { c -> c.asJsonObject.let { it.get("target_type").asString == kind && it.get("target_id").asLong == targetId && it.get("member_id").asLong == me } }
        if (!on) return JsonObject()
        val cheer = JsonObject().apply {
            addProperty("id", nextId("cheers"))
            addProperty("target_type", kind)
            addProperty("target_id", targetId)
            addProperty("member_id", me)
            addProperty("created_at", feedNow())
        }
        array("cheers").add(cheer)
        if (kind == "posts") notifyAuthor(targetId, "cheer", me)
        return cheerJson(cheer, me)
    }

    /** Tells the author of post [postId] that member [actor] did [kind] on it (not when it is the author). */
    private fun notifyAuthor(postId: Long, kind: String, actor: Long) {
        val author = post(postId).get("author_id")?.asLong ?: return
        if (author == actor) return
        array("notifications").add(JsonObject().apply {
            addProperty("id", nextId("notifications")); addProperty("member_id", author); addProperty("kind", kind)
            addProperty("post_id", postId); add("member_ids", JsonArray().apply { add(actor) }); addProperty("is_read", false); addProperty("created_at", feedNow())
        })
    }

    private fun cheerJson(cheer: JsonObject, viewerId: Long): JsonObject = JsonObject().apply {
        add("id", cheer.get("id"))
        add("created_at", cheer.get("created_at"))
        add("user", authorJson(cheer.get("member_id").asLong))
        addProperty("is_current_user_cheer", cheer.get("member_id").asLong == viewerId)
    }

    private fun cheersOf(call: Call, postId: Long): JsonElement {
        val me = signedInUser(call)
        post(postId)
        val paged = page(cheersFor("posts", postId).map { cheerJson(it, me) }, call)
        return paged.apply { add("cheers", get("items")) }
    }

    private fun draftComment(call: Call, postId: Long): JsonElement {
        val me = signedInUser(call)
        post(postId)
        val drafts = array("comment_drafts")
        if (call.method == "GET") {
            return JsonPrimitive(list("comment_drafts").firstOrNull { it.get("post_id").asLong == postId && it.get("member_id").asLong == me }?.get("body")?.asString ?: "")
        }
        drafts.removeAll { d -> d.asJsonObject.let { it.get("post_id").asLong == postId && it.get("member_id").asLong == me } }
        val body = call.body.get("body")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        if (body.isNotBlank()) drafts.add(JsonObject().apply { addProperty("post_id", postId); addProperty("member_id", me); addProperty("body", body) })
        return JsonObject()
    }

    private fun eventJson(event: JsonObject, viewerId: Long): JsonObject {
        val eventId = event.get("id").asLong
        val rsvps = list("rsvps").filter { it.get("event_id")?.asLong == eventId }
        return event.deepCopy().apply {
            addProperty("rsvp_status", rsvps.firstOrNull { it.get("member_id").asLong == viewerId }?.get("status")?.asString ?: "")
            addProperty("attendees_count", rsvps.count { it.get("status").asString == "going" })
        }
    }

    private fun rsvp(call: Call, eventId: Long): JsonElement {
        val me = signedInUser(call)
        val event = find("events", eventId) ?: throw Failure(404, "This event does not exist.")
        val status = call.body.get("status")?.asString.orEmpty()
        if (status !in setOf("going", "maybe", "not_going", "")) throw Failure(422, "Unknown answer: $status")
        array("rsvps").removeAll { r -> r.asJsonObject.let { it.get("event_id").asLong == eventId && it.get("member_id").asLong == me } }
        if (status.isNotEmpty()) array("rsvps").add(JsonObject().apply { addProperty("event_id", eventId); addProperty("member_id", me); addProperty("status", status) })
        return eventJson(event, me)
    }

    private fun rsvpMembers(call: Call, eventId: Long): JsonElement {
        val me = signedInUser(call)
        find("events", eventId) ?: throw Failure(404, "This event does not exist.")
        val status = call.query["status"] ?: "going"
        val ids = list("rsvps").filter { it.get("event_id").asLong == eventId && it.get("status").asString == status }.map { it.get("member_id").asLong }
        return page(ids.mapNotNull { find("members", it) }.map { memberJson(it, me) }, call)
    }

    // region welcome checklist
    /** The network's checklist items, each marked done when the member completed it; shown while any is open. */
    private fun welcomeChecklist(call: Call, networkId: Long): JsonElement {
        val me = signedInUser(call)
        val done = list("welcome_checklist_completions").filter { it.get("member_id")?.asLong == me }.map { it.get("item_id").asLong }.toSet()
        val items = JsonArray()
        list("welcome_checklist_items").filter { it.get("network_id")?.asLong == networkId }.forEach { item ->
            items.add(item.deepCopy().apply {
                addProperty("is_completed", item.get("id").asLong in done)
                item.get("post_id")?.asLong?.let { find("posts", it) }?.let { remove("post_id"); add("post", postJson(it, me)) }
            })
        }
        return JsonObject().apply {
            add("items", items)
            addProperty("is_visible", items.any { !it.asJsonObject.get("is_completed").asBoolean })
        }
    }

    /** Marks the member's checklist item done (`completed` true) or not; answers the network's totals for the member. */
    private fun updateWelcomeChecklistItem(call: Call, networkId: Long, itemId: Long): JsonElement {
        val me = signedInUser(call)
        val item = find("welcome_checklist_items", itemId)?.takeIf { it.get("network_id")?.asLong == networkId }
            ?: throw Failure(404, "This checklist item does not exist.")
        val completed = call.body.get("completed")?.asBoolean ?: true
        val completions = array("welcome_checklist_completions")
        completions.removeAll { it.asJsonObject.get("member_id")?.asLong == me && it.asJsonObject.get("item_id")?.asLong == itemId }
        if (completed) completions.add(JsonObject().apply {
            addProperty("member_id", me)
            addProperty("item_id", item.get("id").asLong)
            addProperty("completed_at", feedNow())
        })
        val ids = list("welcome_checklist_items").filter { it.get("network_id")?.asLong == networkId }.map { it.get("id").asLong }.toSet()
        return JsonObject().apply {
            addProperty("total_count", ids.size)
            addProperty("total_completed_count", list("welcome_checklist_completions").count { it.get("member_id")?.asLong == me && it.get("item_id")?.asLong in ids })
        }
    }
    // endregion

    // region event pass
    /** The page where the member gets into an event held elsewhere; only for members who answered "going". */
    private fun eventPass(call: Call, eventId: Long): JsonElement {
        val me = signedInUser(call)
        val event = find("events", eventId) ?: throw Failure(404, "This event does not exist.")
        val going = list("rsvps").any { it.get("event_id").asLong == eventId && it.get("member_id").asLong == me && it.get("status").asString == "going" }
        if (!going) throw Failure(403, "RSVP to this event to get its pass.")
        return JsonObject().apply { addProperty("external_event_link", event.get("external_link")?.asString.orEmpty()) }
    }
    // endregion

    private fun exportEvent(call: Call, eventId: Long): JsonElement {
        authorized(call)
        val event = find("events", eventId) ?: throw Failure(404, "This event does not exist.")
        fun stamp(key: String) = event.get(key)?.asString.orEmpty().replace("-", "").replace(":", "").substringBefore(".").let { if (it.endsWith("Z")) it else it + "Z" }
        return JsonPrimitive(listOf(
            "BEGIN:VCALENDAR", "VERSION:2.0", "BEGIN:VEVENT", "UID:event-$eventId@syrino",
            "SUMMARY:" + event.get("title")?.asString.orEmpty(), "DTSTART:" + stamp("starts_at"), "DTEND:" + stamp("ends_at"),
            "LOCATION:" + event.get("location")?.asString.orEmpty(), "END:VEVENT", "END:VCALENDAR"
        ).joinToString("\r\n"))
    }

    /**
     * The network's profile prompts the member has not dismissed, in the seed's order, less those
     * their stored record answers (an avatar, a mini bio, a location, a segment, an introduction).
     */
    private fun profilePrompts(call: Call, networkId: Long): JsonElement {
        val me = signedInUser(call)
        val dismissed = list("prompt_dismissals").filter { it.get("member_id")?.asLong == me }.map { it.get("prompt").asString }.toSet()
        val member = find("members", me)
        fun answered(key: String) = member?.get(key)?.let { if (it.isJsonObject) it.asJsonObject.get("text") ?: it.asJsonObject.get("id") else it }
            ?.takeIf { it.isJsonPrimitive }?.asString.orEmpty().isNotBlank()
        val fields = mapOf("avatar" to "avatar_url", "bio" to "mini_bio", "location" to "location", "segment" to "segment", "introduction" to "introduction")
        return page(list("profile_prompts").filter { it.get("network_id")?.asLong == networkId && it.get("id").asString !in dismissed && fields[it.get("type")?.asString]?.let(::answered) != true }
            .map { it.deepCopy().apply { remove("network_id") } }, call)
    }

    private fun dismissPrompt(call: Call, prompt: String): JsonElement {
        val me = signedInUser(call)
        array("prompt_dismissals").add(JsonObject().apply {
            addProperty("member_id", me)
            addProperty("prompt", prompt)
            addProperty("forever", call.body.get("forever")?.asBoolean ?: false)
        })
        return JsonObject()
    }

    private fun segmentMembers(call: Call, segmentId: Long): JsonElement {
        val me = signedInUser(call)
        val members = list("members").filter {
            it.get("id").asLong != me && ((it.get("segment_id")?.asLong ?: it.getAsJsonObject("segment")?.get("id")?.asLong) == segmentId)
        }
        return page(members.map { memberJson(it, me) }, call)
    }

    private fun notificationMembers(call: Call, notificationId: Long): JsonElement {
        val me = signedInUser(call)
        val notification = find("notifications", notificationId) ?: throw Failure(404, "This notification does not exist.")
        notification.addProperty("is_read", true)
        val ids = notification.getAsJsonArray("member_ids")?.map { it.asLong }.orEmpty()
        return page(ids.mapNotNull { find("members", it) }.map { memberJson(it, me) }, call)
    }

    // endregion

    // region notifications: the signed-in member's notifications, newest first; reading one
    // State used: "notifications" [{id, member_id, kind, post_id, member_ids, is_read, created_at}].

    private fun notificationsOf(call: Call): JsonElement {
        val me = signedInUser(call)
        val mine = list("notifications").filter { it.get("member_id")?.asLong == me }
            .sortedByDescending { it.get("id")?.asLong ?: 0L }
        return page(mine.map { notificationJson(it) }, call)
    }

    private fun readNotification(call: Call, notificationId: Long): JsonElement {
        val me = signedInUser(call)
        val notification = find("notifications", notificationId)?.takeIf { it.get("member_id")?.asLong == me }
            ?: throw Failure(404, "This notification does not exist.")
        notification.addProperty("is_read", true)
        return notificationJson(notification)
    }

    /** The posts the signed-in member saved, newest save first. */
    private fun savedPosts(call: Call): JsonElement {
        val me = signedInUser(call)
        val ids = list("saved_posts").filter { it.get("member_id")?.asLong == me }.mapNotNull { it.get("post_id")?.asLong }.reversed()
        return page(ids.mapNotNull { find("posts", it) }.map { postJson(it, me) }, call)
    }

    /** Stores a message from the event's author to the members who answered "status" ("" for all). */
    private fun messageEventAttendees(call: Call, eventId: Long): JsonElement {
        val me = signedInUser(call)
        val text = call.body.get("text")?.asString?.trim().orEmpty()
        if (text.isEmpty()) throw Failure(422, "Write a message first.")
        val status = call.body.get("status")?.asString.orEmpty()
        val recipients = list("rsvps").filter { it.get("event_id")?.asLong == eventId && (status.isEmpty() || it.get("status")?.asString == status) }
            .mapNotNull { it.get("member_id")?.asLong }.filter { it != me }
        val message = JsonObject().apply {
            addProperty("id", nextId("event_messages"))
            addProperty("event_id", eventId)
            addProperty("sender_id", me)
            addProperty("text", text)
            add("recipient_ids", JsonArray().apply { recipients.forEach { add(it) } })
            addProperty("created_at", java.time.Instant.now().toString())
        }
        array("event_messages").add(message)
        return message
    }

    /** The notification as the app reads it: its text names who acted, its link opens the post. */
    private fun notificationJson(n: JsonObject): JsonObject {
        val actors = n.getAsJsonArray("member_ids")?.mapNotNull { find("members", it.asLong) }.orEmpty()
        val first = actors.firstOrNull()
        val who = first?.let { listOfNotNull(it.get("first_name")?.asString, it.get("last_name")?.asString).joinToString(" ").ifBlank { it.get("name")?.asString.orEmpty() } }.orEmpty().ifBlank { "Someone" }
        val others = if (actors.size > 1) " and ${actors.size - 1} others" else ""
        val postId = n.get("post_id")?.asLong
        val networkId = postId?.let { find("posts", it) }?.get("space_id")?.asLong?.let { find("spaces", it) }?.get("network_id")?.asLong
            ?: list("networks").firstOrNull()?.get("id")?.asLong ?: 0L
        val text = n.get("text")?.asString ?: when (n.get("kind")?.asString) {
            "cheer" -> "$who$others cheered your post"
            "comment" -> "$who$others commented on your post"
            "follow" -> "$who$others followed you"
            else -> "$who$others mentioned you"
        }
        return JsonObject().apply {
            addProperty("id", n.get("id")?.asLong ?: 0L)
            addProperty("text", text)
            addProperty("link", n.get("link")?.asString ?: if (postId != null) "https://syrino.com/spaces/$networkId/posts/$postId" else "")
            addProperty("image_url", first?.get("avatar_url")?.asString.orEmpty())
            addProperty("is_read", n.get("is_read")?.asBoolean ?: false)
            addProperty("created_at", n.get("created_at")?.asString ?: "")
        }
    }

    // endregion

    // region people: member lists, follows, space membership, invitations
    // State used: "members", "follows", "space_memberships" [{space_id, member_id, role, joined_at}],
    // "purchases" [{member_id, bundle_id, status}], "invitations" [{space_id, inviter_id, email}].

    private fun isPeopleCall(call: Call): Boolean {
        val s = call.segments
        return (s.size == 3 && s[0] == "members" && s[2] in setOf("followed", "followers", "nearby")) ||
            (s.size == 3 && s[0] in setOf("spaces", "bundles") && s[2] == "members") ||
            (s.size == 3 && s[0] == "spaces" && s[2] in setOf("membership", "invitations"))
    }

    private fun peopleRoute(call: Call): JsonElement {
        val s = call.segments
        val m = call.method
        return when {
            s[0] == "members" && s[2] == "followed" && m == "GET" -> followRelation(call, id(s[1]), followed = true)
            s[0] == "members" && s[2] == "followers" && m == "GET" -> followRelation(call, id(s[1]), followed = false)
            s[0] == "members" && s[2] == "nearby" && m == "GET" -> nearbyMembers(call, id(s[1]))
            s[0] == "spaces" && s[2] == "members" && m == "GET" -> spaceMembers(call, id(s[1]))
            s[0] == "bundles" && s[2] == "members" && m == "GET" -> bundleMembers(call, id(s[1]))
            s[0] == "spaces" && s[2] == "membership" && m == "POST" -> joinSpace(call, id(s[1]))
            s[0] == "spaces" && s[2] == "membership" && m == "DELETE" -> leaveSpace(call, id(s[1]))
            s[0] == "spaces" && s[2] == "invitations" && m == "POST" -> invite(call, id(s[1]))
            s[0] == "spaces" && s[2] == "invitations" && m == "GET" -> invitations(call, id(s[1]))
            else -> throw Failure(404, "No such call: $m /${s.joinToString("/")}")
        }
    }

    /** The members [memberId] follows ([followed]) or the members following [memberId], in the order the follows were made. */
    private fun followRelation(call: Call, memberId: Long, followed: Boolean): JsonElement {
        val me = signedInUser(call)
        member(memberId)
        val ids = list("follows").mapNotNull {
            if (followed && it.get("follower_id").asLong == memberId) it.get("followed_id").asLong
            else if (!followed && it.get("followed_id").asLong == memberId) it.get("follower_id").asLong
            else null
        }
        return page(ids.mapNotNull { find("members", it) }.map { memberJson(it, me) }, call)
    }

    /** The other members of [memberId]'s network who live where [memberId] lives. */
    private fun nearbyMembers(call: Call, memberId: Long): JsonElement {
        val me = signedInUser(call)
        val member = member(memberId)
        val location = member.get("location")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        if (location.isBlank()) return page(emptyList(), call)
        return page(list("members").filter {
            it.get("id").asLong != memberId && it.get("network_id")?.asLong == member.get("network_id")?.asLong &&
                location.equals(it.get("location")?.takeIf { l -> l.isJsonPrimitive }?.asString, ignoreCase = true)
        }.map { memberJson(it, me) }, call)
    }

    /**
     * The members of a space: all members of a network, the members in a segment (theirs, or a
     * custom field answer), or the stored memberships of a space, with their role.
     */
    private fun membersOfSpace(spaceId: Long): List<Pair<JsonObject, JsonObject?>> {
        if (find("networks", spaceId) != null) {
            val memberships = list("space_memberships").filter { it.get("space_id")?.asLong == spaceId }
            return list("members").filter { it.get("network_id")?.asLong == spaceId && it.get("deactivated")?.asBoolean != true }
                .map { m -> m to memberships.firstOrNull { it.get("member_id")?.asLong == m.get("id").asLong } }
        }
        if (find("spaces", spaceId) == null && find("segments", spaceId) != null) {
            val answered = list("custom_field_answers").filter { it.get("segment_id")?.asLong == spaceId }.map { it.get("member_id").asLong }
            return list("members").filter { (it.get("segment_id")?.asLong ?: it.getAsJsonObject("segment")?.get("id")?.asLong) == spaceId || it.get("id").asLong in answered }.map { it to null }
        }
        if (find("spaces", spaceId) == null) throw Failure(404, "This space does not exist.")
        return list("space_memberships").filter { it.get("space_id")?.asLong == spaceId }
            .mapNotNull { ms -> find("members", ms.get("member_id").asLong)?.let { it to ms } }
    }

    /** "hosts" keeps hosts, "hosts_moderators" hosts and moderators; "search" keeps names containing it. */
    private fun filterMembers(call: Call, members: List<Pair<JsonObject, JsonObject?>>): List<Pair<JsonObject, JsonObject?>> {
        val filter = call.query["filter"].orEmpty()
        val search = call.query["search"].orEmpty().trim()
        return members.filter { (m, ms) ->
            val role = ms?.get("role")?.asString.orEmpty()
            (filter != "hosts_moderators" || role == "host" || role == "moderator") && (filter != "hosts" || role == "host") &&
                (search.isEmpty() || "${m.get("first_name")?.asString} ${m.get("last_name")?.asString}".contains(search, ignoreCase = true))
        }
    }

    /** A space's members: "order" top (most followers), newest (latest joined), nearby (the viewer's location), else by name. */
    private fun spaceMembers(call: Call, spaceId: Long): JsonElement {
        val me = signedInUser(call)
        val tagId = call.query["tag_id"]?.toLongOrNull()
        var members = filterMembers(call, membersOfSpace(spaceId))
        if (tagId != null && tagId > 0) {
            val inTag = membersOfSpace(tagId).map { it.first.get("id").asLong }.toSet()
            members = members.filter { it.first.get("id").asLong in inTag }
        }
        val follows = list("follows")
        val ordered = when (call.query["order"]) {
            "top" -> members.sortedByDescending { (m, _) -> follows.count { it.get("followed_id").asLong == m.get("id").asLong } }
            "newest" -> members.sortedWith(compareByDescending<Pair<JsonObject, JsonObject?>> { it.second?.get("joined_at")?.asString.orEmpty() }
                .thenByDescending { it.first.get("id").asLong })
            "nearby" -> {
                val location = find("members", me)?.get("location")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
                members.filter { (m, _) -> m.get("id").asLong != me && location.isNotBlank() &&
                    location.equals(m.get("location")?.takeIf { it.isJsonPrimitive }?.asString, ignoreCase = true) }
            }
            else -> members.sortedBy { "${it.first.get("first_name")?.asString} ${it.first.get("last_name")?.asString}".lowercase() }
        }
        return page(ordered.map { (m, ms) -> memberJson(m, me).apply { ms?.get("role")?.let { add("role", it) } } }, call)
    }

    /** The members holding an active or paid purchase of bundle [bundleId]. */
    private fun bundleMembers(call: Call, bundleId: Long): JsonElement {
        val me = signedInUser(call)
        find("bundles", bundleId) ?: throw Failure(404, "This bundle does not exist.")
        val ids = list("purchases").filter { it.get("bundle_id")?.asLong == bundleId && it.get("status")?.asString in setOf("active", "paid") }
            .map { it.get("member_id").asLong }.distinct()
        return page(ids.mapNotNull { find("members", it) }.map { memberJson(it, me) }, call)
    }

    private fun joinSpace(call: Call, spaceId: Long): JsonElement {
        val me = signedInUser(call)
        find("spaces", spaceId) ?: throw Failure(404, "This space does not exist.")
        if (list("space_memberships").none { it.get("space_id")?.asLong == spaceId && it.get("member_id")?.asLong == me }) {
            array("space_memberships").add(JsonObject().apply {
                addProperty("space_id", spaceId)
                addProperty("member_id", me)
                addProperty("role", "member")
                addProperty("joined_at", java.time.Instant.now().toString())
            })
        }
        return memberJson(member(me), me)
    }

    private fun leaveSpace(call: Call, spaceId: Long): JsonElement {
        val me = signedInUser(call)
        array("space_memberships").removeAll { m -> m.asJsonObject.let { it.get("space_id")?.asLong == spaceId && it.get("member_id")?.asLong == me } }
        return JsonObject()
    }

    /** Records one invitation per address; refuses the whole call when one address is malformed. */
    private fun invite(call: Call, spaceId: Long): JsonElement {
        val me = signedInUser(call)
        if (find("spaces", spaceId) == null && find("networks", spaceId) == null) throw Failure(404, "This space does not exist.")
        val emails = call.body.getAsJsonArray("emails")?.map { it.asString.trim() }.orEmpty()
        if (emails.isEmpty()) throw Failure(422, "Please enter an email address.")
        emails.firstOrNull { !emailPattern.matches(it) }?.let { throw Failure(422, "$it is not a valid email address.") }
        emails.forEach { email ->
            array("invitations").add(JsonObject().apply {
                addProperty("space_id", spaceId)
                addProperty("inviter_id", me)
                addProperty("email", email)
            })
        }
        return JsonObject()
    }

    // endregion

    // region people: search in a network

    /**
     * What a search for "query" finds in [networkId]: its members whose names contain it (of
     * "space_id" only, when given), by name, as {"type": "User", "user"}; then its spaces whose
     * names contain it, by name, as {"type": "SolmeBex", "solme_bex"}; then the posts (of the
     * space) whose title or body holds it, newest first, as {"type": "Post", "post"}.
     */
    private fun searchNetwork(call: Call, networkId: Long): JsonElement {
        val me = signedInUser(call)
        find("networks", networkId) ?: throw Failure(404, "This network does not exist.")
        val query = call.query["query"].orEmpty().trim()
        if (query.isEmpty()) return page(emptyList(), call)
        val spaceId = call.query["space_id"]?.toLongOrNull()
        val members = membersOfSpace(spaceId ?: networkId).map { it.first }
            .filter { "${it.get("first_name")?.asString} ${it.get("last_name")?.asString}".contains(query, ignoreCase = true) }
            .sortedBy { "${it.get("first_name")?.asString} ${it.get("last_name")?.asString}".lowercase() }
            .map { m -> JsonObject().apply { addProperty("type", "User"); add("user", memberJson(m, me)) } }
        val spaces = if (spaceId != null) emptyList() else list("spaces")
            .filter { it.get("network_id")?.asLong == networkId && it.get("name")?.asString.orEmpty().contains(query, ignoreCase = true) }
            .sortedBy { it.get("name")?.asString.orEmpty().lowercase() }
            .map { sp -> JsonObject().apply { addProperty("type", "SolmeBex"); add("solme_bex", withMemberCount(sp).also { withSpaceMembership(call, it) }) } }
        val posts = newestFirst(list("posts").filter { it.get("network_id")?.asLong == networkId && (spaceId == null || it.get("space_id")?.asLong == spaceId) }
            .filter { listOf("title", "body").any { k -> it.get(k)?.takeIf { v -> !v.isJsonNull }?.asString.orEmpty().contains(query, ignoreCase = true) } })
            .map { p -> JsonObject().apply { addProperty("type", "Post"); add("post", postJson(p, me)) } }
        return page(members + spaces + posts, call)
    }

    // endregion

    // region people: the invitations sent for a space

    /** The invitations recorded for [spaceId] (hosts and moderators see requests to join), oldest first. */
    private fun invitations(call: Call, spaceId: Long): JsonElement {
        signedInUser(call)
        if (find("spaces", spaceId) == null && find("networks", spaceId) == null) throw Failure(404, "This space does not exist.")
        return page(list("invitations").filter { it.get("space_id")?.asLong == spaceId }, call)
    }

    // endregion

    // region course: course contents, lesson completions, seen marks, quiz attempts
    // State used: "course_contents" [{id, space_id, type: module|lesson|quiz, title, parent_id,
    // position, prompt_type}], "quiz_questions" [{id, quiz_id, title, choices, correct_answer}],
    // "lesson_completions" [{member_id, post_id}], "toc_seen" [{member_id, space_id}],
    // "quiz_attempts" [{id, quiz_id, member_id, attempt_number, is_submitted, answers: [...]}].

    private fun isCourseCall(call: Call): Boolean = call.segments.firstOrNull() == "courses"

    /** [space] with the signed-in member's role in it, as a network fetched in full gives each of its spaces. */
    private fun withSpaceMembership(call: Call, space: JsonObject) =
        withSpaceMemberships(call, JsonObject().apply { add("spaces", JsonArray().apply { add(space) }) })

    private fun courseRoute(call: Call): JsonElement {
        val s = call.segments
        val m = call.method
        return when {
            s.size == 4 && s[1] == "posts" && s[3] == "instructors" && m == "GET" -> instructors(call, id(s[2]))
            s.size == 3 && s[2] == "seen" && m == "POST" -> tocSeen(call, id(s[1]))
            s.size == 3 && s[2] == "contents" && m == "GET" -> courseContents(call, id(s[1]))
            s.size == 3 && s[2] == "progress" && m == "DELETE" -> resetProgress(call, id(s[1]))
            s.size == 5 && s[2] == "lessons" && s[4] == "completion" && m == "POST" -> completeLesson(call, id(s[1]), id(s[3]))
            // region course: a quiz's questions
            s.size == 4 && s[1] == "quizzes" && s[3] == "questions" && m == "GET" -> quizQuestions(call, id(s[2]))
            // endregion
            s.size == 4 && s[1] == "quizzes" && s[3] == "answers" && m == "POST" -> saveAnswer(call, id(s[2]))
            s.size == 4 && s[1] == "quizzes" && s[3] == "attempts" && m == "GET" -> page(attemptsOf(signedInUser(call), id(s[2])).map { attemptJson(it) }, call)
            s.size == 4 && s[1] == "quizzes" && s[3] == "attempts" && m == "POST" -> attemptJson(newAttempt(signedInUser(call), id(s[2])))
            s.size == 5 && s[1] == "quizzes" && s[3] == "attempts" && m == "GET" -> getAttempt(call, id(s[2]), s[4])
            s.size == 6 && s[1] == "quizzes" && s[5] == "submission" && m == "POST" -> submitAttempt(signedInUser(call), id(s[2]))
            else -> throw Failure(404, "No such call: $m /${s.joinToString("/")}")
        }
    }

    /** The hosts and instructors of the course space that lesson [postId] belongs to. */
    private fun instructors(call: Call, postId: Long): JsonElement {
        val me = signedInUser(call)
        val spaceId = list("course_contents").firstOrNull { it.get("id")?.asLong == postId }?.get("space_id")?.asLong
            ?: find("posts", postId)?.get("space_id")?.asLong ?: throw Failure(404, "This lesson does not exist.")
        return page(list("space_memberships").filter { it.get("space_id")?.asLong == spaceId && it.get("role")?.asString in setOf("host", "instructor") }
            .mapNotNull { find("members", it.get("member_id").asLong) }.map { memberJson(it, me) }, call)
    }

    private fun tocSeen(call: Call, spaceId: Long): JsonElement {
        val me = signedInUser(call)
        if (list("toc_seen").none { it.get("member_id")?.asLong == me && it.get("space_id")?.asLong == spaceId }) {
            array("toc_seen").add(JsonObject().apply { addProperty("member_id", me); addProperty("space_id", spaceId) })
        }
        return JsonObject()
    }

    private fun lessonsOf(spaceId: Long): List<JsonObject> =
        list("course_contents").filter { it.get("space_id")?.asLong == spaceId }.sortedBy { it.get("position")?.asInt ?: 0 }

    private fun isCompleted(me: Long, postId: Long): Boolean =
        list("lesson_completions").any { it.get("member_id")?.asLong == me && it.get("post_id")?.asLong == postId }

    /** The modules in order, each with its lessons as children; a lesson is locked until the one before it is complete. */
    private fun courseContents(call: Call, spaceId: Long): JsonElement {
        val me = signedInUser(call)
        find("spaces", spaceId) ?: throw Failure(404, "This course does not exist.")
        val items = lessonsOf(spaceId)
        var previousDone = true
        val modules = items.filter { it.get("type")?.asString == "module" }.map { module ->
            val lessons = items.filter { it.get("parent_id")?.takeIf { p -> !p.isJsonNull }?.asLong == module.get("id").asLong }.map { lesson ->
                val done = isCompleted(me, lesson.get("id").asLong)
                lesson.deepCopy().apply {
                    addProperty("is_completed", done)
                    addProperty("is_locked", !previousDone)
                    previousDone = done
                }
            }
            module.deepCopy().apply {
                addProperty("is_completed", lessons.isNotEmpty() && lessons.all { it.get("is_completed").asBoolean })
                add("children", JsonArray().apply { lessons.forEach { add(it) } })
            }
        }
        return page(modules, call).apply {
            val lessons = items.filter { it.get("type")?.asString != "module" }
            addProperty("completed_count", lessons.count { isCompleted(me, it.get("id").asLong) })
            addProperty("lesson_count", lessons.size)
        }
    }

    /** Marks a lesson complete and answers the lessons still open, in order (the next one first). */
    private fun completeLesson(call: Call, spaceId: Long, postId: Long): JsonElement {
        val me = signedInUser(call)
        val lessons = lessonsOf(spaceId).filter { it.get("type")?.asString != "module" }
        val index = lessons.indexOfFirst { it.get("id").asLong == postId }
        if (index < 0) throw Failure(404, "This lesson does not exist.")
        if (index > 0 && !isCompleted(me, lessons[index - 1].get("id").asLong)) throw Failure(403, "Complete the lesson before this one first.")
        if (!isCompleted(me, postId)) array("lesson_completions").add(JsonObject().apply { addProperty("member_id", me); addProperty("post_id", postId) })
        return page(lessons.filter { !isCompleted(me, it.get("id").asLong) }, call)
    }

    private fun resetProgress(call: Call, spaceId: Long): JsonElement {
        val me = signedInUser(call)
        val ids = lessonsOf(spaceId).map { it.get("id").asLong }.toSet()
        array("lesson_completions").removeAll { c -> c.asJsonObject.let { it.get("member_id")?.asLong == me && it.get("post_id")?.asLong in ids } }
        return JsonObject()
    }

    // region course: a quiz's questions, without their right answers
    private fun quizQuestions(call: Call, quizId: Long): JsonElement {
        signedInUser(call)
        if (list("course_contents").none { it.get("id")?.asLong == quizId && it.get("type")?.asString == "quiz" }) throw Failure(404, "This quiz does not exist.")
        return page(list("quiz_questions").filter { it.get("quiz_id")?.asLong == quizId }.map { q ->
            q.deepCopy().apply { remove("correct_answer") }
        }, call)
    }
    // endregion

    private fun attemptsOf(me: Long, quizId: Long): List<JsonObject> =
        list("quiz_attempts").filter { it.get("member_id")?.asLong == me && it.get("quiz_id")?.asLong == quizId }
            .sortedBy { it.get("attempt_number")?.asInt ?: 0 }

    private fun newAttempt(me: Long, quizId: Long): JsonObject {
        if (list("course_contents").none { it.get("id")?.asLong == quizId && it.get("type")?.asString == "quiz" }) throw Failure(404, "This quiz does not exist.")
        val attempt = JsonObject().apply {
            addProperty("id", (list("quiz_attempts").maxOfOrNull { it.get("id").asLong } ?: 900L) + 1)
            addProperty("quiz_id", quizId)
            addProperty("member_id", me)
            addProperty("attempt_number", attemptsOf(me, quizId).size + 1)
            addProperty("is_submitted", false)
            add("answers", JsonArray())
        }
        array("quiz_attempts").add(attempt)
        return attempt
    }

    private fun openAttempt(me: Long, quizId: Long): JsonObject =
        attemptsOf(me, quizId).lastOrNull { it.get("is_submitted")?.asBoolean != true } ?: newAttempt(me, quizId)

    /** An attempt with its score computed from the questions' right answers. */
    private fun attemptJson(attempt: JsonObject): JsonObject {
        val questions = list("quiz_questions").filter { it.get("quiz_id")?.asLong == attempt.get("quiz_id").asLong }
        val answers = attempt.getAsJsonArray("answers").map { it.asJsonObject }
        return attempt.deepCopy().apply {
            add("answers", JsonArray().apply {
                answers.forEach { a ->
                    val q = questions.firstOrNull { it.get("id").asLong == a.get("question_id").asLong }
                    add(a.deepCopy().apply {
                        addProperty("question_title", q?.get("title")?.asString ?: "")
                        addProperty("correct_answer", q?.get("correct_answer")?.asString)
                        addProperty("is_correct", q?.get("correct_answer")?.asString == a.get("answer").asString)
                    })
                }
            })
            addProperty("question_count", questions.size)
            addProperty("correct_count", answers.count { a -> questions.any { it.get("id").asLong == a.get("question_id").asLong && it.get("correct_answer")?.asString == a.get("answer").asString } })
        }
    }

    private fun saveAnswer(call: Call, quizId: Long): JsonElement {
        val me = signedInUser(call)
        val questionId = call.body.get("question_id")?.asLong ?: throw Failure(422, "Which question?")
        val answer = call.body.get("answer")?.asString.orEmpty()
        if (answer.isBlank()) throw Failure(422, "Please choose an answer.")
        if (list("quiz_questions").none { it.get("id")?.asLong == questionId && it.get("quiz_id")?.asLong == quizId }) throw Failure(404, "This question does not exist.")
        val attempt = openAttempt(me, quizId)
        val answers = attempt.getAsJsonArray("answers")
        answers.removeAll { it.asJsonObject.get("question_id").asLong == questionId }
        answers.add(JsonObject().apply { addProperty("question_id", questionId); addProperty("answer", answer) })
        val saved = if (call.body.get("submit")?.asBoolean == true) submitAttempt(me, quizId) else attemptJson(attempt)
        return JsonObject().apply {
            addProperty("id", questionId)
            addProperty("post_id", questionId)
            addProperty("text", answer)
            add("quiz_attempt", saved)
        }
    }

    /** Submits the open attempt: refused (422) while a question is unanswered. */
    private fun submitAttempt(me: Long, quizId: Long): JsonObject {
        val attempt = attemptsOf(me, quizId).lastOrNull { it.get("is_submitted")?.asBoolean != true } ?: throw Failure(404, "There is no attempt to submit.")
        val questions = list("quiz_questions").filter { it.get("quiz_id")?.asLong == quizId }.map { it.get("id").asLong }
        val answered = attempt.getAsJsonArray("answers").map { it.asJsonObject.get("question_id").asLong }.toSet()
        if (!answered.containsAll(questions)) throw Failure(422, "Please answer every question before submitting.")
        attempt.addProperty("is_submitted", true)
        attempt.addProperty("submitted_at", java.time.Instant.now().toString())
        if (!isCompleted(me, quizId)) array("lesson_completions").add(JsonObject().apply { addProperty("member_id", me); addProperty("post_id", quizId) })
        return attemptJson(attempt)
    }

    private fun getAttempt(call: Call, quizId: Long, which: String): JsonElement {
        val attempts = attemptsOf(signedInUser(call), quizId)
        val attempt = if (which == "latest") attempts.lastOrNull() else attempts.firstOrNull { it.get("id").asLong == id(which) }
        return attemptJson(attempt ?: throw Failure(404, "This attempt does not exist."))
    }

    // endregion

    // region chat: conversations, messages, realtime chat events

    private fun chatRoute(call: Call): JsonElement {
        val me = signedInUser(call)
        val s = call.segments
        if (s[0] == "realtime") return chatEvents(call, me)
        return when {
            s.size == 1 && call.method == "GET" -> listConversations(call, me)
            s.size == 1 && call.method == "POST" -> sendFirstMessage(call, me)
            s == listOf("conversations", "with_members") && call.method == "GET" -> conversationWithMembers(call, me)
            s.size == 2 && call.method == "GET" -> conversationJson(chat(id(s[1]), me), me)
            s.size == 3 && s[2] == "messages" && call.method == "GET" -> listMessages(call, chat(id(s[1]), me))
            s.size == 3 && s[2] == "messages" && call.method == "POST" -> addMessage(chat(id(s[1]), me), me, call.body, call.query["reply_to_id"]?.toLongOrNull() ?: 0L)
            s.size == 3 && s[2] == "archive" && call.method == "POST" -> chatFlag(chat(id(s[1]), me), "archived_by", me, true)
            s.size == 3 && s[2] == "mute" -> chatFlag(chat(id(s[1]), me), "muted_by", me, call.method == "POST")
            s.size == 3 && s[2] == "read" && call.method == "POST" -> markChatRead(chat(id(s[1]), me), me)
            s.size == 3 && s[2] == "typing" && call.method == "POST" -> typing(chat(id(s[1]), me), me)
            else -> throw Failure(404, "No such call: ${call.method} /${s.joinToString("/")}")
        }
    }

    private fun memberIdsOf(chat: JsonObject): List<Long> = chat.getAsJsonArray("member_ids")?.map { it.asLong } ?: emptyList()

    /** Chat [id] when [me] may read it (a member, or any member of the network for a space chat). */
    private fun chat(id: Long, me: Long): JsonObject {
        val chat = find("conversations", id) ?: throw Failure(404, "This conversation does not exist.")
        if (me !in memberIdsOf(chat) && chat.get("type")?.asString !in setOf("space", "live_space")) throw Failure(403, "You are not in this conversation.")
        return chat
    }

    private fun messagesOf(chatId: Long): List<JsonObject> = list("messages").filter { it.get("conversation_id")?.asLong == chatId }

    private fun flagged(chat: JsonObject, name: String, me: Long): Boolean = chat.getAsJsonArray(name)?.any { it.asLong == me } == true

    private fun messageJson(message: JsonObject, viewer: Long): JsonObject = message.deepCopy().apply {
        val id = message.get("id").asLong
        addProperty("reply_count", list("messages").count { it.get("reply_to_id")?.asLong == id })
        add("user", find("members", message.get("user_id").asLong)?.let { memberJson(it, viewer) } ?: JsonObject())
        // the attached images and files
        withAssets()
    }

    private fun conversationJson(chat: JsonObject, me: Long): JsonObject {
        val id = chat.get("id").asLong
        val members = memberIdsOf(chat).mapNotNull { find("members", it) }
        val roots = messagesOf(id).filter { (it.get("reply_to_id")?.asLong ?: 0L) == 0L }
        val last = roots.maxByOrNull { it.get("id").asLong }
        val readUpTo = chat.getAsJsonObject("read_up_to")?.get(me.toString())?.asLong ?: 0L
        val others = members.filter { it.get("id").asLong != me }
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("type", chat.get("type").asString)
            addProperty("title", chat.get("title")?.asString?.takeIf { it.isNotEmpty() }
                ?: others.joinToString(", ") { "${it.get("first_name").asString} ${it.get("last_name")?.asString.orEmpty()}".trim() })
            addProperty("space_id", chat.get("space_id")?.asLong ?: 0L)
            add("members", JsonArray().apply { members.forEach { add(memberJson(it, me)) } })
            addProperty("member_count", members.size)
            addProperty("unread_count", roots.count { it.get("id").asLong > readUpTo && it.get("user_id").asLong != me })
            addProperty("is_muted", flagged(chat, "muted_by", me))
            addProperty("is_archived", flagged(chat, "archived_by", me))
            addProperty("is_all_member_chat", chat.get("type").asString == "space")
            addProperty("threads_enabled", chat.get("threads_enabled")?.asBoolean ?: true)
            addProperty("has_blocked_members", others.any { o -> list("member_blacklists").any { it.get("member_id").asLong == me && it.get("blocked_id").asLong == o.get("id").asLong } })
            addProperty("created_at", chat.get("created_at")?.asString.orEmpty())
            addProperty("last_message_at", last?.get("created_at")?.asString ?: chat.get("created_at")?.asString.orEmpty())
            addProperty("last_message_preview", last?.get("text")?.asString.orEmpty())
            add("last_message", last?.let { messageJson(it, me) })
        }
    }

    private fun listConversations(call: Call, me: Long): JsonElement {
        val search = call.query["search"]?.trim()?.lowercase().orEmpty()
        val chats = list("conversations")
            .filter { me in memberIdsOf(it) && !flagged(it, "archived_by", me) && it.get("type").asString != "live_space" }
            .map { conversationJson(it, me) }
            .filter { search.isEmpty() || it.get("title").asString.lowercase().contains(search) }
            .sortedByDescending { it.get("last_message_at").asString }
        return page(chats, call)
    }

    private fun idsParam(text: String?): List<Long> = text.orEmpty().split(",").mapNotNull { it.trim().toLongOrNull() }

    /** The pair or group chat of exactly [me] and [others], or null. */
    private fun chatOf(me: Long, others: List<Long>): JsonObject? {
        val wanted = (others + me).toSet()
        return list("conversations").firstOrNull {
            it.get("type").asString in setOf("pair", "group") && memberIdsOf(it).toSet() == wanted
        }
    }

    private fun conversationWithMembers(call: Call, me: Long): JsonElement {
        val others = idsParam(call.query["member_ids"]).filter { it != me }.distinct()
        if (others.isEmpty()) throw Failure(422, "Pick at least one member.")
        others.forEach { member(it) }
        chatOf(me, others)?.let { return conversationJson(it, me) }
        return JsonObject().apply {
            addProperty("id", -1)
            addProperty("type", if (others.size == 1) "pair" else "group")
            add("members", JsonArray().apply { (others + me).forEach { add(memberJson(member(it), me)) } })
            addProperty("member_count", others.size + 1)
        }
    }

    private fun nextId(name: String, floor: Long): Long = (list(name).maxOfOrNull { it.get("id").asLong } ?: floor).coerceAtLeast(floor) + 1

    private fun now(): String = java.time.Instant.now().toString()

    private fun sendFirstMessage(call: Call, me: Long): JsonElement {
        val others = call.body.getAsJsonArray("recipient_ids")?.map { it.asLong }?.filter { it != me }?.distinct().orEmpty()
        if (others.isEmpty()) throw Failure(422, "Pick at least one member.")
        others.forEach { member(it) }
        val text = call.body.get("text")?.asString?.trim().orEmpty()
        val gif = call.body.get("gif_url")?.asString?.trim().orEmpty()
        if (text.isEmpty() && gif.isEmpty() && (call.body.getAsJsonArray("asset_ids")?.size() ?: 0) == 0) throw Failure(422, "A message cannot be empty.")
        val chat = chatOf(me, others) ?: JsonObject().apply {
            addProperty("id", nextId("conversations", 200))
            addProperty("type", if (others.size == 1) "pair" else "group")
            addProperty("title", "")
            add("member_ids", JsonArray().apply { (listOf(me) + others).forEach { add(it) } })
            addProperty("created_at", now())
            array("conversations").add(this)
        }
        addMessage(chat, me, call.body, 0L)
        return conversationJson(chat, me)
    }

    private fun addMessage(chat: JsonObject, me: Long, body: JsonObject, replyToId: Long): JsonElement {
        val text = body.get("text")?.takeIf { !it.isJsonNull }?.asString?.trim().orEmpty()
        val gif = body.get("gif_url")?.takeIf { !it.isJsonNull }?.asString?.trim().orEmpty()
        val assets = body.getAsJsonArray("asset_ids")?.map { find("assets", it.asLong) ?: throw Failure(404, "This file does not exist.") }.orEmpty()
        if (text.isEmpty() && gif.isEmpty() && assets.isEmpty()) throw Failure(422, "A message cannot be empty.")
        val chatId = chat.get("id").asLong
        if (replyToId > 0 && messagesOf(chatId).none { it.get("id").asLong == replyToId }) throw Failure(404, "This message does not exist.")
        val message = JsonObject().apply {
            addProperty("id", nextId("messages", 1000))
            addProperty("conversation_id", chatId)
            addProperty("user_id", me)
            addProperty("type", when {
                assets.any { !it.get("content_type").asString.startsWith("image") } -> "file"
                assets.isNotEmpty() -> "image"
                gif.isNotEmpty() && text.isEmpty() -> "gif"
                else -> "text"
            })
            addProperty("text", text)
            addProperty("gif_url", gif)
            add("asset_ids", JsonArray().apply { assets.forEach { add(it.get("id")) } })
            addProperty("reply_to_id", replyToId)
            addProperty("created_at", now())
        }
        array("messages").add(message)
        chat.remove("archived_by")
        readUpTo(chat, me, message.get("id").asLong)
        chatEvent("message", chatId, me, message.get("id").asLong)
        return messageJson(message, me)
    }

    private fun listMessages(call: Call, chat: JsonObject): JsonElement {
        val me = signedInUser(call)
        val before = call.query["before_id"]?.toLongOrNull() ?: 0L
        val after = call.query["after_id"]?.toLongOrNull() ?: 0L
        val replyTo = call.query["reply_to_id"]?.toLongOrNull() ?: 0L
        val perPage = call.query["per_page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 30
        val all = messagesOf(chat.get("id").asLong)
            .filter { (it.get("reply_to_id")?.asLong ?: 0L) == replyTo }
            .sortedBy { it.get("id").asLong }
        val slice = when {
            after > 0 -> all.filter { it.get("id").asLong > after }.take(perPage)
            before > 0 -> all.filter { it.get("id").asLong < before }.takeLast(perPage)
            else -> all.takeLast(perPage)
        }
        val older = slice.firstOrNull()?.let { first -> all.count { it.get("id").asLong < first.get("id").asLong } } ?: 0
        return JsonObject().apply {
            add("items", JsonArray().apply { slice.forEach { add(messageJson(it, me)) } })
            addProperty("page", 1)
            addProperty("per_page", perPage)
            addProperty("total_count", all.size)
            addProperty("pages", 1)
            addProperty("has_more", after <= 0 && older > 0)
        }
    }

    private fun chatFlag(chat: JsonObject, name: String, me: Long, on: Boolean): JsonElement {
        val ids = (chat.getAsJsonArray(name)?.map { it.asLong } ?: emptyList()).filter { it != me } + if (on) listOf(me) else emptyList()
        chat.add(name, JsonArray().apply { ids.forEach { add(it) } })
        return JsonObject().apply { addProperty("success", true) }
    }

    private fun readUpTo(chat: JsonObject, me: Long, messageId: Long) {
        val read = chat.getAsJsonObject("read_up_to") ?: JsonObject().also { chat.add("read_up_to", it) }
        read.addProperty(me.toString(), maxOf(messageId, read.get(me.toString())?.asLong ?: 0L))
    }

    private fun markChatRead(chat: JsonObject, me: Long): JsonElement {
        readUpTo(chat, me, messagesOf(chat.get("id").asLong).maxOfOrNull { it.get("id").asLong } ?: 0L)
        return JsonObject().apply { addProperty("success", true) }
    }

    private fun typing(chat: JsonObject, me: Long): JsonElement {
        chatEvent("typing", chat.get("id").asLong, me, 0L)
        return JsonObject().apply { addProperty("success", true) }
    }

    private fun chatEvent(type: String, chatId: Long, userId: Long, messageId: Long) {
        val seq = (list("chat_events").maxOfOrNull { it.get("seq").asLong } ?: 0L) + 1
        array("chat_events").add(JsonObject().apply {
            addProperty("seq", seq)
            addProperty("type", type)
            addProperty("conversation_id", chatId)
            addProperty("user_id", userId)
            addProperty("message_id", messageId)
        })
    }

    /** The events after [after] in the chats [me] can read, each with its message or typing member. */
    private fun chatEvents(call: Call, me: Long): JsonElement {
        val after = call.query["after"]?.toLongOrNull() ?: 0L
        val events = list("chat_events").filter { it.get("seq").asLong > after }.filter { event ->
            val chat = find("conversations", event.get("conversation_id").asLong)
            chat != null && (me in memberIdsOf(chat) || chat.get("type").asString == "space" || chat.get("type").asString == "live_space" &&
                list("live_attendees").any { it.get("live_space_id")?.asLong == chat.get("space_id")?.asLong && it.get("id")?.asLong == me })
        }.map { event ->
            event.deepCopy().apply {
                if (event.get("type").asString == "message") {
                    find("messages", event.get("message_id").asLong)?.let { add("message", messageJson(it, me)) }
                }
                find("members", event.get("user_id").asLong)?.let { add("user", memberJson(it, me)) }
            }
        }
        return JsonObject().apply {
            add("items", JsonArray().apply { events.forEach { add(it) } })
            addProperty("total_count", events.size)
            addProperty("has_more", false)
        }
    }

    // endregion

    // region glue: About Me suggestion from answers
    // State used: "ai_interactions" [{id, user_id, kind, text}], one per suggestion made.

    /** Writes an About Me from the member's answers (in their order, blank ones left out) and records the interaction. */
    private fun aboutMeSuggestion(call: Call, networkId: Long): JsonElement {
        val userId = signedInUser(call)
        if (find("networks", networkId) == null) throw Failure(404, "This network does not exist.")
        val answers = call.body.getAsJsonObject("answers") ?: JsonObject()
        val sentences = answers.entrySet().mapNotNull { (_, v) ->
            v.takeIf { it.isJsonPrimitive }?.asString?.trim()?.takeIf { it.isNotEmpty() }
        }.map { if (it.last() in ".!?") it else "$it." }
        if (sentences.isEmpty()) throw Failure(422, "Answer at least one question.")
        val text = sentences.joinToString(" ")
        val interaction = JsonObject().apply {
            addProperty("id", nextId("ai_interactions"))
            addProperty("user_id", userId)
            addProperty("kind", "about_me")
            addProperty("text", text)
        }
        array("ai_interactions").add(interaction)
        return JsonObject().apply {
            addProperty("text", text)
            addProperty("ai_interaction_id", interaction.get("id").asLong)
        }
    }

    // endregion

    // region profile routes: AI interaction ratings

    private fun rateAiInteraction(call: Call, interactionId: Long): JsonElement {
        val userId = signedInUser(call)
        val interaction = find("ai_interactions", interactionId) ?: throw Failure(404, "This AI interaction does not exist.")
        if (interaction.get("user_id")?.asLong != userId) throw Failure(403, "Only the member it wrote for may rate it.")
        val sentiment = call.body.get("sentiment")?.asString.orEmpty()
        if (sentiment !in setOf("positive", "negative")) throw Failure(422, "A rating is positive or negative.")
        interaction.addProperty("sentiment", sentiment)
        call.body.get("content_type")?.takeIf { it.isJsonPrimitive }?.let { interaction.addProperty("content_type", it.asString) }
        call.body.get("content_id")?.takeIf { it.isJsonPrimitive }?.let { interaction.addProperty("content_id", it.asLong) }
        return interaction.deepCopy()
    }

    // endregion

    // region state helpers

    private fun networkJson(network: JsonObject, full: Boolean): JsonObject {
        val copy = withMemberCount(network)
        // settings: a network sells bundles when it has any not archived.
        val networkId = network.get("id").asLong
        copy.addProperty("has_bundles", list("bundles").any { it.get("network_id")?.asLong == networkId && it.get("archived_at").let { a -> a == null || a.isJsonNull } })
        if (full) {
            val id = network.get("id").asLong
            copy.add("spaces", JsonArray().apply { list("spaces").filter { it.get("network_id")?.asLong == id }.forEach { add(withMemberCount(it)) } })
            copy.add("collections", JsonArray().apply { list("collections").filter { it.get("network_id")?.asLong == id }.forEach { add(it.deepCopy()) } })
        }
        return copy
    }

    /** A copy of a network's or space's record with its member count, computed from its stored members or space memberships. */
    private fun withMemberCount(space: JsonObject): JsonObject = space.deepCopy().apply { addProperty("member_count", membersOfSpace(get("id").asLong).size) }

    /** A member with the counts and relations computed from the stored follows. */
    private fun memberJson(member: JsonObject, viewerId: Long): JsonObject {
        val id = member.get("id").asLong
        val follows = list("follows")
        return member.deepCopy().apply {
            addProperty("followers_count", follows.count { it.get("followed_id").asLong == id })
            addProperty("following_count", follows.count { it.get("follower_id").asLong == id })
            addProperty("is_followed", follows.any { it.get("follower_id").asLong == viewerId && it.get("followed_id").asLong == id })
            addProperty("is_following", follows.any { it.get("follower_id").asLong == id && it.get("followed_id").asLong == viewerId })
            // invite: the member's ambassador level, the highest of the network's levels that the
            // members they referred reach, and the next level.
            val referrals = list("members").count { it.get("referred_by_user_id")?.asLong == id }
            val levels = member.get("network_id")?.asLong?.let { find("networks", it) }?.getAsJsonArray("ambassador_levels")
                ?.map { it.asJsonObject }.orEmpty().sortedBy { it.get("referrals_required").asInt }
            levels.lastOrNull { it.get("referrals_required").asInt <= referrals }?.let { add("ambassador_level_id", it.get("id")) }
            levels.firstOrNull { it.get("referrals_required").asInt > referrals }?.let { add("next_ambassador_level_id", it.get("id")) }
            // boot, profile: the member's private chat setting, as the app reads it (one's own and another's).
            member.get("private_chat_enabled")?.takeIf { it.isJsonPrimitive }?.let { on -> add("enabled_features", JsonObject().apply { add("private_chat", on) }) }
            if (id == viewerId) {
                add("followed_member_ids", JsonArray().apply {
                    follows.filter { it.get("follower_id").asLong == id }.forEach { add(it.get("followed_id").asLong) }
                })
                // settings: the member's own purchase records decide the plans-and-purchases row.
                val mine = list("purchases").filter { it.get("member_id")?.asLong == id }
                addProperty("has_purchases_or_subscriptions", mine.any { it.get("status")?.asString != "pending" })
                add("pending_bundle_ids", JsonArray().apply { mine.filter { it.get("status")?.asString == "pending" }.forEach { add(it.get("bundle_id").asLong) } })
                // plans: the bundles the member holds, their purchases in force (active or paid).
                add("acquired_bundle_ids", JsonArray().apply { mine.filter { it.get("status")?.asString in setOf("active", "paid") }.forEach { add(it.get("bundle_id").asLong) } })
                // chat: the spaces the member belongs to (a space's chat asks others to join first).
                val memberships = list("space_memberships").filter { it.get("member_id").asLong == id }
                add("solme_bex_member_ids", JsonArray().apply { memberships.forEach { add(it.get("space_id").asLong) } })
                // settings: the spaces whose notifications the member turned off.
                add("notification_disabled_space_ids", JsonArray().apply {
                    list("space_notification_settings").filter { it.get("member_id")?.asLong == id && it.get("enabled")?.asBoolean == false }
                        .forEach { add(it.get("space_id").asLong) }
                })
                // settings: the member's role in their network, as the server reports it (its creator hosts it).
                val networkId = member.get("network_id")?.asLong
                val hosts = networkId != null && find("networks", networkId)?.get("creator_id")?.asLong == id
                add("membership", JsonObject().apply { addProperty("role", if (hosts) "host" else member.get("role")?.asString ?: "member") })
            }
        }
    }

    private fun page(items: List<JsonObject>, call: Call): JsonObject {
        val page = call.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val perPage = call.query["per_page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 25
        val slice = items.drop((page - 1) * perPage).take(perPage)
        return JsonObject().apply {
            add("items", JsonArray().apply { slice.forEach { add(it.deepCopy()) } })
            addProperty("page", page)
            addProperty("per_page", perPage)
            addProperty("total_count", items.size)
            addProperty("pages", (items.size + perPage - 1) / perPage)
            addProperty("has_more", page * perPage < items.size)
        }
    }

    /** The member whose token the call carries; 401 without one. */
    private fun signedInUser(call: Call): Long {
        val token = call.token ?: throw Failure(401, "Please sign in.")
        return list("user_tokens").firstOrNull { it.get("token")?.asString == token }?.get("user_id")?.asLong
            ?: throw Failure(401, "Your session has expired. Please sign in again.")
    }

    /** Any known token, application or member; 401 without one. */
    private fun authorized(call: Call) {
        val token = call.token ?: throw Failure(401, "This call needs a token.")
        val known = array("app_tokens").any { it.asString == token } || list("user_tokens").any { it.get("token")?.asString == token }
        if (!known) throw Failure(401, "This token is not known.")
    }

    private fun array(name: String): JsonArray =
        state.getAsJsonArray(name) ?: JsonArray().also { state.add(name, it) }

    private fun list(name: String): List<JsonObject> = array(name).filter { it.isJsonObject }.map { it.asJsonObject }

    private fun find(name: String, id: Long): JsonObject? = list(name).firstOrNull { it.get("id")?.asLong == id }

    private fun id(text: String): Long = text.toLongOrNull() ?: throw Failure(404, "Not an id: $text")

    // endregion

    companion object {
        /** Where the seed is read from when no other is given. */
        const val DEFAULT_SEED = "stubs/com/syrino/server/seed.json"

        /** Starts a server with the state read from [seed] on a free loopback port. */
        @JvmStatic
        @JvmOverloads
        fun start(seed: File = File(DEFAULT_SEED), port: Int = 0): StandInServer {
            val text = if (seed.isFile) seed.readText()
            else StandInServer::class.java.getResourceAsStream("/com/syrino/server/seed.json")?.use { String(it.readBytes()) }
                ?: throw IllegalStateException("No seed at ${seed.absolutePath}")
            return start(text, port)
        }

        @JvmStatic
        fun start(seedJson: String, port: Int): StandInServer =
            StandInServer(JsonParser.parseString(seedJson).asJsonObject).start(port)
    }
}
