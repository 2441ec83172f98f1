/*
 * Two-argument callback that runs one of three profile-edit steps for LegacyProfileEditFragment,
 * chosen by mode. Mode 0 fetches the current user's supplemental data, mode 1 opens the SSO
 * profile editor, and any other mode loads the user's background image. In modes 0 and 2 the first
 * argument is a completion action and the second an error consumer, and both are passed on to the
 * asynchronous work.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.utils.RemoteAsset;
import com.syrino.android.data.models.User;
import com.syrino.android.features.chat.fragments.FragmentActionConsumer;
import com.syrino.android.features.media.data.LinkInfo;
import com.syrino.android.ui.components.TextComponent;

import app.dispatch2.SwitchedAction;

import java.io.Serializable;

public final class ProfileEditCallback implements MNBiConsumer, Serializable
{
    public final int mode;
    public final LegacyProfileEditFragment fragment;

    public ProfileEditCallback(LegacyProfileEditFragment legacyProfileEditFragment, int i)
    {
        this.mode = i;
        this.fragment = legacyProfileEditFragment;
    }

    @Override
    public final void acceptThrows(Object obj, Object obj2)
    {
        LegacyProfileEditFragment legacyProfileEditFragment = this.fragment;
        // Each branch casts obj and obj2 to the types its caller sends, so giving a mode the wrong
        // pair throws ClassCastException.
        switch (this.mode)
        {
            case 0:
                MNAction mNAction = (MNAction) obj;
                MNConsumer mNConsumer = (MNConsumer) obj2;
                LegacyProfileEditFragment.Companion companion = LegacyProfileEditFragment.Companion;
                User user = User.Companion.current();
                // The user read just above is handed to the success handler, so it works on the
                // same instance the fetch started from. Failures reach the caller's error consumer
                // through ProfileActionConsumer.
                user.toPerson().fetchAllSupplementalData(legacyProfileEditFragment, new SwitchedAction(legacyProfileEditFragment, user, 19, mNAction), new ProfileActionConsumer(legacyProfileEditFragment, mNConsumer, 2));
                return;
            case 1:
                TextComponent textComponent = (TextComponent) obj;
                LinkInfo linkInfo = (LinkInfo) obj2;
                LegacyProfileEditFragment.Companion companion2 = LegacyProfileEditFragment.Companion;
                // The text component and link info are not used; any call goes straight to the SSO
                // editor.
                legacyProfileEditFragment.launchSsoProfileEditor();
                return;
            default:
                MNAction mNAction2 = (MNAction) obj;
                MNConsumer mNConsumer2 = (MNConsumer) obj2;
                LegacyProfileEditFragment.Companion companion3 = LegacyProfileEditFragment.Companion;
                User currentUser = User.Companion.current();
                // The image URL and the user passed to both callbacks come from the user captured
                // at call time.
                // Without a picture the form still fills, and the load still counts as done (the
                // title's Save waits for every load).
                ProfileScreenAction onFailed = new ProfileScreenAction(legacyProfileEditFragment, currentUser, 0);
                // In the failure lambda onFailed runs before mNAction2, so the fallback is applied
                // before the caller is told the load finished.
                RemoteAsset.INSTANCE.asyncLoadBitmap(legacyProfileEditFragment, currentUser.getBackgroundImageUrl(), new FragmentActionConsumer(legacyProfileEditFragment, currentUser, 3, mNAction2), () -> { onFailed.run(); mNAction2.run(); });
                return;
        }
    }
}
