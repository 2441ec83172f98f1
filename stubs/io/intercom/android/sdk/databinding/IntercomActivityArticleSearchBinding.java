// Stands in for io.intercom.android.sdk.databinding.IntercomActivityArticleSearchBinding (Intercom support chat SDK).
package io.intercom.android.sdk.databinding;

/** The SDK's search screen binding: only the search text it holds. */
public final class IntercomActivityArticleSearchBinding {
    private String searchText = "";

    public String getSearchText() {
        return searchText;
    }

    /** Empties the search text. */
    public void clearSearch() {
        searchText = "";
    }
}
