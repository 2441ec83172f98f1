/*
 * Saves or discards a quick post draft and in both cases passes true to the callback afterwards.
 * Saving writes the draft to shared preferences. Discarding deletes the stored draft only when the
 * draft is not being edited, then resets the in-memory draft either way.
 */
package app.deferred;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.content.shared.data.DraftQuickPost;

import java.io.Serializable;

public final class DraftPostAction implements MNAction, Serializable
{
    // 0 saves the draft, anything else discards it
    public final int                            mode;
    public final DraftQuickPost                 draftQuickPost;
    public final MNConsumer<Boolean> callback;

    public DraftPostAction(DraftQuickPost draftQuickPost, MNConsumer<Boolean> callback, int mode)
    {
        this.mode = mode;
        this.draftQuickPost = draftQuickPost;
        this.callback = callback;
    }

    @Override
    public void runThrows()
    {
        switch (mode)
        {
            case 0:
                draftQuickPost.saveToSharedPrefs();
                callback.accept(true);
                return;

            default:
                // Which stored draft gets deleted is chosen by whether this draft is a question.
                if (!draftQuickPost.isEditing()) {
                    DraftQuickPost.Companion.deleteDraftQuickPost(draftQuickPost.isQuestion());
                }

                draftQuickPost.reset();
                callback.accept(true);
                return;
        }
    }
}
