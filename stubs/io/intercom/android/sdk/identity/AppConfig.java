// Stands in for io.intercom.android.sdk.identity.AppConfig (Intercom support chat SDK): the workspace
// settings Intercom fetches. Plain stand-in; it carries nothing.
package io.intercom.android.sdk.identity;

/** Intercom workspace settings. */
public class AppConfig {
}
