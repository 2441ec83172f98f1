// Stands in for AndroidX Media3 (Google's repository only): TrackSelectionParameters. Plain stand-in with only the members the app's merged callbacks
// call; it keeps the values set through its builder and does no track selection.
package androidx.media3.common;

import java.util.HashSet;
import java.util.Set;

public class TrackSelectionParameters {
    public static final TrackSelectionParameters DEFAULT = new TrackSelectionParameters(new HashSet<>(), 0);

    /** Track types turned off. */
    public final Set<Integer> disabledTrackTypes;
    /** Text selection flags that are ignored. */
    public final int ignoredTextSelectionFlags;

    protected TrackSelectionParameters() { this(new HashSet<>(), 0); }

    protected TrackSelectionParameters(Set<Integer> disabledTrackTypes, int ignoredTextSelectionFlags) {
        this.disabledTrackTypes = disabledTrackTypes;
        this.ignoredTextSelectionFlags = ignoredTextSelectionFlags;
    }

    public Builder buildUpon() { return new Builder(this); }

    /** Copies parameters and changes some of them. */
    public static class Builder {
        private final Set<Integer> disabled;
        private int ignoredTextFlags;

        Builder(TrackSelectionParameters from) {
            disabled = new HashSet<>(from.disabledTrackTypes);
            ignoredTextFlags = from.ignoredTextSelectionFlags;
        }

        /** Drops per-track overrides of a type (the stand-in keeps none). */
        public Builder clearOverridesOfType(int trackType) { return this; }

        public Builder setTrackTypeDisabled(int trackType, boolean disabled) {
            if (disabled) this.disabled.add(trackType); else this.disabled.remove(trackType);
            return this;
        }

        public Builder setIgnoredTextSelectionFlags(int flags) {
            ignoredTextFlags = flags;
            return this;
        }

        public TrackSelectionParameters build() { return new TrackSelectionParameters(disabled, ignoredTextFlags); }
    }
}
