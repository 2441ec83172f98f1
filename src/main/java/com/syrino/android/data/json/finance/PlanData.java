package com.syrino.android.data.json.finance;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.R;
import com.syrino.android.app.models.strings.MNString;

import java.io.Serializable;
import java.util.Locale;

/**
 * One plan of a bundle: its price ([amount] in cents of [currency]), its billing interval
 * ("month", "year", or none for a one-time purchase) and whether a token gates it.
 */
public class PlanData implements Serializable {
    public static final String INTERVAL_MONTH = "month";
    public static final String INTERVAL_YEAR = "year";

    @SerializedName("id") protected long id;
    @SerializedName("name") protected String name = "";
    @SerializedName("amount") protected long amount;
    @SerializedName("currency") protected String currency = "USD";
    @SerializedName("interval") protected String interval;
    @SerializedName("trial_days") protected int trialDays;
    @SerializedName("token_gated") protected boolean tokenGated;

    public PlanData() {}

    public long getId() { return id; }

    public String getName() { return name == null ? "" : name; }

    public long getAmount() { return amount; }

    public String getCurrency() { return currency == null ? "USD" : currency; }

    public String getInterval() { return interval; }

    public int getTrialDays() { return trialDays; }

    public boolean isEmpty() { return id == 0L; }

    public boolean isFree() { return amount <= 0L && !tokenGated; }

    /** A plan that costs nothing to join (free, or reached through a token). */
    public boolean isNotPaid() { return amount <= 0L; }

    public boolean isPaid() { return !isNotPaid(); }

    public boolean isTokenGated() { return tokenGated; }

    public boolean isSubscription() { return interval != null && !interval.isEmpty(); }

    public boolean isOneTimePurchase() { return !isSubscription(); }

    public boolean isYearly() { return INTERVAL_YEAR.equalsIgnoreCase(interval); }

    public boolean isMonthly() { return INTERVAL_MONTH.equalsIgnoreCase(interval); }

    public boolean hasTrial() { return trialDays > 0; }

    /** "$12.00" (or the currency code before the amount for other currencies); "Free" when free. */
    public MNString buildPriceAmountText() {
        if (isNotPaid()) return MNString.fromStringRes(R.string.free);
        return MNString.fromString(formatAmount(amount, getCurrency()));
    }

    /** The price with its interval ("$12.00 / month"); the plain price for one-time plans. */
    public MNString buildPriceAmountWithIntervalText() {
        if (isNotPaid() || !isSubscription()) return buildPriceAmountText();
        return MNString.fromStringRes(R.string.price_per_interval_template, formatAmount(amount, getCurrency()), getIntervalText());
    }

    /** "Monthly", "Annual", or "One-time". */
    public MNString getIntervalText() {
        if (isYearly()) return MNString.fromStringRes(R.string.annual);
        if (isMonthly()) return MNString.fromStringRes(R.string.monthly);
        return MNString.fromStringRes(R.string.one_time);
    }

    /** The price of one month of this plan, in cents (a yearly plan's amount over 12). */
    public long getMonthlyAmount() { return isYearly() ? amount / 12L : amount; }

    /** [cents] of [currency] as shown to the member. */
    public static String formatAmount(long cents, String currency) {
        String value = String.format(Locale.US, "%.2f", cents / 100.0);
        return "USD".equalsIgnoreCase(currency) ? "$" + value : currency.toUpperCase(Locale.ROOT) + " " + value;
    }
}
