/*
 * Lets the current user edit their personal links. A title with a Done button sits above a text
 * that states the maximum number of links. Below that is a list editor that starts with one row
 * per existing link, is capped at AppConfig.getMaxPersonalLinks(), and opens
 * PersonalLinksEditModalDialog when a new row is requested. Hiding the keyboard or tapping the
 * body clears focus in the list. iterateLinks calls LinkEditComponent::updateLinkData on every
 * row, and handleDoneClick does that before going back.
 */
package com.syrino.android.features.profile.screens

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.KeyboardHandler
import factories.ListItemFactory

class PersonalLinksEditFragment : FullComponentFragment(), DisableSpaceContext {

    /**
     * The title is built when the fragment is constructed, taking a dark colour style in dark mode
     * and the default style otherwise.
     */
    private val titleComponent = TitleComponent(TitleModel.createFor(this).apply {
        cornerStyle = 1
        colorStyle = TitleColorStyle.DEFAULT_DARK.ifDarkLight(TitleColorStyle.DEFAULT)
    })
    /**
     * Assigned only in onSetupComponents; calling iterateLinks before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listCreator: ListCreatorContainerComponent

    override fun onSetupComponents() {
        setBackgroundColorRes(R.color.grey_2.ifDarkLight(R.color.surface))
        titleComponent.apply {
            model.setTitle(R.string.personal_links)
            // The Done button is handed a callback holding this fragment and 0.
            model.setPrimaryRightTextButton(R.string.done, PersonalLinksEditCallback(this@PersonalLinksEditFragment, 0))
            attachToFragment(this@PersonalLinksEditFragment)
        }
        // The template is filled with the same maximum that is later set as the list's maxSize, so
        // the text and the limit agree.
        addBodyComponent(TextComponent.create(resolveString(R.string.copy_personal_links_below_template, AppConfig.getMaxPersonalLinks()),
                TextStyle.TEXT_STYLE_3_WHITE_REGULAR, null, TextStyle.TEXT_STYLE_3_REGULAR, MNColor.textPrimaryColor, 1))
        listCreator = ListCreatorContainerComponent(ListCreatorContainerModel(), LinkEditComponentFactory(this))
        listCreator.withTopMarginRes(R.dimen.pixel_24dp)
        // The view is created before rows are pre-populated and before the list is added to the
        // body.
        listCreator.createView(layoutInflater)
        // One row is created for each stored link. The !! throws NullPointerException if the
        // current user has no personalLinks list.
        listCreator.prePopulate(User.current().personalLinks!!.size, ListItemFactory(17))
        (listCreator.model as ListCreatorContainerModel).run {
            maxSize = AppConfig.getMaxPersonalLinks()
            // This message is set for when maxSize is reached.
            maxItemReachedText = MNString.fromStringRes(R.string.error_max_link_count)
            onNewButtonClicked = Runnable { PersonalLinksEditModalDialog.create().showIn(this@PersonalLinksEditFragment) }
        }
        addBodyComponent(listCreator)
        requireView().apply {
            // Clears focus in the list when the keyboard listener fires.
            KeyboardHandler.bindKeyboardListener(this, this@PersonalLinksEditFragment) { 
            listCreator.forceClearFocus()
        }
        }
        // A tap anywhere on the body also drops focus from the link rows.
        setBodyClickListener { v: View? -> listCreator.forceClearFocus() }
        withBodyMarginsRes(R.dimen.pixel_16dp)
    }

    override fun isPopupNavigation() = true

    /**
     * Pushes each row's current input back through updateLinkData.
     */
    fun iterateLinks() {
        listCreator.iterateOnItems(LinkEditComponent::updateLinkData)
    }

    /**
     * The links are written back first, so any edits are applied before onBackPressed leaves the
     * screen.
     */
    private fun handleDoneClick() {
        iterateLinks()
        requireActivity().onBackPressed()
    }

    companion object {
        @JvmStatic
        fun create() = PersonalLinksEditFragment()
    }
}
