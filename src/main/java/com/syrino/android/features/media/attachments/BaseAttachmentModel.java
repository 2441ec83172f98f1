package com.syrino.android.features.media.attachments;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Model of a component that shows one attachment of a post, comment or message (the attachment
 * drafts and posts hand over), with an optional remove action.
 */
public abstract class BaseAttachmentModel extends BaseComponentModel<BaseAttachmentModel>
{
    private Object attachment;
    private MNAction onRemoveAttachment;

    public Object getAttachment()
    {
        return attachment;
    }

    /** Replaces the attachment shown; call markDirty to redraw. */
    public BaseAttachmentModel setAttachment(Object attachment)
    {
        this.attachment = attachment;
        return this;
    }

    public boolean hasAttachment()
    {
        return attachment != null;
    }

    public MNAction getOnRemoveAttachment()
    {
        return onRemoveAttachment;
    }

    public BaseAttachmentModel setOnRemoveAttachment(MNAction onRemoveAttachment)
    {
        this.onRemoveAttachment = onRemoveAttachment;
        return this;
    }
}
