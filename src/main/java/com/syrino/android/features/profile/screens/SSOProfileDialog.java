/*
 * Dialog that shows the current user's SSO profile page in a WebView and synchronizes the app
 * session when dismiss is called. The cancel button and other dismiss calls show a loading overlay
 * and start AppSession.synchronize instead of closing. Only superDismiss, reached from
 * dismissWithoutSync, closes the dialog directly. The skip flag given to create travels in the
 * arguments and reaches the dismiss listener added in onCreateView.
 */
package com.syrino.android.features.profile.screens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrino.android.R;
import com.syrino.android.app.managers.AppSession;
import com.syrino.android.app.useragent.UserAgentUtil;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;

import timber.log.Timber;

@SuppressLint("SetJavaScriptEnabled")
public class SSOProfileDialog extends MBDialog
{
    @BindView(R.id.sso_web_view) WebView mWebView;
    @BindView(R.id.header_request_spinner) ProgressBar mHeaderSpinner;
    public View rootView;

    /**
     * The flag is stored in the fragment arguments, not in a field, and onCreateView reads it
     * back.
     */
    public static SSOProfileDialog create(boolean skipBoth)
    {
        SSOProfileDialog dialogFragment = new SSOProfileDialog();
        HackUtil.attachDialogArg(dialogFragment, "skip_frag", skipBoth);
        return dialogFragment;
    }

    // Closes the dialog without synchronizing the session first
    public static void dismissWithoutSync(SSOProfileDialog dialog)
    {
        dialog.superDismiss();
    }

    @OnClick(R.id.cancel_button)
    public void cancel()
    {
        dismiss();
    }

    @Override
    public void dismiss()
    {
        // This override never calls super.dismiss; the dialog stays open under the loading overlay
        // while the session synchronizes.
        LoadingDialog.showDark();
        AppSession.synchronize(this, new ProfileActionDispatcher(this, 9));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.sso_profile_dialog, root, false);
        mUnbinder = ButterKnife.bind(this,rootView);

        // Falls back to false when the argument is absent, for example when the dialog was built
        // without create.
        boolean skipFragment = getArgumentSafe("skip_frag", Boolean.FALSE).booleanValue();
        ColorPainter.paintLoadingProgressBar(mHeaderSpinner, MNColorKt.ifDarkLight(R.color.grey_7, R.color.semantic_placeholder));

        ViewHelper.showViews(mHeaderSpinner);

        mWebView.requestFocus();
        mWebView.setWebViewClient(new SSOWebViewClient(this));
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);

        UserAgentUtil.setWebUIUserAgent(mWebView);
        String userProfileUrl = User.current().getSsoProfileUrl();
        Timber.d("Loading Profile Url: %s" , userProfileUrl);
        // The client, JavaScript and user agent are all set before loadUrl so the first page
        // request uses them.
        mWebView.loadUrl(userProfileUrl);

        addOnDismissListener(new DialogDismissListener(skipFragment));
        // The root starts hidden and is then revealed by a 200 ms slide-in from the bottom.
        ViewHelper.hideViews(rootView);
        AnimationHelper.runAnimation(rootView, RxUtil.getEmptyAction(),
                R.anim.slide_in_bottom, 200L);

        return rootView;
    }

    private void superDismiss()
    {
        // Calling super.dismiss directly skips the overridden dismiss, which would start another
        // sync instead of closing.
        super.dismiss();
    }
}
