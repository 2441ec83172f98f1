/*
 * Holds one address-book contact for an invite request, and Gson writes its name, email and phone.
 * The create factories turn each null name, email or phone into an empty string, so the getters
 * and the has checks never see null. photoUri is transient, so neither Gson nor Java serialization
 * carries it.
 */
package com.syrino.android.data.json.body;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A contact from the device's address book, as sent when inviting people. */
public class ContactBody implements Serializable {
    @SerializedName("name")
    private String name = "";

    @SerializedName("email")
    private String email = "";

    @SerializedName("phone")
    private String phone = "";

    /** Where the contact's picture is on the device; not sent. */
    private transient String photoUri;

    @NonNull
    public static ContactBody create(@NonNull String name, @NonNull String email) {
        // The short form leaves phone empty and photoUri null, so hasPhone is false.
        return create(name, email, "", null);
    }

    @NonNull
    public static ContactBody create(@Nullable String name, @Nullable String email, @Nullable String phone, @Nullable String photoUri) {
        ContactBody body = new ContactBody();
        body.name = name == null ? "" : name;
        body.email = email == null ? "" : email;
        body.phone = phone == null ? "" : phone;
        // Only photoUri may stay null, and getPhotoUri is marked nullable to match.
        body.photoUri = photoUri;
        return body;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getEmail() {
        return email;
    }

    @NonNull
    public String getPhone() {
        return phone;
    }

    @Nullable
    public String getPhotoUri() {
        return photoUri;
    }

    public boolean hasEmail() {
        return !email.isEmpty();
    }

    public boolean hasPhone() {
        return !phone.isEmpty();
    }
}
