package com.syrino.android.features.notifications.screens;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import com.syrino.android.data.json.NotificationData;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * The item content of the notifications list, as a composable lambda's body
 * ({@code LazyItemScope.(index)}): draws the row of the notification at that index.
 */
public final class NotificationItemContent implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    public final List<NotificationData> notifications;

    public NotificationItemContent(List<NotificationData> notifications) {
        this.notifications = notifications;
    }

    @Override
    public Unit invoke(LazyItemScope scope, Integer index, Composer composer, Integer changed) {
        NotificationItemsKt.NotificationRow(notifications.get(index), composer, 0);
        return Unit.INSTANCE;
    }
}
