package com.syrino.android.features.chat.component

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The conversation list's empty state; enabled, it offers to start a chat (its click handler). */
class ConversationsListEmptyModel : BaseComponentModel<ConversationsListEmptyModel>()
