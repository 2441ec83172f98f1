package com.syrino.android.features.web3.models.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A crypto wallet linked to the member's account, as the server sends it. */
public class Wallet implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("address")
    private String address = "";
    @SerializedName("provider")
    private String provider = "";
    @SerializedName("name")
    private String name;
    @SerializedName("created_at")
    private String createdAt;

    public long getId() { return id; }

    public String getAddress() { return address == null ? "" : address; }

    public String getProvider() { return provider == null ? "" : provider; }

    public String getName() { return name; }

    public String getCreatedAt() { return createdAt; }

    /** A stored wallet (not the empty placeholder). */
    public boolean isActive() { return id > 0; }

    /** The address shortened for lists: 0x1234…abcd. */
    public String getShortAddress() {
        String a = getAddress();
        return a.length() <= 12 ? a : a.substring(0, 6) + "…" + a.substring(a.length() - 4);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Wallet && ((Wallet) other).id == id && ((Wallet) other).getAddress().equals(getAddress());
    }

    @Override
    public int hashCode() { return Long.hashCode(id); }

    /** The address (what a purchase paid with this wallet names). */
    @Override
    public String toString() { return getAddress(); }
}
