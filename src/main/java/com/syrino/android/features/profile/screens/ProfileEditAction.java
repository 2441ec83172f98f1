/*
 * A no-argument callback for profile editing whose behavior is chosen by a selector fixed at
 * construction. There are three constructors, and each fills a different set of fields and sets
 * the rest to null. The user and location-editing state serve selector 0 and the default branch,
 * the fragment serves selector 8, and a follow-up action serves selector 7. A selector therefore
 * works only with the constructor that filled the fields it reads.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.MutableState;

import com.syrino.android.data.models.User;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class ProfileEditAction implements Function0<Unit> {
    public final int switching_field;
    public final User $user;
    /**
     * A flag for whether location editing is active. The default branch sets it to false, and
     * selector 0 passes it to the cover photo handler.
     */
    public final MutableState<Boolean> $isEditingLocation$delegate;

    /**
     * Used for selector 0 and the default branch; the fragment and follow-up fields are left null.
     */
    public ProfileEditAction(User user, MutableState<Boolean> mutableState, int i) {
        this.switching_field = i;
        this.$user = user;
        this.$isEditingLocation$delegate = mutableState;
        this.fragment = null;
        this.then = null;
    }

    /** The edit screen's save button (selector 8): saves the pending changes, then closes the screen. */
    public final ProfileEditFragment fragment;

    public ProfileEditAction(ProfileEditFragment fragment, int i) {
        this.switching_field = i;
        this.$user = null;
        this.$isEditingLocation$delegate = null;
        this.fragment = fragment;
        this.then = null;
    }

    /** Selector 7: runs once the profile is saved; invoking runs [then]. */
    public final com.syrino.android.app.callbacks.MNAction then;

    /**
     * Used for selector 7. The user, state and fragment are null, so other selectors would read
     * nulls.
     */
    public ProfileEditAction(com.syrino.android.app.callbacks.MNAction then, int i) {
        this.switching_field = i;
        this.$user = null;
        this.$isEditingLocation$delegate = null;
        this.fragment = null;
        this.then = then;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        MutableState<Boolean> mutableState = this.$isEditingLocation$delegate;
        User user = this.$user;
        switch (this.switching_field) {
            case 7:
                // The null check covers instances built by the other constructors; for them, case
                // 7 does nothing.
                if (then != null) then.run();
                break;
            case 8:
                // The pop sits inside the callback, so the screen closes only if and when
                // onSaveProfile invokes it. This branch needs the fragment constructor, because
                // the other constructors leave the fragment null.
                fragment.getViewModel().onSaveProfile(fragment, () -> {
                    com.syrino.android.app.navigation.FragmentNavigator.INSTANCE.popFragment();
                    return Unit.INSTANCE;
                });
                break;
            case 0:
                SingleAvatarSize avatarSize = SingleAvatarSize.HUGE;
                Timber.Forest.d("Launching Cover Photo Editor...");
                // Logs, then opens the cover photo dialog with a handler built from this user and
                // state using selector 1.
                CoverPhotoDialogKt.showCoverPhotoDialog(new ProfileCallbackHandler(user, mutableState, 1));
                break;
            default:
                SingleAvatarSize avatarSize2 = SingleAvatarSize.HUGE;
                // Clears the user's location data, then sets the editing flag to false. This needs
                // the user-and-state constructor.
                user.clearLocationData();
                mutableState.setValue(Boolean.FALSE);
                break;
        }
        return Unit.INSTANCE;
    }
}
