/*
 * ButterKnife binding that fills SSOProfileDialog's web view and spinner fields from its layout
 * and wires the cancel button. ButterKnife.bind in onCreateView creates it, and the returned
 * Unbinder undoes it.
 */
package com.syrino.android.features.profile.screens;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.consumers.CancelClickListener;

import com.syrino.android.R;

public class SSOProfileDialog_ViewBinding implements Unbinder {
  public SSOProfileDialog target;

  public View cancelButton;

  @UiThread
  public SSOProfileDialog_ViewBinding(final SSOProfileDialog target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.sso_web_view, "field 'mWebView'", WebView.class);
    target.mHeaderSpinner = Utils.findRequiredViewAsType(source, R.id.header_request_spinner, "field 'mHeaderSpinner'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancel'");
    cancelButton = view;
    // The button is kept in a field so unbind can detach this listener later.
    view.setOnClickListener(new CancelClickListener(target, 1));
  }

  @Override
  @CallSuper
  public void unbind() {
    SSOProfileDialog target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mHeaderSpinner = null;

    // Removing the listener stops a late click from reaching the cleared dialog.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
