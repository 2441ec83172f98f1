/*
 * Callback for the segment picker, split by mode: mode 0 answers a title tap, mode 1 the Done
 * button and any other mode a failed profile commit. Both pick paths set the current user's
 * segment and call saveOrExit, where the commit and its failure path begin.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.space.SegmentData;
import com.syrino.android.data.models.User;
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.utils.DialogHelper;

import java.io.Serializable;
import java.util.Iterator;

import timber.log.Timber;

public final class SegmentPickerCallback implements MNConsumer, Serializable
{
    public final int mode;
    public final SearchSegmentFragment fragment;

    public SegmentPickerCallback(SearchSegmentFragment searchSegmentFragment, int i)
    {
        this.mode = i;
        this.fragment = searchSegmentFragment;
    }

    @Override
    public final void acceptThrows(Object obj)
    {
        SearchSegmentFragment searchSegmentFragment = this.fragment;
        switch (mode)
        {
            case 0:
                TextGutterModel textGutterModel = (TextGutterModel)obj;
                // The argument is unused; the list just scrolls back to its top.
                searchSegmentFragment.mListView.scrollTo(0, 0);
                return;
            case 1:
                TextGutterModel textGutterModel2 = (TextGutterModel)obj;
                String finalSearchString = searchSegmentFragment.mEditText.getTrimmedText();
                // Typed text equal to a loaded segment's title picks that segment. The match is
                // exact and case-sensitive, so Sales does not match sales.
                Iterator<SegmentData> iterator = searchSegmentFragment.segments.iterator();
                while (iterator.hasNext())
                {
                    SegmentData segment = iterator.next();
                    if (segment.getTitle().equals(finalSearchString))
                    {
                        User.current().setCannedSegment(segment);
                        searchSegmentFragment.saveOrExit();
                        return;
                    }
                }
                // With no title match, non-empty text becomes a custom segment; empty text with no
                // match does nothing and the screen stays open.
                if (!finalSearchString.isEmpty())
                {
                    User.current().setCustomSegment(finalSearchString);
                    searchSegmentFragment.saveOrExit();
                }
                return;
            default:
                CommandError commandError = (CommandError)obj;
                int i2 = SearchSegmentFragment.DEFAULT_REQUEST_CODE;
                Timber.d("Failed to update Segment: %s", commandError.getMessage());
                LoadingDialog.close();
                // Clearing saving lets saveOrExit commit again when the user picks again.
                searchSegmentFragment.saving = false;
                DialogHelper.showErrorDialog(commandError);
                return;
        }
    }
}
