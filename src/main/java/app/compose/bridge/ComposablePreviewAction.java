/*
 * Acts as a Compose function of a Composer and an int that renders one preview or small composable
 * chosen by mode. Each invoke call derives a changed mask from the stored changedFlags, hands the
 * same Composer and mask to exactly one top-level composable, and returns Unit.INSTANCE. Nothing
 * is changed after construction, so repeated calls on one instance always take the same branch.
 */
package app.compose.bridge;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.component.button.ButtonRowComponentKt;
import com.syrino.android.app.component.button.SelectableButtonRowComponentKt;
import com.syrino.android.app.component.icon.ComposableIconComponentKt;
import com.syrino.android.app.component.image.ComposableAvatarComponentKt;
import com.syrino.android.app.component.indicators.LiveActivityIndicatorComponentKt;
import com.syrino.android.app.component.text.ComposableTextComponentKt;
import com.syrino.android.app.theme.MNColorKt;
import com.syrino.android.features.chat.compose.conversation.list.ConversationListItemComponentKt;
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionItemKt;
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureItemKt;
import com.syrino.android.features.drawer.components.links.LinkItemKt;
import com.syrino.android.features.profile.screens.ProfileEditScreenKt;
import com.syrino.android.features.webui.compose.BottomWebNavBarKt;
import com.syrino.android.ui.compose.components.avatar.AvatarComponentKt;
import com.syrino.android.ui.compose.components.avatar.bi.BiAvatarComponentKt;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponentKt;
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackComponentKt;
import com.syrino.android.ui.compose.components.icon.IconComponentKt;
import com.syrino.android.ui.compose.components.infiniteloading.InfiniteLoadingComponentKt;
import com.syrino.android.ui.compose.components.pulsar.PulsarComponentKt;
import com.syrino.android.ui.compose.components.textfield.TextFieldComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The raw Function2 takes Object arguments, and invoke casts the first one to Composer and the
 * second to Number, so arguments of any other type fail with ClassCastException.
 */
public final class ComposablePreviewAction implements Function2 {
    /**
     * Chooses the composable in invoke: each value from 0 through 22 has its own case, and every
     * other value falls to the default branch.
     */
    public final int mode;
    /**
     * Compose changed bitmask captured at construction; invoke never passes it on as is but ORs it
     * with 1 and runs it through updateChangedFlags on each call.
     */
    public final int changedFlags;

    /**
     * Arguments come in the order (changedFlags, mode), the reverse of the field declarations, so
     * swapping them at a call site quietly selects a different composable.
     */
    public ComposablePreviewAction(int changedFlags, int mode) {
        this.mode = mode;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object flags) {
        // ORing in 1 sets bit 0 before the runtime's updateChangedFlags adjusts the mask; a
        // changedFlags of 0, for instance, goes in as 1. The result is the only mask that any
        // branch receives.
        int $dirty = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        // This cast is unchecked, so a first argument that is not a Composer throws here before
        // any composable runs.
        Composer $composer = (Composer) composerObj;
        flags = ((Number)flags).intValue();


        // Java matches case labels by value, not by position, so case 0 below default still
        // handles mode 0, while a value such as 23 or -1 reaches AvatarStackComponentKt.Preview.
        switch (mode) {
            case 1:
                InfiniteLoadingComponentKt.VerticalInfinitePreviewWithButton($composer, $dirty);
                return Unit.INSTANCE;
            case 2:
                InfiniteLoadingComponentKt.VerticalInfinitePreviewWithSpinner($composer, $dirty);
                return Unit.INSTANCE;
            case 3:
                PulsarComponentKt.PulsarPreview($composer, $dirty);
                return Unit.INSTANCE;
            case 4:
                ButtonRowComponentKt.ButtonRowComponentPreview($composer, $dirty);
                return Unit.INSTANCE;
            case 5:
                SelectableButtonRowComponentKt.SelectableButtonRowComponentPreview($composer, $dirty);
                return Unit.INSTANCE;
            case 6:
                SolmeBexCollectionItemKt.SolmeBexCollectionItemPreview($composer, $dirty);
                return Unit.INSTANCE;
            case 7:
                GlobalFeatureItemKt.GlobalFeatureItemPreview($composer, $dirty);
                return Unit.INSTANCE;
            case 8:
                LinkItemKt.LinkItemPreview($composer, $dirty);
                return Unit.INSTANCE;
            case 9:
                BottomWebNavBarKt.BottomWebNavBarPreview($composer, $dirty);
                return Unit.INSTANCE;
            case 10:
                TextFieldComponentKt.TextFieldPreview($composer, $dirty);
                return Unit.INSTANCE;
            case 11:
                ComposableIconComponentKt.IconComponentPreview($composer, $dirty);
                return Unit.INSTANCE;
            case 12:
                // Modes 12 and 18 both call a function named AvatarComponentPreview, but each
                // comes from a different class in a different package, so the two modes render
                // different content.
                ComposableAvatarComponentKt.AvatarComponentPreview($composer, $dirty);
                return Unit.INSTANCE;
            case 13:
                LiveActivityIndicatorComponentKt.LiveActivityIndicatorPreview($composer, $dirty);
                return Unit.INSTANCE;
            case 14:
                ConversationListItemComponentKt.PreviewConversationListItemComponent($composer, $dirty);
                return Unit.INSTANCE;
            case 15:
                ComposableTextComponentKt.TextComponentPreview($composer, $dirty);
                return Unit.INSTANCE;
            case 16:
                // Modes 16 and 17 call two functions from ProfileEditScreenKt directly, with the
                // same composer and mask that every other mode passes.
                ProfileEditScreenKt.LoadingPersonShimmer($composer, $dirty);
                return Unit.INSTANCE;
            case 17:
                ProfileEditScreenKt.ItemSpacer($composer, $dirty);
                return Unit.INSTANCE;
            case 18:
                AvatarComponentKt.AvatarComponentPreview($composer, $dirty);
                return Unit.INSTANCE;
            case 19:
                BiAvatarComponentKt.BiAvatarPreview($composer, $dirty);
                return Unit.INSTANCE;
            case 20:
                SingleAvatarComponentKt.SingleAvatarComponentPreview($composer, $dirty);
                return Unit.INSTANCE;
            case 21:
                // Modes 21 and 22 both call into MNColorKt, one preview function each.
                MNColorKt.StaticColorsPreview($composer, $dirty);
                return Unit.INSTANCE;
            case 22:
                MNColorKt.SemanticColorsPreview($composer, $dirty);
                return Unit.INSTANCE;
            default:
                AvatarStackComponentKt.Preview($composer, $dirty);
                return Unit.INSTANCE;
            case 0:
                IconComponentKt.DrawerIconComponent($composer, $dirty);
                return Unit.INSTANCE;
        }
    }
}
