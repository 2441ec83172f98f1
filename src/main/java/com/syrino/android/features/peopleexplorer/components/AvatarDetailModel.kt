package com.syrino.android.features.peopleexplorer.components

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ShareAnalyticsEventModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of an [AvatarDetailComponent]: the member picked in the people explorer, the space the
 * explorer belongs to, and the analytics events its avatar, buttons and invite share send.
 */
class AvatarDetailModel : BaseComponentModel<AvatarDetailModel>() {
    var avatar: MemberData = MemberData()
    var owningSpace: Space = Network.current()
    var avatarClickAnalyticsEventModel: ClickAnalyticsEventModel? = null
    var primaryButtonClickAnalyticsEventModel: ClickAnalyticsEventModel? = null
    var secondaryButtonClickAnalyticsEventModel: ClickAnalyticsEventModel? = null
    var inviteButtonShareAnalyticsEventModel: ShareAnalyticsEventModel? = null

    /** True while the picked card is the "invite someone" placeholder. */
    val isInvitePlaceholder: Boolean get() = avatar.isInvitePlaceholder

    /** A click on [objectType]/[objectId] inside the explorer of [owningSpace]. */
    fun createClickAnalyticsEventModel(event: com.syrino.android.app.analytics.ClickEvent, objectType: com.syrino.android.app.analytics.ObjectType, objectId: String): ClickAnalyticsEventModel =
        ClickAnalyticsEventModel(event, com.syrino.android.app.analytics.ObjectType.SPACE, owningSpace.id.toString(), objectType, objectId)
}
