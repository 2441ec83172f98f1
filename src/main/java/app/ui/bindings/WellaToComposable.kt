/*
 * Turns an integer code and a target object into a deferred lookup: invoking it casts the target
 * to the component class tied to that code and returns a view binding bound to that component's
 * root view. Codes 0 to 28 each map to one class, and every other value falls through to the small
 * external link attachment. Two codes break the pattern: 16 measures truncatable HTML content and
 * may shrink it, returning Unit, and 25 reads a popup argument. The result is typed Any, so
 * callers must cast it to whatever their chosen code produces.
 */
package app.ui.bindings

import android.view.View
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.databinding.ComponentBodyTextBinding
import com.syrino.android.databinding.ComponentBundleCardBinding
import com.syrino.android.databinding.ComponentCollectionLinkAttachmentBinding
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.databinding.ComponentDropdownBinding
import com.syrino.android.databinding.ComponentEventLinkAttachmentBinding
import com.syrino.android.databinding.ComponentEventLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentExternalLinkAttachmentBinding
import com.syrino.android.databinding.ComponentExternalLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentFrameBinding
import com.syrino.android.databinding.ComponentGifPickerItemBinding
import com.syrino.android.databinding.ComponentHtmlBlocksBinding
import com.syrino.android.databinding.ComponentImageBinding
import com.syrino.android.databinding.ComponentImageBoxBinding
import com.syrino.android.databinding.ComponentLinkBinding
import com.syrino.android.databinding.ComponentMenuItemBinding
import com.syrino.android.databinding.ComponentNavigationButtonBinding
import com.syrino.android.databinding.ComponentPriceBinding
import com.syrino.android.databinding.ComponentSelectableMemberListItemBinding
import com.syrino.android.databinding.ComponentShadowBinding
import com.syrino.android.databinding.ComponentSimpleMemberListItemBinding
import com.syrino.android.databinding.ComponentSplitContainerBinding
import com.syrino.android.databinding.ComponentSplitContainerVerticalBinding
import com.syrino.android.databinding.ComponentSwitchBinding
import com.syrino.android.databinding.ComponentToastBinding
import com.syrino.android.databinding.ComponentTooltipBinding
import com.syrino.android.databinding.ComponentUnimplementedBinding
import com.syrino.android.databinding.ComposerComponentBinding
import com.syrino.android.extensions.isNull
import com.syrino.android.extensions.updateDimensionsRes
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallComponent
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.ui.components.ShadowComponent
import com.syrino.android.ui.components.SimpleMemberListItemComponent
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ToastComponent
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.containers.FrameComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.VerticalSplitContainerComponent
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedContainerComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import timber.log.Timber

