/*
 * A header-sized frame that holds the settings of a small live preview: how it is shaped, whether
 * it is muted or low definition, its colours and fallback avatar, the media and playing URIs and
 * the live space id. Each setter only stores its value, and the media URI and the playing URI are
 * kept apart. Only setFixedHeight and updateLayout request a new layout; the other setters leave
 * layout and drawing untouched.
 */
package com.syrino.android.features.live.views.ui;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;

import com.syrino.android.app.models.colors.MNColor;

/**
 * A small live preview in a space header: the stream of a live space muted at low definition, or
 * the fallback avatar while nothing plays. The stand-in plays no media; it keeps what it was told.
 */
public class LiveVideoAvatarView extends FrameLayout {
    /**
     * Defaults to 9/16 = 0.5625 until setAspectRatio changes it; unlike setFixedHeight, changing
     * it requests no layout.
     */
    private float aspectRatio = 9f / 16f;
    private int fixedHeight;
    private boolean lowDefinition;
    private boolean muted;
    private MNColor surfaceBackgroundColor;
    private MNColor borderColor;
    private String fallbackAvatar;
    private Uri mediaUri;
    private long livespaceId;
    private Uri playingUri;

    public LiveVideoAvatarView(Context context) { super(context); }

    public float getAspectRatio() { return aspectRatio; }

    public void setAspectRatio(float aspectRatio) { this.aspectRatio = aspectRatio; }

    public void setFixedHeight(int height) {
        this.fixedHeight = height;
        requestLayout();
    }

    public int getFixedHeight() { return fixedHeight; }

    public void setShouldUseLowDefinition(boolean low) { this.lowDefinition = low; }

    public void setSurfaceBackgroundColor(MNColor color) { this.surfaceBackgroundColor = color; }

    public void setBorderColor(MNColor color) { this.borderColor = color; }

    public void setFallbackAvatar(String url) { this.fallbackAvatar = url; }

    public void setMediaUri(Uri uri) { this.mediaUri = uri; }

    public Uri getMediaUri() { return mediaUri; }

    public void setLivespaceId(long id) { this.livespaceId = id; }

    public long getLivespaceId() { return livespaceId; }

    /**
     * Records uri as the playing one only; mediaUri is left as it was.
     */
    public void initializePlayer(Uri uri) { this.playingUri = uri; }

    public Uri getPlayingUri() { return playingUri; }

    public void setMute(boolean mute) { this.muted = mute; }

    public boolean isMuted() { return muted; }

    public void updateLayout() { requestLayout(); }
}
