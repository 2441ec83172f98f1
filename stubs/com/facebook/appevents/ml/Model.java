// Stands in for Facebook SDK app events: Model. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.appevents.ml;

public class Model {}
