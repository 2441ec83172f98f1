package com.syrino.android.app.navigation.deeplink;

import com.syrino.android.features.chat.data.ConversationType;

/**
 * The table DeepLinkRouter's conversation branch switches on: a {@link ConversationType}'s ordinal
 * gives 1 for space chats, 2 for private chats, 3 for group chats and 4 for kinds a link cannot open.
 */
public final class DeepLinkRouter$launchConversation$1$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ConversationType.values().length];
        for (ConversationType type : ConversationType.values()) {
            switch (type) {
                case FLEX_SPACE: mapping[type.ordinal()] = 1; break;
                case PRIVATE: mapping[type.ordinal()] = 2; break;
                case GROUP: mapping[type.ordinal()] = 3; break;
                default: mapping[type.ordinal()] = 4; break;
            }
        }
        $EnumSwitchMapping$0 = mapping;
    }

    private DeepLinkRouter$launchConversation$1$WhenMappings() {
    }
}
