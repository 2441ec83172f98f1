/*
 * Compose content for the one-button parts of an ActionDialog. Invoked with a Composer and an
 * Integer, it draws either the dialog's Action row or its single-button GutterActions with the
 * stored text, click action and dismiss flag. The Integer is unboxed but unused; the changed mask
 * passed down comes from the stored flags instead.
 */
package dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionComposable implements Function2 {
    public final int mode;
    public final ActionDialog dialog;
    public final MNString text;
    public final Function0 action;
    public final boolean dismissOnClick;
    public final int changedFlags;

    /**
     * The mode is the final argument, after the changed flags.
     */
    public ActionComposable(ActionDialog actionDialog, MNString mNString, Function0 function0, boolean z, int i, int i2) {
        this.mode = i2;
        this.dialog = actionDialog;
        this.text = mNString;
        this.action = function0;
        this.dismissOnClick = z;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i;
        // Mode 0 draws Action, while mode 1 and any other value draw GutterActions.
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 0 is set before the mask goes through updateChangedFlags; for example,
                // stored flags of 6 become 7.
                i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.dialog.Action(this.text, this.action, this.dismissOnClick, composer, i);
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.dialog.GutterActions(this.text, this.action, this.dismissOnClick, composer2, i);
                break;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                i = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.dialog.GutterActions(this.text, this.action, this.dismissOnClick, composer3, i);
                break;
        }
        return Unit.INSTANCE;
    }
}
