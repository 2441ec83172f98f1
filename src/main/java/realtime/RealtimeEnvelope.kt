package realtime

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One realtime message as it arrives: the event's [name], its [channel] and its JSON [payload]. */
class RealtimeEnvelope @JvmOverloads constructor(
    @SerializedName("event") val name: String = "",
    @SerializedName("channel") val channel: String = "",
    @SerializedName("payload") val payload: String = "",
) : Serializable
