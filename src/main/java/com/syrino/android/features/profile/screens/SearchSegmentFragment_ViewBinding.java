/*
 * ButterKnife binding that fills SearchSegmentFragment's title bar, list, search field and icon
 * from its layout and attaches a text watcher to the search field. The watcher and the field are
 * kept in fields so unbind can remove exactly that watcher and then null every bound reference.
 */
package com.syrino.android.features.profile.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import watchers.SegmentSearchTextWatcher;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

public class SearchSegmentFragment_ViewBinding implements Unbinder {
  public SearchSegmentFragment target;

  public View editTextView;

  public SegmentSearchTextWatcher textWatcher;

  @UiThread
  public SearchSegmentFragment_ViewBinding(final SearchSegmentFragment target, View source) {
    this.target = target;

    target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", SelfBalancingTitleLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.segment_list, "field 'mListView'", ListView.class);
    View view = Utils.findRequiredView(source, R.id.segment_edit, "field 'mEditText' and method 'onTextChanged'");
    // The view is looked up once and then cast, because it serves both as the mEditText field and
    // as the view the watcher is attached to.
    target.mEditText = Utils.castView(view, R.id.segment_edit, "field 'mEditText'", CustomEditText.class);
    editTextView = view;
    textWatcher = new SegmentSearchTextWatcher(target, 4);
    ((TextView) view).addTextChangedListener(textWatcher);
    target.mSearchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearchIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSegmentFragment target = this.target;
    // Calling unbind twice throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBarLayout = null;
    target.mListView = null;
    target.mEditText = null;
    target.mSearchIcon = null;

    ((TextView) editTextView).removeTextChangedListener(textWatcher);
    // Removing the watcher before dropping it keeps later edits from reaching the unbound
    // fragment.
    textWatcher = null;
    editTextView = null;
  }
}
