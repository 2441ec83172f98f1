package com.syrino.android.features.invite.data;

import androidx.annotation.NonNull;

import com.syrino.android.data.json.AmbassadorLevelData;
import com.syrino.android.data.models.User;

import java.io.Serializable;

/** One ambassador level of the current network, as the member's profile and the invite screens show it. */
public class AmbassadorLevel implements Serializable {

    /** The reward a host attached to a level, with the note on how to redeem it. */
    public static class CustomRewardData implements Serializable {
        private final String hostMessage;

        CustomRewardData(String hostMessage) {
            this.hostMessage = hostMessage == null ? "" : hostMessage;
        }

        public String getHostMessage() {
            return hostMessage;
        }

        public boolean isNotEmpty() {
            return !hostMessage.trim().isEmpty();
        }
    }

    private final AmbassadorLevelData data;

    public AmbassadorLevel(@NonNull AmbassadorLevelData data) {
        this.data = data;
    }

    /** No level: id 0, every text empty. */
    @NonNull
    public static AmbassadorLevel empty() {
        return new AmbassadorLevel(new AmbassadorLevelData());
    }

    public int getId() {
        return data.getId();
    }

    @NonNull
    public String getName() {
        return data.getName();
    }

    @NonNull
    public String getDescription() {
        return data.getDescription();
    }

    @NonNull
    public String getImageUrl() {
        return data.getImageUrl();
    }

    /** The medal picture; the level's image when the network has no separate medal. */
    @NonNull
    public String getMedalImageUrl() {
        return data.getMedalImageUrl().isEmpty() ? data.getImageUrl() : data.getMedalImageUrl();
    }

    public int getReferralsRequired() {
        return data.getReferralsRequired();
    }

    @NonNull
    public String getReward() {
        return data.getReward();
    }

    @NonNull
    public CustomRewardData getCustomRewardData() {
        return new CustomRewardData(data.getRewardHostMessage());
    }

    public boolean isEmpty() {
        return data.getId() <= 0;
    }

    /**
     * True when the current member has reached this level: their own level needs at least as many
     * referrals as this one.
     */
    public boolean isAchieved() {
        if (isEmpty() || !User.hasCurrent()) return false;
        AmbassadorLevelData own = User.current().getAmbassadorLevel(User.current().toMemberData().getAmbassadorLevelId());
        return own != null && own.getReferralsRequired() >= data.getReferralsRequired();
    }
}