// Resolves the view binding (or related value) of the component selected by [type].
class WellaToComposable(val target: SubscriptionHandler, val type: Int): () -> Any {
    /**
     * Nothing is cached between calls, so every invocation binds the root view again, and for code
     * 16 it measures the content again.
     */
    override fun invoke(): Any {
        // The type code selects both the cast and the result. The target must really be the class
        // named in that branch, or the cast throws ClassCastException. For example, type 0 with a
        // DropdownComponent succeeds, while type 4 with the same target fails.
        return when(type) {
            // The generated bind looks up the layout's child views inside the given root, so
            // rootView must have been inflated from the matching layout.
            0 -> ComponentDropdownBinding.bind((target as DropdownComponent).rootView)
            1 -> ComponentGifPickerItemBinding.bind((target as GifPickerItemComponent).rootView)
            2 -> ComponentHtmlBlocksBinding.bind((target as HtmlBlocksComponent).rootView)
            3 -> ComponentImageBoxBinding.bind((target as ImageBoxComponent).rootView)
            4 -> ComponentImageBinding.bind((target as ImageComponent).rootView)
            5 -> ComponentLinkBinding.bind((target as LinkComponent).rootView)
            6 -> ComponentMenuItemBinding.bind((target as MenuItemComponent).rootView)
            7 -> ComponentNavigationButtonBinding.bind((target as NavigationButtonComponent).rootView)
            8 -> ComponentPriceBinding.bind((target as PriceComponent).rootView)
            9 -> ComponentSelectableMemberListItemBinding.bind((target as SelectableMemberListItemComponent).rootView)
            10 -> ComponentShadowBinding.bind((target as ShadowComponent).rootView)
            11 -> ComponentSimpleMemberListItemBinding.bind((target as SimpleMemberListItemComponent).rootView)
            12 -> ComponentSwitchBinding.bind((target as SwitchComponent).rootView)
            13 -> ComponentBodyTextBinding.bind((target as TextComponent).rootView)
            14 -> ComponentToastBinding.bind((target as ToastComponent).rootView)
            15 -> ComponentTooltipBinding.bind((target as TooltipComponent).rootView)
            16 -> {
                // Branch 16 returns no binding. Instead, it decides whether the composite's
                // content is tall enough to need truncating.
                val component = target as TruncatableHtmlComposite
                // Nothing happens unless isNull() reports the truncation height resource as set,
                // and the !! below depends on this check.
                if (!component.model.truncationHeightRes.isNull()) {
                    val contentComponent: BaseComponent<*, *> = component.contentComponent
                    // Width is capped at Config.screenWidthDeprecated and height is UNSPECIFIED,
                    // so measuredHeight is the content's full natural height rather than a clipped
                    // one.
                    contentComponent.rootView.measure(View.MeasureSpec.makeMeasureSpec(Config.screenWidthDeprecated, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    // The comparison against the resolved pixel size is strict. Content measuring
                    // 900 against a 600 limit is truncated, while content measuring exactly 600 is
                    // not.
                    if (contentComponent.rootView.measuredHeight > component.resolveDimen(component.model.truncationHeightRes!!)) {
                        Timber.d("Content height exceeded maximum. Truncating...")
                        // The truncation resource is applied to the content root through
                        // updateDimensionsRes, and then the image and button models are shown.
                        // Both model casts throw if those models are of other types.
                        contentComponent.rootView.updateDimensionsRes(component.model.truncationHeightRes)
                        (component.imageComponent.model as ImageModel).show()
                        (component.buttonComponent.model as ButtonModel).show()
                    }
                }
                // Unit keeps this branch an expression, so the when still yields a value for the
                // Any return type.
                Unit
            }
            // Branches 17 to 24 and 26 to 28 follow the same cast-then-bind pattern as 0 to 15,
            // each pairing one component class with its generated binding.
            17 -> ComponentUnimplementedBinding.bind((target as UnimplementedComponent).rootView)
            18 -> ComponentCollectionLinkAttachmentBinding.bind((target as CollectionLinkAttachmentComponent).rootView)
            19 -> ComponentBundleCardBinding.bind((target as BundleCardComponent).rootView)
            20 -> ComponentFrameBinding.bind((target as FrameComponent).rootView)
            21 -> ComponentSplitContainerBinding.bind((target as HorizontalSplitContainerComponent).rootView)
            22 -> ComponentSplitContainerVerticalBinding.bind((target as VerticalSplitContainerComponent).rootView)
            23 -> ComponentEventLinkAttachmentBinding.bind((target as EventLinkAttachmentDefaultComponent).rootView)
            24 -> ComponentEventLinkSmallAttachmentBinding.bind((target as EventLinkAttachmentSmallComponent).rootView)
            // Case 25 returns a value instead of a binding: the "space" argument of an
            // ExpiredSubscriptionPopup, with SolmeBex.EMPTY passed as the default. It is taken as
            // a SolmeBex, which throws if the stored value is not one.
            25 -> (target as ExpiredSubscriptionPopup).getArgumentSafe("space", SolmeBex.EMPTY)
            // PhasedContainerComponent uses ComponentContainerBinding rather than a binding named
            // after itself.
            26 -> ComponentContainerBinding.bind((target as PhasedContainerComponent).rootView)
            27 -> ComposerComponentBinding.bind((target as ComposerComponent).rootView)
            // Any type above 28 or below 0 reaches the else branch and is treated as an
            // ExternalLinkAttachmentSmallComponent. For example, type 99 casts the target to that
            // class.
            28 -> ComponentExternalLinkAttachmentBinding.bind((target as ExternalLinkAttachmentDefaultComponent).rootView)
            else -> ComponentExternalLinkSmallAttachmentBinding.bind((target as ExternalLinkAttachmentSmallComponent).rootView)
        }
    }
}
