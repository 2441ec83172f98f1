/*
 * Screen where the user searches segments page by page and picks one for their profile. Typing
 * restarts the search at page 1, and SegmentListAdapter asks for the next page when its trailing
 * loading row is drawn. SegmentListCallback appends the results and updates hasMore and loading. A
 * pick, from a row or from Done, sets the user's segment and calls saveOrExit, which either
 * commits to the server or just goes back.
 */
package com.syrino.android.features.profile.screens;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.syrino.android.R;
import com.syrino.android.app.analytics.legacy.LegacyAnalytics;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.constants.TitleColorStyle;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

import java.util.ArrayList;

public class SearchSegmentFragment extends PromptFragment
{
    public static final int DEFAULT_REQUEST_CODE;

    /**
     * Results of every page loaded for the current query, in order; cleared on each text change.
     */
    public final ArrayList segments;
    public SegmentListAdapter adapter;
    /**
     * True from the start of a server commit until that commit fails, so repeat picks do not
     * commit twice.
     */
    public boolean saving;
    /**
     * Last page requested; it starts at 0 so the first loading row asks for page 1.
     */
    public int page;
    /**
     * Starts true so the list opens with a loading row, and drawing that row triggers the first
     * fetch.
     */
    public boolean hasMore;
    /**
     * True while a page request is in flight; it stops the loading row from sending a second one.
     */
    public boolean loading;
    public final TitleModel titleModel;
    public final TitleComponent titleComponent;

    @BindView(R.id.top_bar_layout)
    SelfBalancingTitleLayout mTopBarLayout;

    @BindView(R.id.segment_list)
    ListView mListView;

    @BindView(R.id.segment_edit)
    CustomEditText mEditText;

    @BindView(R.id.search_icon)
    ImageView mSearchIcon;

    static {
        DEFAULT_REQUEST_CODE = 0;
    }

    public SearchSegmentFragment()
    {
        this.segments = new ArrayList();
        this.saving = false;
        this.page = 0;
        this.hasMore = true;
        this.loading = false;
        this.titleModel = TitleModel.createFor(this);
        this.titleComponent = new TitleComponent(this.titleModel);
    }

    @Override
    public boolean canScrollDown()
    {
        return mListView.canScrollVertically(1);
    }

    @Override
    public boolean canScrollUp()
    {
        return mListView.canScrollVertically(-1);
    }


    public final void saveOrExit()
    {
        // mSaveOnServer is inherited; when it is false nothing is committed and the screen just
        // goes back.
        if (mSaveOnServer)
        {
            if (this.saving)
                return;
            this.saving = true;
            LoadingDialog.showDark();
            // On failure SegmentPickerCallback mode 2 closes the overlay and clears saving so the
            // user can try again.
            User.current().commitChanges(this, new ProfileCallbackAction(this, 9), new SegmentPickerCallback(this, 2));
        } else
            FragmentNavigator.handleBackPressed();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.search_segment_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        this.adapter = new SegmentListAdapter(this);
        mListView.setAdapter(this.adapter);
        ColorPainter.paint(mSearchIcon, MNColorKt.ifDarkLight(R.color.grey_4,R.color.semantic_placeholder));
        // Tapping the title scrolls the list to the top and Done picks the typed text; both go
        // through SegmentPickerCallback.
        this.titleModel.configureFor(this).setColorStyle(TitleColorStyle.DEFAULT_DARK).setTitle(MNString.fromStringRes(R.string.choose_segment_template, Network.current().getSegmentSiloName()),new SegmentPickerCallback(this,0)).setPrimaryRightTextButton(R.string.done, new SegmentPickerCallback(this,1)).markDirty();
        this.titleComponent.attachToFragment(this,mTopBarLayout);
        LegacyAnalytics.sendGAScreen("Segment Picker");
        return rootView;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Hides the keyboard each time the screen stops.
        AppUtil.hideKeyboard();
    }

    @Override
    public boolean isPopupNavigation()
    {
        return true;
    }

    @OnTextChanged(value = R.id.segment_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable editable)
    {
        // A new query starts over at page 1 with an empty list, and setting the adapter again
        // redraws the list from its first row.
        this.page = 1;
        this.segments.clear();
        mListView.setAdapter(this.adapter);
        String trimmedText = mEditText.getTrimmedText();
        // Set before the request so a loading row drawn meanwhile does not start its own fetch.
        // The page size of 100 matches the full-page test in SegmentListCallback.
        this.loading = true;
        NetworkPresenter.getSegments(this, this.page, 100, trimmedText, new SegmentListCallback(this, trimmedText, 0), new SegmentListCallback(this, trimmedText, 1));
    }
}
