// Stands in for io.intercom.android.sdk.m5.data.IntercomEvent (Intercom support chat SDK): an event on
// Intercom's internal event stream. Plain stand-in.
package io.intercom.android.sdk.m5.data;

/** One event on Intercom's event stream. */
public class IntercomEvent {
}
