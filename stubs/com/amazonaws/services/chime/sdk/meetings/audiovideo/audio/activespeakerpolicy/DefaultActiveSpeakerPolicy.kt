// Stand-in for the Amazon Chime SDK active speaker policy.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.audio.activespeakerpolicy

interface ActiveSpeakerPolicy

class DefaultActiveSpeakerPolicy(val speakerWeight: Double = 0.9) : ActiveSpeakerPolicy
