package com.syrino.android.data.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One cheer on a post or comment: who cheered and when. Java so Kotlin callers may use both {@code id} and {@code setId}. */
public class CheerData implements Serializable {
    @SerializedName("id")
    private long id;

    @SerializedName("created_at")
    private String createdAt = "";

    @SerializedName("user")
    private PersonThinData user = new PersonThinData();

    @SerializedName("is_current_user_cheer")
    private boolean isCurrentUserCheer;

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getCreatedAt() { return createdAt; }

    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }

    public PersonThinData getUser() { return user; }

    public void setUser(PersonThinData user) { this.user = user; }

    public boolean isCurrentUserCheer() { return isCurrentUserCheer; }

    public void setCurrentUserCheer(boolean currentUserCheer) { this.isCurrentUserCheer = currentUserCheer; }
}
