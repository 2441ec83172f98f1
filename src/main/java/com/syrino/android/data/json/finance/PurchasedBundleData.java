package com.syrino.android.data.json.finance;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.constants.SubscriptionStatus;
import com.syrino.android.data.json.ListData;

import java.io.Serializable;

/**
 * A bundle the member holds: the plan bought ([plan], and [pendingPlan] when a switch waits for
 * the period end), the subscription or one-time purchase behind it, its invoices and how it was
 * paid.
 */
public class PurchasedBundleData extends BundleData {
    public static final String PAYMENT_APPLE = "apple";

    @SerializedName("plan") protected PlanData plan = new PlanData();
    @SerializedName("pending_plan") protected PlanData pendingPlan;
    @SerializedName("subscription") protected Subscription subscription = new Subscription();
    @SerializedName("purchase") protected Purchase purchase = new Purchase();
    @SerializedName("invoices") protected ListData<InvoiceData> invoices = new ListData<>();
    @SerializedName("payment_provider") protected String paymentProvider = "";
    @SerializedName("can_resubscribe") protected boolean canResubscribe;
    /** The access gates' progress of an internal bundle (screening, approval); null when none. */
    @SerializedName("gates_status") protected String gatesStatus;

    public PurchasedBundleData() {}

    public PlanData getPlan() { return plan == null ? new PlanData() : plan; }

    public Subscription getSubscription() { return subscription == null ? new Subscription() : subscription; }

    public Purchase getPurchase() { return purchase == null ? new Purchase() : purchase; }

    public ListData<InvoiceData> getInvoices() { return invoices == null ? new ListData<>() : invoices; }

    public boolean getCanResubscribe() { return canResubscribe; }

    public String getGatesStatus() { return gatesStatus; }

    public boolean hasInvoices() { return !getInvoices().getItems().isEmpty(); }

    public boolean hasPendingPlan() { return pendingPlan != null && !pendingPlan.isEmpty(); }

    /** The plan the subscription switches to when one is pending, else the current plan. */
    public PlanData getPendingPlanIfAvailable() { return hasPendingPlan() ? pendingPlan : getPlan(); }

    public boolean isSubscription() { return getPlan().isSubscription(); }

    public boolean isApplePayment() { return PAYMENT_APPLE.equalsIgnoreCase(paymentProvider); }

    public boolean isTrialingSubscription() { return getSubscription().getStatus() == SubscriptionStatus.TRIALING; }

    public boolean isTrialingSubscriptionOrPastDue() { return isTrialingSubscription() || getSubscription().isPastDue(); }

    /** The subscription behind a purchased plan: its status and billing dates (ISO-8601). */
    public static class Subscription implements Serializable {
        @SerializedName("status") protected String statusValue;
        @SerializedName("created_at") protected String createdAt = "";
        @SerializedName("started_at") protected String startedAt = "";
        @SerializedName("canceled_at") protected String canceledAt = "";
        @SerializedName("current_period_end") protected String currentPeriodEnd = "";
        @SerializedName("cancel_at_period_end") protected boolean cancelAtPeriodEnd;

        public SubscriptionStatus getStatus() { return SubscriptionStatus.fromValue(statusValue); }

        public String getCreatedAt() { return createdAt == null ? "" : createdAt; }

        public String getStartedAt() { return startedAt == null || startedAt.isEmpty() ? getCreatedAt() : startedAt; }

        public String getCanceledAt() { return canceledAt == null ? "" : canceledAt; }

        public String getCurrentPeriodEnd() { return currentPeriodEnd == null ? "" : currentPeriodEnd; }

        public boolean getCancelAtPeriodEnd() { return cancelAtPeriodEnd; }

        public boolean isActiveOrTrialing() { return getStatus() == SubscriptionStatus.ACTIVE || getStatus() == SubscriptionStatus.TRIALING; }

        public boolean isPastDue() { return getStatus() == SubscriptionStatus.PAST_DUE || getStatus() == SubscriptionStatus.PAST_DUE_INCOMPLETE; }

        public boolean isCancelledOrArchived() { return getStatus() == SubscriptionStatus.CANCELED || getStatus() == SubscriptionStatus.ARCHIVED; }
    }

    /** A one-time or token purchase: when it was made and the wallet that paid. */
    public static class Purchase implements Serializable {
        @SerializedName("created_at") protected String createdAt = "";
        @SerializedName("wallet_address") protected String walletAddress = "";

        public String getCreatedAt() { return createdAt == null ? "" : createdAt; }

        /** The wallet address shortened to its first six and last four characters. */
        public String getShortAddress() {
            String address = walletAddress == null ? "" : walletAddress;
            return address.length() <= 12 ? address : address.substring(0, 6) + "…" + address.substring(address.length() - 4);
        }
    }
}
