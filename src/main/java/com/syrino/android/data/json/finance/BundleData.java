package com.syrino.android.data.json.finance;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.app.models.spaces.SolmeBexImpl;
import com.syrino.android.app.models.spaces.Spaces;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.data.json.HeaderVideoData;
import com.syrino.android.features.midetec.data.SolmeBexData;

import java.util.ArrayList;
import java.util.List;

/**
 * A bundle in full, as its page shows it: besides [BundleThinData], the spaces it opens
 * ([getProducts], the first few of [getTotalProductCount]), its benefits, header media and the
 * screening questions asked before joining.
 */
public class BundleData extends BundleThinData {
    @SerializedName("products") protected List<SolmeBexData> productData = new ArrayList<>();
    @SerializedName("benefits") protected List<String> benefits = new ArrayList<>();
    @SerializedName("header_video") protected HeaderVideoData headerVideo;
    @SerializedName("profile_questions") protected List<RequestAccessQuestionData> profileQuestions = new ArrayList<>();

    public BundleData() {}

    /** The spaces the bundle opens (as many as the server sent). */
    public List<OwnableSpace> getProducts() {
        List<OwnableSpace> products = new ArrayList<>();
        if (productData == null) return products;
        for (SolmeBexData data : productData) {
            Space cached = Spaces.INSTANCE.get(data.getId());
            products.add(cached instanceof OwnableSpace ? (OwnableSpace) cached : new SolmeBexImpl(data));
        }
        return products;
    }

    /** How many of the bundle's spaces the server sent. */
    public int getProductCount() { return productData == null ? 0 : productData.size(); }

    /** The first space of the bundle (an empty one when it has none). */
    public OwnableSpace getFirstProduct() {
        List<OwnableSpace> products = getProducts();
        return products.isEmpty() ? new SolmeBexImpl(new SolmeBexData()) : products.get(0);
    }

    public ArrayList<String> getBenefits() { return benefits == null ? new ArrayList<>() : new ArrayList<>(benefits); }

    public HeaderVideoData getHeaderVideo() { return headerVideo == null ? new HeaderVideoData() : headerVideo; }

    public List<RequestAccessQuestionData> getProfileQuestions() { return profileQuestions == null ? new ArrayList<>() : profileQuestions; }

    @Override
    public int getTotalProductCount() { return Math.max(totalProductCount, getProductCount()); }

    @Override
    public boolean isMultiProductBundle() { return getTotalProductCount() > 1; }

    @Override
    public boolean isSingleProductBundle() { return getTotalProductCount() <= 1; }
}
