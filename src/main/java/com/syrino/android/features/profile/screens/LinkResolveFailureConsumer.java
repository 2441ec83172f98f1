/*
 * Failure callback for resolving a link. It receives the link text and a CommandError, and
 * forwards the link-edit component it was built with to the stored ActionClickListener.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.features.profile.components.LinkEditComponent;

import java.io.Serializable;

public final class LinkResolveFailureConsumer implements MNBiConsumer, Serializable
{
    public final ActionClickListener acceptor;
    public final LinkEditComponent component;

    @Override
    public final void acceptThrows(Object obj, Object obj2)
    {
        // The casts require a String and a CommandError. Any other argument types throw
        // ClassCastException before the component is passed on.
        String str = (String) obj;
        CommandError commandError = (CommandError) obj2;
        PersonalLinksEditFragment.Companion companion = PersonalLinksEditFragment.Companion;
        this.acceptor.accept(this.component);
    }

    public LinkResolveFailureConsumer(ActionClickListener actionClickListener, LinkEditComponent linkEditComponent) {
        this.acceptor = actionClickListener;
        this.component = linkEditComponent;
    }
}
