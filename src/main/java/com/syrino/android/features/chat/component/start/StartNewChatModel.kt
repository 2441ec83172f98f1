package com.syrino.android.features.chat.component.start

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The "start a new chat" footer of the conversation list; a tap runs the click handler. */
class StartNewChatModel : BaseComponentModel<StartNewChatModel>()
