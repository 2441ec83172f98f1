// Stands in for the app's own server (Syrino's API), which cannot be had: a small in-memory HTTP
// server on 127.0.0.1 that answers the calls NetworkPresenter makes from its stored state, seeded
// from seed.json beside this file. Writes change the state; purchases always answer unpaid (402).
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

    private fun read(exchange: HttpExchange): Call {
        val uri = exchange.requestURI
        val query = (uri.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.associate {
            val parts = it.split("=", limit = 2)
            URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
        }
        val text = exchange.requestBody.use { String(it.readBytes(), Charsets.UTF_8) }
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()?.ifEmpty { null }
        return Call(exchange.requestMethod, uri.path.split("/").filter { it.isNotEmpty() }, query, body, token)
    }

    // endregion

    // region routes

    private fun route(call: Call): JsonElement {
        val s = call.segments
        return when {
            s == listOf("configuration") && call.method == "GET" -> configuration()
            s == listOf("app_tokens") && call.method == "POST" -> createAppToken()
            s == listOf("user_tokens") && call.method == "POST" -> createUserToken(call)
            s == listOf("user_tokens", "current") && call.method == "DELETE" -> deleteUserToken(call)
            s.size == 2 && s[0] == "users" && call.method == "GET" -> getUser(call, s[1])
            s == listOf("users", "me") && call.method == "DELETE" -> deleteAccount(call)
            s == listOf("users", "me") && call.method == "PATCH" -> updateUser(call)
            s.size == 2 && s[0] == "segments" && call.method == "GET" -> getSegment(call, id(s[1]))
            s.size == 3 && s[0] == "members" && s[2] == "personal_links" && call.method == "GET" -> personalLinks(call, id(s[1]))
            s.size == 5 && s[0] == "networks" && s[2] == "members" && s[4] == "referred" && call.method == "GET" -> referred(call, id(s[1]), id(s[3]))
            s.size == 2 && s[0] == "networks" && call.method == "GET" -> getNetwork(call, id(s[1]))
            s.size == 3 && s[0] == "networks" && s[2] == "spaces" && call.method == "GET" -> listSpaces(call, id(s[1]))
            s.size == 2 && s[0] == "spaces" && call.method == "GET" -> getSpace(call, id(s[1]))
            s.size == 3 && s[0] == "spaces" && s[2] == "referral_link" && call.method == "GET" -> referralLink(call, id(s[1]))
            s.size == 3 && s[0] == "members" && s[2] == "follow" -> follow(call, id(s[1]), call.method == "POST")
            s.size == 2 && s[0] == "members" && call.method == "GET" -> getMember(call, id(s[1]))
            s.size == 3 && s[0] == "bundles" && s[2] == "purchase" -> purchase(call, id(s[1]))
            else -> throw Failure(404, "No such call: ${call.method} /${s.joinToString("/")}")
        }
    }

    private fun configuration(): JsonElement {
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
        "used_intercom", "has_muted_once", "commercial_email_consent"
    )

    private fun updateUser(call: Call): JsonElement {
        val me = signedInUser(call)
        val member = find("members", me) ?: throw Failure(404, "This member does not exist.")
        val unknown = call.body.keySet() - editableUserKeys
        if (unknown.isNotEmpty()) throw Failure(422, "These fields cannot be changed: ${unknown.joinToString()}")
        val email = call.body.get("email")
        if (email != null && (!email.isJsonPrimitive || !email.asString.contains("@"))) throw Failure(422, "Please enter a valid email address.")
        call.body.entrySet().forEach { (key, value) -> member.add(key, value.deepCopy()) }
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
        return networkJson(network, call.query["full"] == "true")
    }

    private fun listSpaces(call: Call, networkId: Long): JsonElement {
        authorized(call)
        find("networks", networkId) ?: throw Failure(404, "This network does not exist.")
        return page(list("spaces").filter { it.get("network_id")?.asLong == networkId }, call)
    }

    /** Any kind of space by id, its kind in "type": a network, a segment or a space of a network. */
    private fun getSpace(call: Call, spaceId: Long): JsonElement {
        authorized(call)
        find("networks", spaceId)?.let { return networkJson(it, false).apply { addProperty("type", "Network") } }
        find("segments", spaceId)?.let { return it.deepCopy().apply { addProperty("type", "Segment") } }
        return (find("spaces", spaceId) ?: throw Failure(404, "This space does not exist.")).deepCopy().apply { addProperty("type", "SolmeBex") }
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

    private fun purchase(call: Call, bundleId: Long): JsonElement {
        signedInUser(call)
        find("bundles", bundleId) ?: throw Failure(404, "This bundle does not exist.")
        throw Failure(402, "Payment is required to join this bundle.")
    }

    // endregion

    // region state helpers

    private fun networkJson(network: JsonObject, full: Boolean): JsonObject {
        val copy = network.deepCopy()
        if (full) {
            val id = network.get("id").asLong
            copy.add("spaces", JsonArray().apply { list("spaces").filter { it.get("network_id")?.asLong == id }.forEach { add(it.deepCopy()) } })
            copy.add("collections", JsonArray().apply { list("collections").filter { it.get("network_id")?.asLong == id }.forEach { add(it.deepCopy()) } })
        }
        return copy
    }

    /** A member with the counts and relations computed from the stored follows. */
    private fun memberJson(member: JsonObject, viewerId: Long): JsonObject {
        val id = member.get("id").asLong
        val follows = list("follows")
        return member.deepCopy().apply {
            addProperty("followers_count", follows.count { it.get("followed_id").asLong == id })
            addProperty("following_count", follows.count { it.get("follower_id").asLong == id })
            addProperty("is_followed", follows.any { it.get("follower_id").asLong == viewerId && it.get("followed_id").asLong == id })
            addProperty("is_following", follows.any { it.get("follower_id").asLong == id && it.get("followed_id").asLong == viewerId })
            if (id == viewerId) {
                add("followed_member_ids", JsonArray().apply {
                    follows.filter { it.get("follower_id").asLong == id }.forEach { add(it.get("followed_id").asLong) }
                })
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
