package com.syrino.android.features.live.models;

import androidx.databinding.BaseObservable;

import app.dispatch2.SwitchedAction;

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.LiveSpaceImpl;
import com.syrino.android.app.models.spaces.api.LiveSpace;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.features.live.constants.LiveBroadcastRole;
import com.syrino.android.features.live.data.ChimeMeetingData;
import com.syrino.android.features.live.data.LiveSpaceData;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One member's side of a live broadcast: the live space, their role in it, the meeting they joined
 * and the camera, microphone and stream settings chosen on the get-ready screens.
 */
public class LiveBroadcast extends BaseObservable implements Serializable {
    private transient LiveSpaceImpl liveSpace;
    private final long liveSpaceId;
    private final long parentSpaceId;
    private LiveBroadcastRole role;
    private ChimeMeetingData chimeMeetingData;
    private String title = "";
    private transient List<MediaDevice> availableCameras = new ArrayList<>();
    private transient MediaDevice selectedCamera;
    private boolean cameraMirrored = true;
    private boolean voiceFocusEnabled = true;
    private boolean backgroundBlurEnabled;
    private boolean shouldRecord = true;
    private boolean shouldNotifyMembers = true;
    /** The space this broadcast was started from, when given (the cache may not hold it). */
    private transient OwnableSpace parentSpace;

    public LiveBroadcast(LiveSpaceImpl liveSpace, long parentSpaceId, LiveBroadcastRole role) {
        this.liveSpace = liveSpace;
        this.liveSpaceId = liveSpace.getId();
        this.parentSpaceId = parentSpaceId;
        this.role = role;
        this.title = liveSpace.getName();
    }

    /** A broadcast the current member is about to start in [parentSpace] (no live space yet). */
    public static LiveBroadcast forCreator(OwnableSpace parentSpace) {
        LiveBroadcast broadcast = new LiveBroadcast(new LiveSpaceImpl(new LiveSpaceData()), parentSpace.getId(), LiveBroadcastRole.HOST);
        broadcast.parentSpace = parentSpace;
        return broadcast;
    }

    /** The current member's side of [liveSpace]: host when they created it, else [role]. */
    public static LiveBroadcast forLiveSpace(LiveSpace liveSpace, OwnableSpace parentSpace, LiveBroadcastRole role) {
        LiveSpaceImpl impl = liveSpace instanceof LiveSpaceImpl ? (LiveSpaceImpl) liveSpace : new LiveSpaceImpl(new LiveSpaceData());
        long parentId = parentSpace != null ? parentSpace.getId() : impl.getData().getParentSpaceId();
        LiveBroadcast broadcast = new LiveBroadcast(impl, parentId, role);
        broadcast.parentSpace = parentSpace;
        return broadcast;
    }

    public static LiveBroadcast empty() {
        return new LiveBroadcast(new LiveSpaceImpl(new LiveSpaceData()), 0L, LiveBroadcastRole.VIEWER);
    }

    // region space and role

    public LiveSpaceImpl getLiveSpace() {
        if (liveSpace == null) {
            LiveSpaceData data = new LiveSpaceData();
            data.setId(liveSpaceId);
            liveSpace = new LiveSpaceImpl(data);
        }
        return liveSpace;
    }

    public void setLiveSpace(LiveSpaceImpl liveSpace) {
        this.liveSpace = liveSpace;
        notifyChange();
    }

    public OwnableSpace getParentSpace() {
        if (parentSpace != null) return parentSpace;
        OwnableSpace space = OwnableSpace.Companion.get(parentSpaceId);
        return space != null && space.isValid() ? space : Network.current();
    }

    public LiveBroadcastRole getRole() { return role; }

    public void setRole(LiveBroadcastRole role) {
        this.role = role;
        notifyChange();
    }

    public boolean isCreator() { return role == LiveBroadcastRole.HOST; }

    /** On stage: a speaker or the host. */
    public boolean isSpeaker() { return role == LiveBroadcastRole.SPEAKER || role == LiveBroadcastRole.HOST; }

    public boolean isViewer() { return role == LiveBroadcastRole.VIEWER && chimeMeetingData != null; }

    public ChimeMeetingData getChimeMeetingData() { return chimeMeetingData; }

    public void setChimeMeetingData(ChimeMeetingData data) { this.chimeMeetingData = data; }

    /** The Chime attendee id of the joined member ("" before joining). */
    public String getAttendeeId() {
        return chimeMeetingData == null ? "" : chimeMeetingData.getAttendee().getAttendeeId();
    }

    // endregion

    // region settings

    public MNString getTitle() { return MNString.fromString(title); }

