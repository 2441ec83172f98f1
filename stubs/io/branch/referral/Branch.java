// Stands in for io.branch.referral.Branch (Branch attribution SDK): only its session-init listener
// type. Plain stand-in: no Branch session is ever opened here.
package io.branch.referral;

import org.json.JSONObject;

/** Branch deep-link attribution. */
public class Branch {
    /** Told when a Branch session has started, with the link's params or an error. */
    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }
}
