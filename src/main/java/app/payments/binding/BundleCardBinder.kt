/*
 * Fills one view of a bundle card from the component's model, with kind choosing the view: the
 * header image and play button, the sales pitch text, the primary button, or the purchased badge.
 * Each branch first casts target to the view type it expects, so a mismatched view throws before
 * anything is set.
 */
package app.payments.binding

import android.widget.FrameLayout

import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.User
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setLayoutParamsWeight
import com.syrino.android.extensions.visible
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.ButtonView
import com.syrino.android.ui.views.CustomTextView

class BundleCardBinder(val component: BundleCardComponent, val kind: Int) : Function1<Any?, Unit> {

    override fun invoke(target: Any?) {
        when (kind) {
            0 -> {
                // This branch and the badge branch update views through component.binding() rather
                // than target. The image URL is sized from the image view's current layout-param
                // width and height.
                target as FrameLayout
                component.binding().playButton.visible(component.model.hasHeaderVideo())
                component.binding().image.load(
                    ImgUtil.generateImagePath(
                        component.model.headerImage,
                        component.binding().image.getLayoutParams().width,
                        component.binding().image.getLayoutParams().height,
                        ImageScale.CROP
                    )
                )
            }
            1 -> {
                target as CustomTextView
                target.setText(component.model.salesPitch)
                // With a header, the pitch is limited to two lines; without one, it may grow
                // without limit.
                target.setMaxLines(if (component.model.hasHeader()) 2 else Integer.MAX_VALUE)
            }
            2 -> {
                target as ButtonView
                target.setText(component.model.primaryButtonText)
                // Weight 0 keeps the button at its own width when digital plans can be bought,
                // while weight 1 lets it take the spare space.
                if (component.model.canPurchaseDigitalPlans) {
                    target.setLayoutParamsWeight(0.0f)
                } else {
                    target.setLayoutParamsWeight(1.0f)
                }
                // A bundle already pending for the current user gets the outline style instead of
                // the filled one.
                if (User.current().hasPendingBundle(component.model.bundleId)) {
                    target.setButtonFromStyle(ButtonStyle.OUTLINE_INTERMEDIATE)
                } else {
                    target.setButtonFromStyle(ButtonStyle.FILL_INTERMEDIATE)
                }
            }
            else -> {
                target as BadgeView
                component.binding().purchasedBadge.setBadgeModel(component.model.purchasedBadge)
            }
        }
    }
}
