package com.syrino.android.data.json.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A realtime update of the member's invite request to a network: its status ("approved",
 * "rejected"…) and the approval strategy of the network.
 */
public class InviteRequestUpdateData implements Serializable
{
    public static final String STRATEGY_PRIVATE_HOST_APPROVAL = "private_host_approval";
    public static final String STRATEGY_PAID_HOST_APPROVAL = "paid_host_approval";

    @SerializedName("id") protected long id;
    @SerializedName("status") protected String status;
    @SerializedName("approval_strategy") protected String approvalStrategy;

    public long getId() { return id; }

    public String getStatus() { return status == null ? "" : status; }

    public String getApprovalStrategy() { return approvalStrategy == null ? "" : approvalStrategy; }

    public boolean isPrivateHostApproval() { return STRATEGY_PRIVATE_HOST_APPROVAL.equals(approvalStrategy); }

    public boolean isPaidHostApproval() { return STRATEGY_PAID_HOST_APPROVAL.equals(approvalStrategy); }
}
