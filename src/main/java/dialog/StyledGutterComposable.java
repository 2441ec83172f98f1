/*
 * Compose content for a two-button ActionDialog gutter where each button has its own dismiss flag.
 * Invoked with a Composer and an Integer, it calls the nine-argument GutterActions overload with
 * both texts, both actions, both dismiss flags and the second button's style. The Integer is
 * unboxed and ignored, and the mask passed on comes from the stored flags.
 */
package dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StyledGutterComposable implements Function2 {
    public final int mode;
    public final ActionDialog dialog;
    public final MNString primaryText;
    public final Function0 primaryAction;
    public final boolean dismissOnPrimary;
    public final MNString secondaryText;
    public final Function0 secondaryAction;
    public final SecondGutterStyle secondaryStyle;
    public final boolean dismissOnSecondary;
    public final int changedFlags;

    /**
     * Arguments arrive as the primary text, action and dismiss flag, then the secondary text,
     * action, style and dismiss flag, then the changed flags, and last the mode.
     */
    public StyledGutterComposable(ActionDialog actionDialog, MNString mNString, Function0 function0, boolean z, MNString mNString2, Function0 function02, SecondGutterStyle secondGutterStyle, boolean z2, int i2, int i3) {
        this.mode = i3;
        this.dialog = actionDialog;
        this.primaryText = mNString;
        this.primaryAction = function0;
        this.dismissOnPrimary = z;
        this.secondaryText = mNString2;
        this.secondaryAction = function02;
        this.secondaryStyle = secondGutterStyle;
        this.dismissOnSecondary = z2;
        this.changedFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i2;
        // Mode 0 and every other value run the same call, so the mode does not change what is
        // drawn.
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Because bit 0 is set first, captured flags of 4 reach updateChangedFlags as 5.
                i2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ActionDialog actionDialog = this.dialog;
                actionDialog.GutterActions(this.primaryText, this.primaryAction, this.dismissOnPrimary, this.secondaryText, this.secondaryAction, this.secondaryStyle, this.dismissOnSecondary, composer, i2);
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                i2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ActionDialog actionDialog2 = this.dialog;
                actionDialog2.GutterActions(this.primaryText, this.primaryAction, this.dismissOnPrimary, this.secondaryText, this.secondaryAction, this.secondaryStyle, this.dismissOnSecondary, composer2, i2);
                break;
        }
        return Unit.INSTANCE;
    }
}
