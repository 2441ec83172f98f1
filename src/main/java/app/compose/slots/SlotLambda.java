package app.compose.slots;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A composable slot handed on as another composable lambda's body (a scaffold's top bar): draws
 * [slot] with the caller's composer. kind 1 passes the caller's changed flags on; other kinds
 * draw the slot as if nothing changed (0).
 */
public final class SlotLambda implements Function2<Composer, Integer, Unit> {
    public final int kind;
    public final Function2 slot;

    public SlotLambda(int kind, Function2 slot) {
        this.kind = kind;
        this.slot = slot;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        if (slot != null) {
            slot.invoke(composer, kind == 1 ? changed : Integer.valueOf(0));
        }
        return Unit.INSTANCE;
    }
}
