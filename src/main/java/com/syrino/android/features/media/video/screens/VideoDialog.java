/*
 * Plays a VideoSource in a full-screen dialog and reports player status to VideoObserver instances
 * passed in through its arguments. openVideo stores the source and observers in the argument
 * bundle and shows the dialog only while the static showing flag is clear; onDismiss clears the
 * flag again. onCreateView reads the arguments, builds a player through PlayerFactory, attaches it
 * to the inflated view and starts it at the source's adjusted cue. A missing or unsupported source
 * shows an error dialog instead. Back presses and player exit requests go through shutdownPlayer
 * with a DialogErrorCallback, and superOnBackPressed gives callbacks a route back to the default
 * back handling.
 */
package com.syrino.android.features.media.video.screens;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import app.callbacks3.ActionDispatcher;

import com.syrino.android.R;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.models.VideoSource;
import com.syrino.android.data.models.VideoStatus;
import com.syrino.android.features.media.video.observers.PlayerListener;
import com.syrino.android.features.media.video.observers.VideoObserver;
import com.syrino.android.features.media.video.players.BasePlayer;
import com.syrino.android.features.media.video.players.PlayerFactory;
import com.syrino.android.ui.dialogs.DispatchingConsumer;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.utils.DialogUtil;
import com.syrino.android.ui.utils.ViewHelper;

import errors.DialogErrorCallback;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import listeners.RsvpLinkClickListener;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class VideoDialog extends MBDialog implements PlayerListener {
    /**
     * Inflated video_dialog layout; also the view on which the system UI is shown or hidden.
     */
    public View rootView;
    public BasePlayer player;

    /**
     * Raw list of VideoObserver objects read from the arguments in onCreateView. Each one is
     * notified on every status update and once more on dismiss.
     */
    public List observers;

    /**
     * Shared by all instances: set by openVideo and cleared in onDismiss. Volatile, so a change
     * made on one thread is seen by reads on others.
     */
    public static volatile boolean showing;

    public static boolean isShowing() {
        return showing;
    }

    // Lets callbacks fall through to the default back press handling
    public static void superOnBackPressed(VideoDialog dialog) {
        dialog.callSuperOnBackPressed();
    }

    /**
     * Returns the new dialog when it was shown, or null while another dialog still holds the
     * showing flag.
     */
    public static VideoDialog openVideo(VideoSource source, ArrayList<VideoObserver> observers) {
        VideoDialog dialog = new VideoDialog();
        Bundle args = new Bundle();
        args.putSerializable("argument_source", source);
        args.putSerializable("argument_observers", observers);
        dialog.setArguments(args);

        if (!VideoDialog.showing) {
            VideoDialog.showing = true;
            FragmentNavigator.showDialog(dialog);
            return dialog;
        } else {
            return null;
        }
    }

    /**
     * Calls the player directly, so it needs a player; hasVideoStatus checks that first.
     */
    public VideoStatus getVideoStatus() {
        return this.player.getStatus();
    }

    public boolean hasVideoStatus() {
        return this.player != null && this.player.getStatus() != null;
    }

    public boolean isPipSupported() {
        return player != null && player.isPipSupported();
    }

    @Override
    public void onBackPressed() {
        Timber.d("On Back Pressed");
        // The system UI is restored first. With a player, closing is left to shutdownPlayer and
        // its DialogErrorCallback rather than the default back handling.
        ViewHelper.showSystemUi(rootView);
        if(player != null) {
            player.shutdownPlayer(new DialogErrorCallback(this,3));
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the DimlessDialog style in normal mode before the view is created.
        setStyle(STYLE_NORMAL, R.style.DimlessDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @NonNull Bundle savedInstanceState)
    {
        VideoSource source = getArgumentSafe("argument_source", null);
        // An empty list is passed as the fallback for a missing observers argument.
        observers = getArgumentSafe("argument_observers", new ArrayList<>());

        // Inflate Root Decorative View
        rootView = inflater.inflate(R.layout.video_dialog, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);

        ViewHelper.setOnClickToViews(new RsvpLinkClickListener(this, 10), rootView);
        // A null source shows a bad-application-state error and creates no player, so player stays
        // null for the null checks that follow.
        if (source == null)
        {
            DialogUtil.showError(CommandError.badApplicationState(),new DialogErrorCallback(this,1));
        }

        // Prepare the Video
        if (source != null && source.isTypeSupported())
        {
            // Create the Player Experience
            player = PlayerFactory.createPlayer(this, this, source, this);
            // Inflate the Player
            player.attachRootView(rootView);
            // Start the Player Experience at the Adjusted Cue
            player.initializePlayer(source.getAdjustedCueTo(),
                    new ActionDispatcher(23),
                    new DispatchingConsumer(this,29));
        }
        else if (source != null)
        {
            // An unsupported source type also gets no player, only the error dialog with its
            // DialogErrorCallback.
            DialogUtil.showError(R.string.error_unsupported_video_type, new DialogErrorCallback(this,2));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        Timber.d("On Destroy");
        super.onDestroy();
        // The player is destroyed after the dialog's own teardown; a dialog that never created one
        // skips this step.
        if(this.player != null)
        {
            this.player.destroyPlayer();
        }
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog)
    {
        Timber.d("On Dismiss");
        super.onDismiss(dialog);
        // Cleared here so that openVideo can show a new dialog once this one is gone.
        VideoDialog.this.showing = false;

        // On dismiss each observer receives the final status once, but only if a player exists and
        // reports a non-null status.
        for (VideoObserver value : (List<VideoObserver>) observers)
        {
            VideoStatus status = player != null ? player.getStatus() : null;

            if (status != null)
            {
                value.update(this, status);
            }
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        player.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    public void onRequestExit() {
        Timber.d("Video Player Exit Requested");
        // An exit request from the player takes the same shutdown path as a back press, with its
        // own DialogErrorCallback.
        player.shutdownPlayer(new DialogErrorCallback(this,0));
    }

    @Override
    public void onStatusUpdate() {
        // Pushes the current status to every observer, skipping all of them when the status is
        // null.
        for (VideoObserver video : (List<VideoObserver>) observers) {
            VideoStatus status = player.getStatus();
            if (status != null) {
                video.update(this, status);
            }
        }
        // Only a status whose state equals 10 hides the system UI here; onBackPressed shows it
        // again.
        if (player.getStatus() != null && player.getStatus().getState() == 10) {
            ViewHelper.hideSystemUi(rootView);
        }
    }

    /**
     * Private bridge that lets the static superOnBackPressed reach the parent class's
     * onBackPressed, bypassing this class's override.
     */
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }
}
