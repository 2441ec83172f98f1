// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): AnalyticsListener. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.analytics;

import android.util.SparseArray;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import java.util.List;

public interface AnalyticsListener {
    /** When an event happened. */
    final class EventTime {
        /**
         * Only the realtime is kept here, unlike Media3, whose EventTime also carries the
         * timeline, window index, media period and playback positions.
         */
        public final long realtimeMs;
        public EventTime(long realtimeMs) { this.realtimeMs = realtimeMs; }
    }

    /** The events of one iteration with their times. */
    final class Events {
        private final FlagSet flags;
        private final SparseArray<EventTime> eventTimes;
        public Events(FlagSet flags, SparseArray<EventTime> eventTimes) { this.flags = flags; this.eventTimes = eventTimes; }
        public boolean contains(int event) { return flags.contains(event); }
        /**
         * An event with no stored time gives null here, unlike Media3, which throws.
         */
        public EventTime getEventTime(int event) { return eventTimes.get(event); }
    }

    default void onEvents(Player player, Events events) {}
    default void onAudioAttributesChanged(EventTime eventTime, AudioAttributes audioAttributes) {}
    default void onMetadata(EventTime eventTime, Metadata metadata) {}
    default void onTracksChanged(EventTime eventTime, Tracks tracks) {}
    default void onCues(EventTime eventTime, List<Cue> cues) {}
    default void onCues(EventTime eventTime, CueGroup cueGroup) {}
    default void onDeviceInfoChanged(EventTime eventTime, DeviceInfo deviceInfo) {}
    default void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {}
    default void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}
    default void onTrackSelectionParametersChanged(EventTime eventTime, TrackSelectionParameters trackSelectionParameters) {}
}
