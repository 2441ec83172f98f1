// Stand-in for the Amazon Chime SDK for Android (com.amazonaws.services.chime.sdk.meetings):
// a plain stand-in with the called members only. It never connects anywhere and carries no media;
// a started session reports itself started (and stopped) to its observers on the main thread.
package com.amazonaws.services.chime.sdk.meetings

/** Marker file: the stand-in's classes live in the sub-packages beside it. */
internal object ChimeStandIn
