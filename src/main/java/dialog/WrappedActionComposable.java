/*
 * Compose content for the one-button ActionDialog parts that take no dismiss flag. Invoked with a
 * Composer and an Integer, it calls the Action overload that takes only a text and an action when
 * the mode is 0, and the matching GutterActions overload otherwise.
 */
package dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WrappedActionComposable implements Function2 {
    public final int mode;
    public final ActionDialog dialog;
    public final MNString text;
    public final Function0 action;
    public final int changedFlags;

    /**
     * The changed flags come before the mode in the constructor. The Integer given to invoke is
     * unboxed and ignored, and the stored flags with bit 0 set are passed on instead; for example,
     * 2 becomes 3.
     */
    public WrappedActionComposable(ActionDialog actionDialog, MNString mNString, Function0 function0, int i, int i2) {
        this.mode = i2;
        this.dialog = actionDialog;
        this.text = mNString;
        this.action = function0;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.changedFlags;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (this.mode) {
            case 0:
                this.dialog.Action(this.text, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
            default:
                this.dialog.GutterActions(this.text, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
        }
    }
}
