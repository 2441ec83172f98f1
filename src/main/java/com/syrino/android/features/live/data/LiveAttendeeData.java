package com.syrino.android.features.live.data;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.PersonThinData;
import com.syrino.android.features.live.constants.LiveBroadcastRole;

/** A member taking part in a live space, as the server sends it: the member plus their role on stage. */
public class LiveAttendeeData extends PersonThinData {

    /** The attendee's id in the live space listing (the member's id: the app matches the two). */
    @SerializedName("attendee_id")
    private long attendeeId;

    @SerializedName("role")
    private LiveBroadcastRole role;

    public long getAttendeeId() {
        return attendeeId;
    }

    public void setAttendeeId(long attendeeId) {
        this.attendeeId = attendeeId;
    }

    /** The role on stage; a viewer when the server named none. */
    public LiveBroadcastRole getRole() {
        return role == null ? LiveBroadcastRole.VIEWER : role;
    }

    public void setRole(LiveBroadcastRole role) {
        this.role = role;
    }

    /** On stage: a speaker or the host. */
    public boolean isSpeaker() {
        LiveBroadcastRole current = getRole();
        return current == LiveBroadcastRole.SPEAKER || current == LiveBroadcastRole.HOST;
    }
}
