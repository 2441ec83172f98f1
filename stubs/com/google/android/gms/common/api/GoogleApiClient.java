// Stand-in for Google Play services' GoogleApiClient (not served outside Google's repository):
// the type the app's location code names; no client is ever connected here.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
    public abstract boolean isConnected();
}
