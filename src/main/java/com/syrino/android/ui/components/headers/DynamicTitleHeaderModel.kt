package com.syrino.android.ui.components.headers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.fragments.BaseAboutFragment

/**
 * The model of a [DynamicTitleHeaderComponent]: a picture on top, a large title, a subtitle and,
 * when [headerVideo] has one, a "watch video" link that goes to [onVideoClickHandler].
 */
class DynamicTitleHeaderModel : BaseComponentModel<DynamicTitleHeaderModel>() {
    var title: String = ""
    var subtitle: String = ""

    /** The picture over the title; blank shows none. */
    var imageUrl: String = ""

    var headerVideo: HeaderVideoData = HeaderVideoData()

    /** Told with the header when its video link is tapped. */
    var onVideoClickHandler: MNConsumer<DynamicTitleHeaderComponent>? = null

    fun hasSubtitle(): Boolean = subtitle.isNotBlank()

    fun hasImage(): Boolean = imageUrl.isNotBlank()

    fun hasVideo(): Boolean = !headerVideo.isEmpty()

    companion object {
        /** The header of an About screen: the space's name and description, in the space's colours. */
        @JvmStatic
        fun newInstance(fragment: BaseAboutFragment): DynamicTitleHeaderModel {
            val space = fragment.space
            return DynamicTitleHeaderModel().apply {
                title = space.name
                subtitle = space.description
                imageUrl = fragment.headerImageUrl
                setThemeContext(space)
            }
        }
    }
}
