/*
 * Builds one of two search objects on demand: for kind 0 a HighlightedHashtags backed by a new
 * PagePaginator sized from AppConfig and the search model's hashtag context, otherwise a
 * BadgeListModel filled with badges from the search model.
 */
package app.search.factories;

import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.data.query.PagePaginator;
import com.syrino.android.features.search.HighlightedHashtags;
import com.syrino.android.features.search.viewmodel.SearchFragmentModel;
import com.syrino.android.ui.components.BadgeListModel;

import kotlin.jvm.functions.Function0;

public final class SearchModelFactory implements Function0<Object>
{
    // 0 = highlighted hashtags, anything else = badge list
    public final int kind;

    public final SearchFragmentModel searchModel;

    public SearchModelFactory(SearchFragmentModel searchModel, int kind) {
        this.kind = kind;
        this.searchModel = searchModel;
    }

    @Override
    public Object invoke() {
        // Each call builds a new instance and nothing is cached between calls, so any value other
        // than 0, such as 1 or -1, yields a separate badge list every time.
        switch (kind) {
            case 0:
                return new HighlightedHashtags(
                        new PagePaginator(AppConfig.getHighlightedHashtagPageSize()),
                        searchModel.hashtagContext);

            default: {
                BadgeListModel badgeListModel = new BadgeListModel();
                badgeListModel.setBadges(searchModel.createBadges());
                return badgeListModel;
            }
        }
    }
}
