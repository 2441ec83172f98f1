package util

import com.google.gson.JsonObject

/**
 * Reads one id out of a stored JSON event: given a key such as "application", "session" or "view",
 * returns the string id of that member object. A missing member or id throws, so callers can
 * treat the whole read as failed. [kind] 15 is the RUM view event reader.
 */
class JsonFieldGetter(val json: JsonObject, val kind: Int) : (String) -> Any? {
    override fun invoke(key: String): Any? = json.getAsJsonObject(key).getAsJsonPrimitive("id").asString
}
