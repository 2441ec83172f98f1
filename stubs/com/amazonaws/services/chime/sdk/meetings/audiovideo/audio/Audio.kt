// Stand-in for the Amazon Chime SDK audio settings.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.audio

enum class AudioMode { Mono16K, Mono48K, Stereo48K, NoDevice }
enum class AudioDeviceCapabilities { None, OutputOnly, InputAndOutput }
enum class AudioStreamType { VoiceCall, Music }
