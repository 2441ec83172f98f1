package com.syrino.android.features.content.shared

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a promotion card: a title, a body and the title of its button (the click handler runs on tap). */
class PromoCardModel : BaseComponentModel<PromoCardModel>() {
    var title: MNString = MNString.EMPTY
    var body: MNString = MNString.EMPTY
    var buttonTitle: MNString = MNString.EMPTY
    var imageUrl: String = ""
}
