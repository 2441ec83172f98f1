/*
 * Action that finishes editing personal links by having the fragment iterate its links. Mode 0
 * does only that, while other modes first hide the soft keyboard of the fragment's view.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;

import java.io.Serializable;

public final class PersonalLinksDoneAction implements MNAction, Serializable
{
    public final int mode;
    public final PersonalLinksEditFragment fragment;

    @Override
    public final void runThrows()
    {
        PersonalLinksEditFragment personalLinksEditFragment = this.fragment;
        switch (mode) {
            case 0:
                PersonalLinksEditFragment.Companion companion = PersonalLinksEditFragment.Companion;
                personalLinksEditFragment.iterateLinks();
                return;
            default:
                PersonalLinksEditFragment.Companion companion2 = PersonalLinksEditFragment.Companion;
                // The keyboard is hidden before iterateLinks runs, so it is already gone while the
                // links are processed.
                AppUtil.hideKeyboard(personalLinksEditFragment.getView());
                personalLinksEditFragment.iterateLinks();
                return;
        }
    }

    public PersonalLinksDoneAction(PersonalLinksEditFragment personalLinksEditFragment, int mode) {
        this.mode = mode;
        this.fragment = personalLinksEditFragment;
    }
}
