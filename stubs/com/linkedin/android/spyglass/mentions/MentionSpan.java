// Stands in for com.linkedin.android.spyglass.mentions.MentionSpan (Spyglass mentions library).
package com.linkedin.android.spyglass.mentions;

/** A mention placed in the text: the name shown for it. */
public class MentionSpan {
    private final String displayName;

    public MentionSpan(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
