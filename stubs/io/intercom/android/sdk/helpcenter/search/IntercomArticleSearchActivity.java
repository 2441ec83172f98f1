// Stands in for io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity (Intercom support chat SDK).
package io.intercom.android.sdk.helpcenter.search;

import android.app.Activity;
import android.view.View;
import io.intercom.android.sdk.databinding.IntercomActivityArticleSearchBinding;

/** The SDK's help-center article search screen; nothing is searched here. */
public class IntercomArticleSearchActivity extends Activity {
    /** The back button was tapped: the screen closes. */
    public static void g(IntercomArticleSearchActivity activity, View view) {
        activity.finish();
    }

    /** The clear button was tapped: the search text empties. */
    public static void h(IntercomActivityArticleSearchBinding binding, View view) {
        binding.clearSearch();
    }
}
