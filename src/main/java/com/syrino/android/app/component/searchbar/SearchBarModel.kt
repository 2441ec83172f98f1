package com.syrino.android.app.component.searchbar

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [SearchBarComponent]: the search term, its hint, the back arrow (shown always,
 * or only while there is a term) and whether the bar takes the focus when shown. A new term goes
 * to the new-search-term listener.
 */
open class SearchBarModel : BaseComponentModel<SearchBarModel>() {

    var searchTerm: String = ""
        @JvmName("searchTermValue") get
        private set

    /** Same as [searchTerm] (callers use both forms). */
    fun getSearchTerm(): String = searchTerm
    var searchHint: MNString = MNString.EMPTY
        private set
    var showBackArrow: Boolean = false
        private set
    var showBackArrowWhileEmpty: Boolean = false
        private set
    var showWithFocus: Boolean = false
        private set

    private var newSearchTermListener: MNAction? = null
    private var backArrowClickListener: MNAction? = null

    val hasSearchTerm: Boolean get() = searchTerm.isNotBlank()

    /** Stores [term]; when it differs from the current one the listener hears it. */
    fun setSearchTerm(term: String?): SearchBarModel {
        val value = term ?: ""
        if (value == searchTerm) return this
        searchTerm = value
        MNCallback.safeInvoke(newSearchTermListener)
        return this
    }

    fun setSearchHint(@StringRes id: Int): SearchBarModel = apply { searchHint = MNString.fromStringRes(id) }

    fun setSearchHint(hint: MNString): SearchBarModel = apply { searchHint = hint }

    fun setShowBackArrow(show: Boolean): SearchBarModel = apply { showBackArrow = show }

    fun setShowBackArrowWhileEmpty(show: Boolean): SearchBarModel = apply { showBackArrowWhileEmpty = show }

    fun setShowWithFocus(focus: Boolean): SearchBarModel = apply { showWithFocus = focus }

    /** True when the back arrow is drawn for the current term. */
    val isBackArrowVisible: Boolean get() = showBackArrow && (hasSearchTerm || showBackArrowWhileEmpty)

    fun setOnNewSearchTermListener(listener: MNAction?): SearchBarModel = apply { newSearchTermListener = listener }

    fun setOnBackArrowClickListener(listener: MNAction?): SearchBarModel = apply { backArrowClickListener = listener }

    /** Called by the component when the back arrow is tapped. */
    fun signalBackArrowClicked() {
        MNCallback.safeInvoke(backArrowClickListener)
    }

    /** Shows the bar and asks its field for the focus. */
    fun showWithFocus(): SearchBarModel {
        show()
        return requestFocus()
    }

    /** Shows the bar when [visible], else hides it. */
}
