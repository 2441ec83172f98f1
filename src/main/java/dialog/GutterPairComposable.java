/*
 * Compose content for the two-button gutter of an ActionDialog. Invoked with a Composer and an
 * Integer, it calls the dialog's GutterActions overload that takes a primary text and action, a
 * secondary text and action, and a SecondGutterStyle for the second button. The Integer is unboxed
 * and ignored.
 */
package dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GutterPairComposable implements Function2 {
    public final ActionDialog dialog;
    public final MNString primaryText;
    public final Function0 primaryAction;
    public final MNString secondaryText;
    public final Function0 secondaryAction;
    public final SecondGutterStyle secondaryStyle;
    public final int changedFlags;

    public GutterPairComposable(ActionDialog actionDialog, MNString mNString, Function0 function0, MNString mNString2, Function0 function02, SecondGutterStyle secondGutterStyle, int i2) {
        this.dialog = actionDialog;
        this.primaryText = mNString;
        this.primaryAction = function0;
        this.secondaryText = mNString2;
        this.secondaryAction = function02;
        this.secondaryStyle = secondGutterStyle;
        this.changedFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The mask handed down is the captured flags with bit 0 set, run through
        // updateChangedFlags; captured flags of 0 become 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MNString mNString = this.secondaryText;
        ActionDialog actionDialog = this.dialog;
        actionDialog.GutterActions(this.primaryText, this.primaryAction, mNString, this.secondaryAction, this.secondaryStyle, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
