/*
 * Handles events from the personal links edit screen; kind selects the behaviour. Kind 0 is the
 * save path: it validates every list item, then checks for dirty items, and sends the request at
 * once only when the list is idle and clean; otherwise it defers the send until the list goes
 * idle. The other kinds re-run fragment.iterateLinks when a Boolean or Int input matches.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import kotlin.jvm.internal.Ref

class PersonalLinksEditCallback(
    val fragment: PersonalLinksEditFragment,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when (kind) {
            0 -> {
                val titleGutter = o as TextGutterModel
                // The send step is built once, then either run right away or handed to
                // waitForIdle, so both paths send the same request.
                val sendRequestRunnable = ProfileFragmentRunnable(fragment, 6)

                // The visitor writes into this ref, which starts false, so a list whose visitor
                // never sets it passes validation.
                val invalid = Ref.BooleanRef()
                fragment.listCreator.iterateOnItems(
                    ProfileItemVisitor(
                        ref = invalid,
                        kind = 0,
                    )
                )

                if (invalid.element) {
                    ToastUtil.showNeutral(R.string.error_fix_before_saving)
                } else {
                    val dirtyRef = Ref.BooleanRef()
                    fragment.listCreator.iterateOnItems(
                        ProfileItemVisitor(
                            ref = dirtyRef,
                            kind = 1,
                        )
                    )
                    val anyDirty = dirtyRef.element

                    // An immediate send needs both no busy items and no dirty ones. Dirty items
                    // first go through iterateLinks, and the send then waits behind a dark loading
                    // dialog.
                    if (fragment.listCreator.areAllItemsIdle() && !anyDirty) {
                        sendRequestRunnable.invoke()
                    } else {
                        if (anyDirty) {
                            fragment.iterateLinks()
                        }
                        LoadingDialog.showDark()
                        fragment.listCreator.waitForIdle(
                            ProfileScreenAction(fragment, sendRequestRunnable, 3)
                        )
                    }
                }
            }
            1 -> {
                // Only false re-runs iterateLinks, and true is ignored; a non-Boolean input throws
                // ClassCastException.
                if ((o as Boolean).not()) {
                    fragment.iterateLinks()
                }
            }
            2 -> {
                // Only the value 6 re-runs iterateLinks; every other Int is ignored.
                if (o as Int == 6) {
                    fragment.iterateLinks()
                }
            }
            else -> {
                if ((o as Boolean).not()) {
                    fragment.iterateLinks()
                }
            }
        }
    }
}
