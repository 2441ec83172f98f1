/*
 * Renders the person's referrer as a large tag: a square, fitted avatar from referrerInfo and the
 * name from person.referredByUser, so the picture and the name come from two different objects.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.tag.TagComponent
import com.syrino.android.ui.compose.components.tag.TagModel
import com.syrino.android.ui.compose.components.tag.TagSize

class ReferredByTagContent(
    private val referrerInfo: PersonThinData?,
    private val person: Person,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Both referrerInfo and person.referredByUser must be non-null whenever this composes;
        // either being null throws NullPointerException from the !! assertions.
        TagComponent(
            model = TagModel(
                TagSize.Large,
                image = UrlImage(
                    referrerInfo!!.avatarUrl,
                    ImageScale.FIT,
                    AspectRatio.SQUARE,
                    contentDescription = MNString.EMPTY,
                ),
                text = person.referredByUser!!.fullName.toMNString(),
            ),
            itemCallback = remember(referrerInfo) {
                // Remembered per referrerInfo, so a new click callback is made only when that
                // value changes.
                IntroSaveCallbackFetch(referrerInfo, 4)
            }
        )
    }
}
