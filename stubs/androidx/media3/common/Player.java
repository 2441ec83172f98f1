// Stands in for AndroidX Media3 (Google's repository only): Player. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common;

public interface Player {
    /** Command to change the track selection parameters. */
    int COMMAND_SET_TRACK_SELECTION_PARAMETERS = 29;

    /** Whether the player takes [command]; the stand-in takes none unless an implementer says so. */
    default boolean isCommandAvailable(int command) { return false; }

    default TrackSelectionParameters getTrackSelectionParameters() { return TrackSelectionParameters.DEFAULT; }

    default void setTrackSelectionParameters(TrackSelectionParameters parameters) {}

    /** The flags of the events that happened in one iteration. */
    final class Events {
        private final FlagSet flags;
        public Events(FlagSet flags) { this.flags = flags; }
        public boolean contains(int event) { return flags.contains(event); }
    }

    /** Receives player events; every method does nothing by default. */
    interface Listener {
        default void onEvents(Player player, Events events) {}
        default void onTracksChanged(Tracks tracks) {}
        default void onPlayerError(PlaybackException error) {}
        default void onRenderedFirstFrame() {}
    }
}