    public void setTitle(MNString title) { setTitle(title == null ? "" : title.toString()); }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        notifyChange();
    }

    public String getTitleText() { return title; }

    public List<MediaDevice> getAvailableCameras() { return availableCameras == null ? Collections.emptyList() : availableCameras; }

    public void setAvailableCameras(List<MediaDevice> cameras) { this.availableCameras = new ArrayList<>(cameras); }

    public MediaDevice getSelectedCamera() { return selectedCamera; }

    public void setSelectedCamera(MediaDevice camera) { this.selectedCamera = camera; }

    public boolean isCameraMirrored() { return cameraMirrored; }

    public boolean getCameraMirrored() { return cameraMirrored; }

    public void setCameraMirrored(boolean mirrored) { this.cameraMirrored = mirrored; }

    public boolean isVoiceFocusEnabled() { return voiceFocusEnabled; }

    public boolean getVoiceFocusEnabled() { return voiceFocusEnabled; }

    public void setVoiceFocusEnabled(boolean enabled) { this.voiceFocusEnabled = enabled; }

    public boolean isBackgroundBlurEnabled() { return backgroundBlurEnabled; }

    public void setBackgroundBlurEnabled(boolean enabled) { this.backgroundBlurEnabled = enabled; }

    public boolean getShouldRecord() { return shouldRecord; }

    public void setShouldRecord(boolean record) { this.shouldRecord = record; }

    public boolean getShouldNotifyMembers() { return shouldNotifyMembers; }

    public void setShouldNotifyMembers(boolean notify) { this.shouldNotifyMembers = notify; }

    // endregion

    // region server calls

    /** Creates the live space with these settings and joins it as host (rejoins one still live). */
    public void createAndJoin(SubscriptionHandler handler, MNConsumer<? super ChimeMeetingData> onSuccess, MNConsumer<? super CommandError> onError) {
        // The host reopening a stream that is still transmitting joins it again: no second live space.
        if (getLiveSpace().isValid() && getLiveSpace().isTransmitting()) {
            join(handler, "host", onSuccess, onError);
            return;
        }
        NetworkPresenter.createLiveSpace(handler, parentSpaceId, title, shouldRecord, shouldNotifyMembers, data -> {
            chimeMeetingData = data;
            role = LiveBroadcastRole.HOST;
            LiveSpace.Companion.forceFetch(handler, data.getLiveSpaceId(), space -> {
                if (space instanceof LiveSpaceImpl) liveSpace = (LiveSpaceImpl) space;
                notifyChange();
                MNCallback.safeInvoke(onSuccess, data);
            }, error -> MNCallback.safeInvoke(onError, error));
        }, error -> MNCallback.safeInvoke(onError, error));
    }

    private void join(SubscriptionHandler handler, String asRole, MNConsumer<? super ChimeMeetingData> onSuccess, MNConsumer<? super CommandError> onError) {
        NetworkPresenter.joinLiveSpace(handler, getLiveSpace().getId(), asRole, data -> {
            chimeMeetingData = data;
            if (role != LiveBroadcastRole.HOST) role = data.isSpeaker() ? LiveBroadcastRole.SPEAKER : LiveBroadcastRole.VIEWER;
            notifyChange();
            MNCallback.safeInvoke(onSuccess, data);
        }, error -> MNCallback.safeInvoke(onError, error));
    }

    /** A speaker leaving the stage is in the audience at once: the room's header is rebuilt right after this call. */
    public void joinAsViewer(SubscriptionHandler handler, MNConsumer<? super ChimeMeetingData> onSuccess, MNConsumer<? super CommandError> onError) {
        if (role != LiveBroadcastRole.HOST) role = LiveBroadcastRole.VIEWER;
        join(handler, "viewer", onSuccess, onError);
    }

    /** Joins with the role the server grants (a speaker when invited). */
    public void joinAsAttendee(SubscriptionHandler handler, MNConsumer<? super ChimeMeetingData> onSuccess, MNConsumer<? super CommandError> onError) {
        join(handler, "speaker", onSuccess, error -> join(handler, "viewer", onSuccess, onError));
    }

    public void joinAsSpeaker(SubscriptionHandler handler, MNConsumer<? super ChimeMeetingData> onSuccess, MNConsumer<? super CommandError> onError) {
        join(handler, "speaker", onSuccess, onError);
    }

    public void leaveAsSpeaker() { leave(); }

    public void leaveAsViewer() { leave(); }

    private void leave() {
        if (chimeMeetingData == null) return;
        NetworkPresenter.leaveLiveSpace(null, getLiveSpace().getId(), null, null);
        chimeMeetingData = null;
    }

    /** The host ends the stream for everyone. */
    public void endStream(SubscriptionHandler handler, MNConsumer<? super LiveSpaceData> onSuccess, MNConsumer<? super CommandError> onError) {
        NetworkPresenter.endLiveSpace(handler, getLiveSpace().getId(), data -> {
            LiveSpaceImpl.Companion.applyFetchedData(getLiveSpace(), null, data);
            notifyChange();
            MNCallback.safeInvoke(onSuccess, data);
        }, error -> MNCallback.safeInvoke(onError, error));
    }

    public void inviteAttendees(SubscriptionHandler handler, List<LiveAttendeeAvatar> attendees) {
        inviteAttendees(handler, attendees, null, null);
    }

    /** The host asks [attendees] on stage; they show as invitees until they answer. */
    public void inviteAttendees(SubscriptionHandler handler, List<LiveAttendeeAvatar> attendees, MNAction onSuccess, MNConsumer<? super CommandError> onError) {
        List<Long> ids = new ArrayList<>();
        for (LiveAttendeeAvatar avatar : attendees) ids.add(avatar.getId());
        // SwitchedAction 21 lists them as invitees in the live space's participants, then runs onSuccess.
        NetworkPresenter.inviteLiveSpeakers(handler, getLiveSpace().getId(), ids,
                new SwitchedAction(attendees, (MNAction) () -> MNCallback.safeInvoke(onSuccess), 21, getLiveSpace()),
                error -> MNCallback.safeInvoke(onError, error));
    }

    /** The host takes [avatar] off the stage (or withdraws the invite). */
    public void demoteAttendee(SubscriptionHandler handler, LiveAttendeeAvatar avatar) {
        List<Long> ids = Collections.singletonList(avatar.getId());
        // SwitchedAction 20 lists them as a viewer again in the live space's participants.
        NetworkPresenter.demoteLiveSpeakers(handler, getLiveSpace().getId(), ids,
                new SwitchedAction(getLiveSpace(), avatar, 20, (MNAction) () -> { }), null);
    }

    // endregion
}
