// Stands in for Firebase Remote Config (Google's repository only): ConfigContainer. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.remoteconfig.internal;

public class ConfigContainer {}
