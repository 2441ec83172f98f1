package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.OnFragmentBackListener;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.json.PromptData;
import com.syrino.android.ui.fragments.MBFragment;

import butterknife.Unbinder;

/**
 * A small profile question screen (mini bio, About Me, segment…), opened from a profile prompt
 * card or from the profile editor. With {@link #mSaveOnServer} the answer is committed at once;
 * otherwise it only stays on the current user for the editor to save.
 */
public class PromptFragment extends MBFragment implements OnFragmentBackListener {
    /** Commit the answer to the server when done. */
    public boolean mSaveOnServer = false;
    /** The prompt card's question that opened this screen, if any. */
    public PromptData prompt;
    /** Runs once the answer is saved on the server: the prompt card that opened this screen completes. */
    public MNAction onSaved;
    /** The views bound by ButterKnife; released when the view goes. */
    public Unbinder unbinder;

    public boolean getSaveOnServer() {
        return mSaveOnServer;
    }

    public void setSaveOnServer(boolean saveOnServer) {
        mSaveOnServer = saveOnServer;
    }

    public PromptData getPrompt() {
        return prompt;
    }

    public void setPrompt(PromptData prompt) {
        this.prompt = prompt;
    }

    /** Leaves the screen. */
    public void close() {
        FragmentNavigator.handleBackPressed();
    }

    @Override
    public void onBack(MNAction onContinueBack) {
        MNCallback.safeInvoke(onContinueBack);
    }

    @Override
    public boolean isPopupNavigation() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
