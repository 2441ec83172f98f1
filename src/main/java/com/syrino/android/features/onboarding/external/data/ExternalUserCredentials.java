package com.syrino.android.features.onboarding.external.data;

import android.graphics.Bitmap;

import com.syrino.android.features.web3.models.json.Wallet;

import java.io.Serializable;

/**
 * What the member typed or chose during the external onboarding (name, e-mail, password, consents,
 * invite), kept until they are signed in. Declared in Java: Kotlin callers use both the properties
 * and their setters.
 */
public class ExternalUserCredentials implements Serializable {
    private String firstName = "";
    private String lastName = "";
    private String email = "";
    private String password = "";
    private String passwordConfirmation = "";
    private String inviteToken = "";
    private String invitedUserRole = null;
    private boolean skipNetworkPayment = false;
    /** Token from a single-sign-on (or social) provider, when the member used one. */
    private String externalToken = "";
    private String externalProvider = "";
    private transient Bitmap avatarBitmap = null;
    private boolean privacyHostTermsAccepted = false;
    private boolean privacyMemberTermsAccepted = false;
    private boolean privacyActivityEmailsAccepted = false;
    private boolean privacyCommercialEmailsAccepted = false;
    /** The wallet picked to pay a token-gated plan with, or null. */
    private Wallet selectedWallet = null;

    // region chosen bundle
    private com.syrino.android.data.json.finance.BundleData selectedBundle = null;
    private com.syrino.android.data.json.finance.PlanData selectedPlan = null;

    /** A bundle's plan was chosen on the way in. */
    public boolean isBundleSelected() { return selectedBundle != null && selectedPlan != null; }
    /** The bundle of the chosen plan, or null before one is chosen. */
    public com.syrino.android.data.json.finance.BundleData getBundle() { return selectedBundle; }
    /** The chosen plan, or null before one is chosen. */
    public com.syrino.android.data.json.finance.PlanData getPlan() { return selectedPlan; }
    public void selectBundle(com.syrino.android.data.json.finance.BundleData bundle, com.syrino.android.data.json.finance.PlanData plan) {
        selectedBundle = bundle;
        selectedPlan = plan;
    }
    // endregion

    public String getFirstName() { return firstName; }
    public void setFirstName(String value) { firstName = value == null ? "" : value.trim(); }
    public String getLastName() { return lastName; }
    public void setLastName(String value) { lastName = value == null ? "" : value.trim(); }
    public String getEmail() { return email; }
    public void setEmail(String value) { email = value == null ? "" : value.trim(); }
    public String getPassword() { return password; }
    public String getPasswordConfirmation() { return passwordConfirmation; }

    /** Sets the password and the confirmation typed for it. */
    public void setPassword(String value, String confirmation) {
        password = value == null ? "" : value;
        passwordConfirmation = confirmation == null ? "" : confirmation;
    }

    public void setPassword(String value) { setPassword(value, value); }

    public String getInviteToken() { return inviteToken; }
    public void setInviteToken(String value) { inviteToken = value == null ? "" : value; }
    public String getInvitedUserRole() { return invitedUserRole; }
    public void setInvitedUserRole(String value) { invitedUserRole = value; }
    public boolean getSkipNetworkPayment() { return skipNetworkPayment; }
    public void setSkipNetworkPayment(boolean value) { skipNetworkPayment = value; }
    public String getExternalToken() { return externalToken; }
    public String getExternalProvider() { return externalProvider; }

    /** Records the token a single-sign-on or social provider gave for [provider]. */
    public void setExternalCredentials(String provider, String token) {
        externalProvider = provider == null ? "" : provider;
        externalToken = token == null ? "" : token;
    }

    public Bitmap getAvatarBitmap() { return avatarBitmap; }
    public void setAvatarBitmap(Bitmap value) { avatarBitmap = value; }

    public boolean getPrivacyHostTermsAccepted() { return privacyHostTermsAccepted; }
    public void setPrivacyHostTermsAccepted(boolean value) { privacyHostTermsAccepted = value; }
    public boolean getPrivacyMemberTermsAccepted() { return privacyMemberTermsAccepted; }
    public void setPrivacyMemberTermsAccepted(boolean value) { privacyMemberTermsAccepted = value; }
    public boolean getPrivacyActivityEmailsAccepted() { return privacyActivityEmailsAccepted; }
    public void setPrivacyActivityEmailsAccepted(boolean value) { privacyActivityEmailsAccepted = value; }
    public boolean getPrivacyCommercialEmailsAccepted() { return privacyCommercialEmailsAccepted; }
    public void setPrivacyCommercialEmailsAccepted(boolean value) { privacyCommercialEmailsAccepted = value; }

    public Wallet getSelectedWallet() { return selectedWallet; }
    public void setSelectedWallet(Wallet value) { selectedWallet = value; }

    /** Forgets the picked wallet (a new one was linked, so the pick starts over). */
    public void clearSelectedWallet() { selectedWallet = null; }

    // region sign-in provider credentials
    /** Access token of a mobile (link or code) sign-in, when the member used one. */
    private String mobileUserAccessToken = "";

    public void clearEmail() { email = ""; }

    public void clearPassword() { password = ""; passwordConfirmation = ""; }

    public void clearMobileUserAccessToken() { mobileUserAccessToken = ""; }

    /** Forgets the single-sign-on or social provider token. */
    public void clearExternalCredentials() { externalToken = ""; externalProvider = ""; }

    /** Records the token Facebook gave. */
    public void setFacebookCredential(String token) { setExternalCredentials("facebook", token); }

    /** Records the token Google gave. */
    public void setGoogleCredential(String token) { setExternalCredentials("google", token); }
    // endregion

    public boolean hasPassword() { return !password.isEmpty(); }

    public boolean hasExternalCredentials() { return !externalToken.isEmpty(); }

    public boolean hasInviteToken() { return !inviteToken.isEmpty(); }

    /** Forgets everything (after a sign-out or a finished onboarding). */
    public void clear() {
        firstName = "";
        lastName = "";
        email = "";
        password = "";
        passwordConfirmation = "";
        inviteToken = "";
        invitedUserRole = null;
        skipNetworkPayment = false;
        externalToken = "";
        externalProvider = "";
        mobileUserAccessToken = "";
        avatarBitmap = null;
        privacyHostTermsAccepted = false;
        privacyMemberTermsAccepted = false;
        privacyActivityEmailsAccepted = false;
        privacyCommercialEmailsAccepted = false;
        selectedWallet = null;
    }
}
