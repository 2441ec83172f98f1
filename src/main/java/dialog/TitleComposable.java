/*
 * Compose content for the heading text of an ActionDialog. Invoked with a Composer and an Integer,
 * it draws either the subtitle or the title with the stored MNString.
 */
package dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleComposable implements Function2 {
    public final int mode;
    public final ActionDialog dialog;
    public final MNString text;
    public final int changedFlags;

    public TitleComposable(ActionDialog actionDialog, MNString mNString, int i, int i2) {
        this.mode = i2;
        this.dialog = actionDialog;
        this.text = mNString;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.changedFlags;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Mode 0 draws Subtitle and any other value draws Title, so a title needs a non-zero mode.
        switch (this.mode) {
            case 0:
                // The captured flags get bit 0 set before updateChangedFlags; for example, flags
                // of 2 become 3.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
                MNString mNString = this.text;
                this.dialog.Subtitle(mNString, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(i | 1);
                MNString mNString2 = this.text;
                this.dialog.Title(mNString2, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
