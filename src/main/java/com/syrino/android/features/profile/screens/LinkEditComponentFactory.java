/*
 * Factory that builds a fresh link-edit model and component each time run() is called. The
 * personal-links fragment receives both editor-action and focus events through LinkEditorListener
 * instances in modes 2 and 3.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNResult;
import com.syrino.android.features.profile.components.LinkEditComponent;
import com.syrino.android.features.profile.components.LinkEditModel;

public final class LinkEditComponentFactory implements MNResult
{
    public final PersonalLinksEditFragment fragment;

    @Override
    public final Object run()
    {
        LinkEditComponent linkEditComponent;
        PersonalLinksEditFragment.Companion companion = PersonalLinksEditFragment.Companion;
        LinkEditModel linkEditModel = new LinkEditModel();
        PersonalLinksEditFragment personalLinksEditFragment = fragment;
        linkEditModel.setOnEditorActionListener(new LinkEditorListener(personalLinksEditFragment, 2));
        linkEditModel.setOnEditorFocusListener(new LinkEditorListener(personalLinksEditFragment, 3));
        // Every call returns a new model and component, so rows never share listener state.
        linkEditComponent = new LinkEditComponent(linkEditModel);
        return linkEditComponent;
    }

    public LinkEditComponentFactory(PersonalLinksEditFragment personalLinksEditFragment) {
        this.fragment = personalLinksEditFragment;
    }
}
