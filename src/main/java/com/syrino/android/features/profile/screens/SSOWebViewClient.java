package com.syrino.android.features.profile.screens;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrino.android.ui.utils.ViewHelper;

/** The SSO profile page's client: hides the dialog's header spinner once the page has loaded. */
public final class SSOWebViewClient extends WebViewClient {
    private final SSOProfileDialog dialog;

    public SSOWebViewClient(SSOProfileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ViewHelper.hideViews(dialog.mHeaderSpinner);
    }
}
