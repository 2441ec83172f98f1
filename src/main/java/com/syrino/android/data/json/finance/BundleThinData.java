package com.syrino.android.data.json.finance;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.app.models.spaces.SolmeBexImpl;
import com.syrino.android.app.models.spaces.Spaces;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.data.json.SearchResultData;
import com.syrino.android.features.midetec.data.SolmeBexData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A bundle as lists show it: its name, pitch, the space it belongs to, its plans and how many
 * products (spaces) it opens. An external bundle is a membership of the network itself; an
 * internal one opens spaces inside it.
 */
public class BundleThinData implements Serializable {
    public static final String TYPE_EXTERNAL = "external";
    public static final String TYPE_INTERNAL = "internal";

    @SerializedName("id") protected long id;
    @SerializedName("name") protected String name = "";
    @SerializedName("pitch") protected String pitch = "";
    @SerializedName("bundle_type") protected String bundleType = TYPE_INTERNAL;
    @SerializedName("nonpaid") protected boolean nonpaid;
    @SerializedName("header_image_url") protected String headerImageUrl = "";
    @SerializedName("avatar_urls") protected List<String> avatarUrls = new ArrayList<>();
    @SerializedName("total_product_count") protected int totalProductCount;
    @SerializedName("space") protected SolmeBexData space;
    @SerializedName("network_id") protected long networkId;
    @SerializedName("plans") protected List<PlanData> plans = new ArrayList<>();
    @SerializedName("archived_at") protected String archivedAt = "";

    public BundleThinData() {}

    public long getId() { return id; }

    public String getName() { return name == null ? "" : name; }

    public String getPitch() { return pitch == null ? "" : pitch; }

    public String getHeaderImageUrl() { return headerImageUrl == null ? "" : headerImageUrl; }

    public List<String> getAvatarUrls() { return avatarUrls == null ? new ArrayList<>() : avatarUrls; }

    public int getTotalProductCount() { return totalProductCount; }

    public List<PlanData> getPlans() { return plans == null ? new ArrayList<>() : plans; }

    public String getArchivedAt() { return archivedAt == null ? "" : archivedAt; }

    public boolean isEmpty() { return id == 0L; }

    public boolean isExternalBundle() { return TYPE_EXTERNAL.equals(bundleType); }

    public boolean isInternalBundle() { return !isExternalBundle(); }

    /** A bundle joined without paying: the server marks it, or every plan costs nothing. */
    public boolean isNonpaid() { return nonpaid; }

    public boolean isFree() {
        if (!hasPlans()) return false;
        for (PlanData plan : getPlans()) if (!plan.isFree()) return false;
        return true;
    }

    public boolean isNotFreeOrNonpaid() { return !isFree() && !isNonpaid(); }

    public boolean isMultiProductBundle() { return totalProductCount > 1; }

    public boolean isSingleProductBundle() { return totalProductCount <= 1; }

    public boolean hasPlans() { return !getPlans().isEmpty(); }

    public boolean isSinglePlan() { return getPlans().size() == 1; }

    /** The first plan, or an empty plan when there is none. */
    public PlanData getDefaultPlan() { return hasPlans() ? getPlans().get(0) : new PlanData(); }

    public PlanData getFirstPlan() { return getDefaultPlan(); }

    /** The second plan, or the first when there is only one. */
    public PlanData getSecondPlan() { return getPlans().size() > 1 ? getPlans().get(1) : getDefaultPlan(); }

    /** The plan the page offers first: the annual one if any, else the default one. */
    public PlanData getSuggestedPlan() {
        PlanData annual = getAnnualPlan();
        return annual != null ? annual : getDefaultPlan();
    }

    public PlanData getAnnualPlan() {
        for (PlanData plan : getPlans()) if (plan.isYearly()) return plan;
        return null;
    }

    public PlanData getMonthlyPlan() {
        for (PlanData plan : getPlans()) if (plan.isMonthly()) return plan;
        return null;
    }

    public PlanData getPlan(long planId) {
        for (PlanData plan : getPlans()) if (plan.id == planId) return plan;
        return null;
    }

    /** The other subscription plan (annual for monthly and back); null when there is none. */
    public PlanData getOppositePlan(PlanData plan) {
        if (plan == null) return null;
        if (plan.isYearly()) return getMonthlyPlan();
        if (plan.isMonthly()) return getAnnualPlan();
        return null;
    }

    /** Both an annual and a monthly plan, the annual one costing less than twelve months. */
    public boolean hasAnnualDiscount() { return getAnnualDiscountPercent() > 0; }

    /** How much less the annual plan costs than twelve monthly payments, in percent. */
    public int getAnnualDiscountPercent() {
        PlanData annual = getAnnualPlan();
        PlanData monthly = getMonthlyPlan();
        if (annual == null || monthly == null || monthly.amount <= 0) return 0;
        long twelveMonths = monthly.amount * 12L;
        if (annual.amount >= twelveMonths) return 0;
        return (int) Math.round((twelveMonths - annual.amount) * 100.0 / twelveMonths);
    }

    /** The space the bundle belongs to: its space for internal bundles, else the network. */
    public OwnableSpace getAssociatedSpace() {
        if (space != null && space.getId() != 0L && !isExternalBundle()) {
            Space cached = Spaces.INSTANCE.get(space.getId());
            if (cached instanceof OwnableSpace) return (OwnableSpace) cached;
            return new SolmeBexImpl(space);
        }
        if (networkId != 0L && Network.hasIntermediate() && Network.intermediate(false).getId() == networkId) {
            return Network.intermediate(false);
        }
        return Network.intermediate(true);
    }

    /**
     * [bundles] as search results for the discovery cards (each result stands for its bundle's
     * space; see DiscoveryCardAdapter).
     */
    public static ArrayList<SearchResultData> toHackSearchResult(List<?> bundles) {
        ArrayList<SearchResultData> results = new ArrayList<>();
        for (Object item : bundles) {
            BundleThinData bundle = (BundleThinData) item;
            SearchResultData result = new SearchResultData();
            result.setType("Bundle");
            SolmeBexData data = bundle.space != null ? bundle.space : new SolmeBexData();
            result.setSolmeBexData(data);
            if (bundle instanceof BundleData) result.setBundle((BundleData) bundle);
            results.add(result);
        }
        return results;
    }
}
