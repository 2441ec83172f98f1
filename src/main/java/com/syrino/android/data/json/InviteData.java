package com.syrino.android.data.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An invitation a deep link carries (its token), as the server describes it: who was invited, with
 * which role, and whether the network's payment is waived for them.
 */
public class InviteData implements Serializable {

    @SerializedName("token")
    private String token = "";
    @SerializedName("recipient_first_name")
    private String recipientFirstName = "";
    @SerializedName("recipient_last_name")
    private String recipientLastName = "";
    @SerializedName("recipient_email")
    private String recipientEmail = "";
    @SerializedName("role")
    private String role;
    @SerializedName("skip_network_payment")
    private boolean skipNetworkPayment;

    /** An invitation with no token: "no invite". */
    public static InviteData empty() {
        return new InviteData();
    }

    /** True when there is no invitation (no token). */
    public boolean isEmpty() {
        return token == null || token.isEmpty();
    }

    @NonNull
    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(@Nullable String token) {
        this.token = token;
    }

    @NonNull
    public String getRecipientFirstName() {
        return recipientFirstName == null ? "" : recipientFirstName;
    }

    @NonNull
    public String getRecipientLastName() {
        return recipientLastName == null ? "" : recipientLastName;
    }

    @NonNull
    public String getRecipientEmail() {
        return recipientEmail == null ? "" : recipientEmail;
    }

    @Nullable
    public String getRole() {
        return role;
    }

    public boolean getSkipNetworkPayment() {
        return skipNetworkPayment;
    }
}
