package com.syrino.android.features.live.components.button.style

import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.colors.MNColor

/** Round translucent buttons over the live video (camera, mic, switch, menu). */
class DefaultLivestreamButtonStyle : FillButtonStyle() {
    override val buttonSize: Int = 2
    override val backgroundColor: MNColor? = MNColor.white_alpha20
    override val textColor: MNColor? = MNColor.white
}

/** A live button that cannot be used now (greyed). */
class DisabledLivestreamButtonStyle : FillButtonStyle() {
    override val buttonSize: Int = 2
    override val backgroundColor: MNColor? = MNColor.white_alpha15
    override val textColor: MNColor? = MNColor.grey_4
}

/** The host's "End livestream" button. */
class ExitLivestreamButtonStyle : FillButtonStyle() {
    override val buttonSize: Int = 2
    override val backgroundColor: MNColor? = MNColor.textWarningColor
    override val textColor: MNColor? = MNColor.white
    override val isBold: Boolean = true
}

/** A speaker's "Speaking ×" button that leaves the stage. */
class ExitSpeakingButtonStyle : FillButtonStyle() {
    override val buttonSize: Int = 2
    override val backgroundColor: MNColor? = MNColor.white
    override val textColor: MNColor? = MNColor.black
}

/** A viewer's "Leave" button. */
class LeaveLivestreamButtonStyle : FillButtonStyle() {
    override val buttonSize: Int = 2
    override val backgroundColor: MNColor? = MNColor.white_alpha20
    override val textColor: MNColor? = MNColor.white
}

/** The "REC" badge shown while the stream is recorded. */
class LiveRecordingButtonStyle : FillButtonStyle() {
    override val buttonSize: Int = 3
    override val backgroundColor: MNColor? = MNColor.black
    override val textColor: MNColor? = MNColor.white
}
