package com.syrino.android.features.welcomechecklist.components

import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/** The model of the checklist's head: its progress, and the explanation card while the member keeps it. */
class WelcomeChecklistCompositeModel(val checklist: WelcomeChecklist) : BaseComponentModel<WelcomeChecklistCompositeModel>() {
    val progressModel: WelcomeProgressModel = WelcomeProgressModel(checklist)
    val detailModel: WelcomeDetailModel = WelcomeDetailModel()
}

/** The head of the welcome checklist screen: the explanation card over the progress. */
class WelcomeChecklistComposite(model: WelcomeChecklistCompositeModel) :
    BaseCompositeComponent<WelcomeChecklistComposite, WelcomeChecklistCompositeModel>(model) {

    override fun onSetupComponents() {
        addComponent(WelcomeDetailComponent(model.detailModel))
        addComponent(WelcomeProgressComponent(model.progressModel))
    }

    override fun onPopulateView() {
        childComponents.forEach { it.renderAndPopulate() }
    }

    companion object {
        /** Hides ([gone]) or shows the explanation card. */
        @JvmStatic
        fun WelcomeDetailModel.toggleGone(gone: Boolean) {
            setVisible(!gone)
            markDirty()
        }
    }
}
