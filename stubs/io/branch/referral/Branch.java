// Stands in for io.branch.referral.Branch (Branch attribution SDK): its session-init listener type
// and the session builder the app starts a session with. There is no Branch service here, so a
// session never resolves a link: a link carrying a Branch click id ("link_click_id") answers a
// BranchError, any other intent answers params with "+clicked_branch_link": false.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;
import org.json.JSONException;
import org.json.JSONObject;

/** Branch deep-link attribution. */
public class Branch {
    /** Told when a Branch session has started, with the link's params or an error. */
    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    /** Branch's error code for a session that could not reach Branch's servers. */
    public static final int ERR_BRANCH_NO_CONNECTIVITY = -113;

    /** A builder for the session that [activity]'s intent starts. */
    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder();
    }

    /** Collects the listener and link of one session; {@link #init()} starts it. */
    public static class InitSessionBuilder {
        private BranchReferralInitListener callback;
        private Uri data;

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        /** Starts the session and tells the listener at once how it went. */
        public void init() {
            if (callback == null) return;
            String link = data == null ? null : data.toString();
            boolean hasClickId = false;
            if (data != null && data.isHierarchical()) {
                for (String name : data.getQueryParameterNames()) {
                    if (name.equalsIgnoreCase("link_click_id")) hasClickId = true;
                }
            }
            if (hasClickId) {
                callback.onInitFinished(null, new BranchError(
                        "Trouble initializing Branch. Could not resolve " + link, ERR_BRANCH_NO_CONNECTIVITY));
                return;
            }
            JSONObject params = new JSONObject();
            try {
                params.put("+clicked_branch_link", false);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            callback.onInitFinished(params, null);
        }
    }
}
