/*
 * Kotlin no-argument callback that opens an embedded link's URL through UrlUtil.handleUrl. Both
 * mode values take the same path, and it returns Unit.INSTANCE because Function0 must return an
 * object.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.data.json.EmbeddedLinkData;
import com.syrino.android.models.utils.UrlUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmbeddedLinkOpener implements Function0
{
    public final int mode;
    public final EmbeddedLinkData data;

    public EmbeddedLinkOpener(EmbeddedLinkData embeddedLinkData, int i)
    {
        this.mode = i;
        this.data = embeddedLinkData;
    }

    @Override
    public final Object invoke()
    {
        switch (mode)
        {
            case 0:
                UrlUtil.handleUrl(data.getUrl());
                return Unit.INSTANCE;
            default:
                UrlUtil.handleUrl(data.getUrl());
                return Unit.INSTANCE;
        }
    }
}
