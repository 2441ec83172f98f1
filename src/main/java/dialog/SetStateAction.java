/*
 * Sets a Compose MutableState holding a Boolean according to the mode: 0 sets true, 1 sets false,
 * 2 sets true and refreshes conversations, and any other value sets true and refreshes
 * notifications.
 */
package dialog;

import androidx.compose.runtime.MutableState;

import com.syrino.android.features.chat.data.Conversations;
import com.syrino.android.features.chat.fragments.RefreshCallback;
import com.syrino.android.features.notifications.NotificationManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetStateAction implements Function0 {
    public final int mode;
    public final MutableState state;

    public SetStateAction(MutableState mutableState, int i) {
        this.mode = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                MutableState mutableState = this.state;
                // The state is set to true before the refresh starts. The same state object goes
                // into the RefreshCallback, with mode 0 here and mode 1 for the notifications
                // branch.
                mutableState.setValue(Boolean.TRUE);
                Conversations.INSTANCE.refresh(new RefreshCallback(mutableState, 0));
                return Unit.INSTANCE;
            default:
                MutableState mutableState2 = this.state;
                mutableState2.setValue(Boolean.TRUE);
                NotificationManager.refresh(new RefreshCallback(mutableState2, 1));
                return Unit.INSTANCE;
        }
    }
}
