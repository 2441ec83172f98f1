/*
 * Bundles many small two-argument callbacks into one Function2 class whose type field, fixed at
 * construction, picks which branch invoke runs. Most branches treat the first argument as a
 * Compose Composer, cast the captured object to the type that branch expects, and call a single
 * composable with that composer and flags derived from intArg, then return Unit. One branch
 * instead takes a Boolean and an AppUpdateInfo and may launch an update prompt through AppUtil.
 * Because the branch is chosen only by type, the captured object must match that branch's cast or
 * invoke throws ClassCastException.
 */
package app.compose.lambda;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.data.models.User;
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup;
import com.syrino.android.features.badges.screens.BadgeListFragment;
import com.syrino.android.features.chat.compose.ChatMessageComponentKt;
import com.syrino.android.features.chat.compose.ChatMessageScope;
import com.syrino.android.features.chat.compose.ChatMessageScopeImpl;
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment;
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment;
import com.syrino.android.features.drawer.pages.ComposableNavigationDrawerKt;
import com.syrino.android.features.drawer.pages.NavigationDrawerState;
import com.syrino.android.features.location.screens.LocationDrilldownFragment;
import com.syrino.android.features.location.screens.LocationDrilldownScreenKt;
import com.syrino.android.features.dalrono.screens.MemberCategoryDrilldownFragment;
import com.syrino.android.features.notifications.screens.NotificationFragment;
import com.syrino.android.features.profile.models.SimilaritiesState;
import com.syrino.android.features.profile.screens.PersonScreenKt;
import com.syrino.android.features.profile.screens.ProfileEditFragment;
import com.syrino.android.features.profile.screens.ProfileEditScreenKt;
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment;
import com.syrino.android.ui.DebugToolsScreenKt;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel;
import com.syrino.android.ui.compose.components.attachments.FileAttachmentComponentKt;
import com.syrino.android.ui.compose.components.attachments.FileAttachmentStyle;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize;
import com.syrino.android.ui.compose.components.avatar.tri.TriAvatarComponentKt;
import com.syrino.android.ui.compose.components.button.SimpleButtonComponentKt;
import com.syrino.android.ui.compose.components.button.SimpleButtonSize;
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState;
import com.syrino.android.ui.compose.components.embeddedlinks.collection.CollectionEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.embeddedlinks.collection.CollectionEmbeddedLinkModel;
import com.syrino.android.ui.compose.components.embeddedlinks.plan.PlanEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.embeddedlinks.plan.PlanEmbeddedLinkModel;
import com.syrino.android.ui.compose.components.embeddedlinks.space.SpaceEmbeddedLinkComponentKt;
import com.syrino.android.ui.dialogs.compose.SmallDialog;
import com.syrino.android.ui.fragments.compose.BaseComposeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * All three fields are final and set once in the constructor, so one instance can be invoked any
 * number of times with the same captured object and flags.
 */
public final class ComposableCallLambda implements Function2 {
    /**
     * Branch selector: 0 through 24 pick the matching case, and any other value, negative ones
     * included, falls to the default NotificationFragment branch instead of failing.
     */
    public final int type;
    /**
     * Receiver or argument for the selected branch; its runtime class must match the cast in that
     * case, for example a String for type 3 or a Context for type 11, or invoke throws
     * ClassCastException.
     */
    public final Object captured;
    /**
     * For composable branches this is the base flags value that each call ORs with 1 before
     * passing it through updateChangedFlags; for type 11 it is passed unchanged as the third
     * argument of AppUtil.launchUpdatePrompt.
     */
    public final int intArg;

    /**
     * Argument order differs from field order: the captured object comes first and type last, so
     * new ComposableCallLambda(model, 0, 1) builds a PlanEmbeddedLink callback whose base flags
     * are 0.
     */
    public ComposableCallLambda(Object captured, int intArg, int type) {
        this.type = type;
        this.captured = captured;
        this.intArg = intArg;
    }

    /**
     * Returns Unit.INSTANCE on every path, including type 11, which returns early; the result
     * carries no data, so callers use invoke only for its effect of emitting composition or
     * launching the prompt.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Read once into a local so that every branch casts the same reference.
        Object captured = this.captured;
        // No case falls through: each composable case ends in break and type 11 returns directly.
        switch (this.type) {
            case 0:
                // Type 0: the fragment is the receiver, so its own TitleComponentSlot renders with
                // the composer taken from p1.
                CustomFieldsDrilldownFragment customFieldsDrilldownFragment = (CustomFieldsDrilldownFragment) captured;
                // p1 must be a Composer; the cast of p2 to Integer that follows throws on null or
                // on another type, and the integer value itself is never read.
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // OR with 1 sets the lowest bit whatever intArg holds, before updateChangedFlags
                // normalizes the value. With intArg 0 the call receives updateChangedFlags(1), and
                // with intArg 6 it receives updateChangedFlags(7). The same derivation repeats in
                // every composable branch.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                CustomFieldsDrilldownFragment.Companion companion = CustomFieldsDrilldownFragment.Companion;
                customFieldsDrilldownFragment.TitleComponentSlot(composer, updateChangedFlags);
                break;
            case 1:
                // Type 1: the model is passed as the composable's first parameter instead of
                // acting as a receiver.
                PlanEmbeddedLinkModel planEmbeddedLinkModel = (PlanEmbeddedLinkModel) captured;
                Composer composer2 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                PlanEmbeddedLinkComponentKt.PlanEmbeddedLink(planEmbeddedLinkModel, composer2, updateChangedFlags2);
                break;
            case 2:
                // Type 2: same shape as type 0, calling TitleComponentSlot on the
                // private-responses settings fragment.
                SettingsPrivateResponsesFragment settingsPrivateResponsesFragment = (SettingsPrivateResponsesFragment) captured;
                Composer composer3 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                SettingsPrivateResponsesFragment.Companion companion2 = SettingsPrivateResponsesFragment.Companion;
                settingsPrivateResponsesFragment.TitleComponentSlot(composer3, updateChangedFlags3);
                break;
            case 3:
                // Type 3: the captured value must be a String, which SpaceEmbeddedLink receives as
                // its only data parameter; a null captured value passes this cast and reaches the
                // call as null.
                String str = (String) captured;
                Composer composer4 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                SpaceEmbeddedLinkComponentKt.SpaceEmbeddedLink(str, composer4, updateChangedFlags4);
                break;
            case 4:
                // Type 4: renders the Content composable of the captured BadgeDetailPopup
                // instance.
                BadgeDetailPopup badgeDetailPopup = (BadgeDetailPopup) captured;
                Composer composer5 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                BadgeDetailPopup.Companion companion3 = BadgeDetailPopup.Companion;
                badgeDetailPopup.Content(composer5, updateChangedFlags5);
                break;
            case 5:
                // Type 5: title slot of the badge list fragment.
                BadgeListFragment badgeListFragment = (BadgeListFragment) captured;
                Composer composer6 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                BadgeListFragment.Companion companion4 = BadgeListFragment.Companion;
                badgeListFragment.TitleComponentSlot(composer6, updateChangedFlags6);
                break;
            case 6:
                // Type 6: the drawer state object is handed to ComposableNavigationDrawer along
                // with the composer.
                NavigationDrawerState navigationDrawerState = (NavigationDrawerState) captured;
                Composer composer7 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags7 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                ComposableNavigationDrawerKt.ComposableNavigationDrawer(navigationDrawerState, composer7, updateChangedFlags7);
                break;
            case 7:
                // Type 7: dialog content, rendered through the Content method of the SmallDialog
                // instance.
                SmallDialog smallDialog = (SmallDialog) captured;
                Composer composer8 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags8 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                SmallDialog.Companion companion5 = SmallDialog.Companion;
                smallDialog.Content(composer8, updateChangedFlags8);
                break;
            case 8:
                // Type 8: the cast is to the BaseComposeFragment base type, so an instance of any
                // subclass passes it here.
                BaseComposeFragment baseComposeFragment = (BaseComposeFragment) captured;
                Composer composer9 = (Composer) p1;
                ((Integer) p2).getClass();
                int baseStable = BaseComposeFragment.$stable;
                int updateChangedFlags9 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                baseComposeFragment.TitleComponentSlot(composer9, updateChangedFlags9);
                break;
            case 9:
                // Types 9 and 10 differ only in the captured type: 9 accepts any ChatMessageScope
                // and calls ScopeContent, while 10 requires a ChatMessageScopeImpl and calls
                // ScopeImplContent.
                ChatMessageScope scope = (ChatMessageScope) captured;
                Composer composer10 = (Composer) p1;
                ((Integer) p2).getClass();
                MutableInteractionSource interactionSource = ChatMessageComponentKt.interactionSource;
                int updateChangedFlags10 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                ChatMessageComponentKt.ScopeContent(scope, composer10, updateChangedFlags10);
                break;
            case 10:
                ChatMessageScopeImpl scopeImpl = (ChatMessageScopeImpl) captured;
                Composer composer11 = (Composer) p1;
                ((Integer) p2).getClass();
                MutableInteractionSource interactionSource2 = ChatMessageComponentKt.interactionSource;
                int updateChangedFlags11 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                ChatMessageComponentKt.ScopeImplContent(scopeImpl, composer11, updateChangedFlags11);
                break;
            case 11:
                // Type 11 is the only branch that does not compose: p1 is a Boolean flag and p2 an
                // AppUpdateInfo that may be null.
                Context context = (Context) captured;
                // A null p1 throws NullPointerException when it is unboxed here.
                boolean booleanValue = ((Boolean) p1).booleanValue();
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) p2;
                AppUtil appUtil = AppUtil.INSTANCE;
                // Both conditions are required: false with a non-null info, or true with a null
                // info, skips the prompt and still returns Unit, so callers cannot tell these
                // outcomes apart.
                if (booleanValue && appUpdateInfo != null) {
                    AppUtil.launchUpdatePrompt(context, appUpdateInfo, this.intArg);
                }
                // Returns directly instead of using break, which bypasses the shared return at the
                // end but gives the same Unit result.
                return Unit.INSTANCE;
            case 12:
                // Type 12: title slot of the location drilldown fragment.
                LocationDrilldownFragment locationDrilldownFragment = (LocationDrilldownFragment) captured;
                Composer composer12 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags12 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                int locationStable = LocationDrilldownFragment.$stable;
                locationDrilldownFragment.TitleComponentSlot(composer12, updateChangedFlags12);
                break;
            case 13:
                // Type 13: where type 12 needs the fragment, this branch needs only the selection
                // model and renders the whole LocationDrilldownScreen from it.
                DrilldownSelectionModel drilldownSelectionModel = (DrilldownSelectionModel) captured;
                Composer composer13 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags13 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                LocationDrilldownScreenKt.LocationDrilldownScreen(drilldownSelectionModel, composer13, updateChangedFlags13);
                break;
            case 14:
                // Type 14: calls renderEmptyChatState on the conversation fragment with the
                // composer, instead of a title slot.
                BaseConversationDetailFragment baseConversationDetailFragment = (BaseConversationDetailFragment) captured;
                Composer composer14 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags14 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                BaseConversationDetailFragment.Companion companion6 = BaseConversationDetailFragment.Companion;
                baseConversationDetailFragment.renderEmptyChatState(composer14, updateChangedFlags14);
                break;
            case 15:
                // Types 15 and 16 both render PersonScreenKt composables: 15 needs a
                // SimilaritiesState for SimilaritiesText, and 16 needs a CollapsingToolbarState
                // for LoadingPersonShimmer.
                SimilaritiesState similaritiesState = (SimilaritiesState) captured;
                Composer composer15 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags15 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                SingleAvatarSize singleAvatarSize = PersonScreenKt.avatarSize;
                PersonScreenKt.SimilaritiesText(similaritiesState, composer15, updateChangedFlags15);
                break;
            case 16:
                CollapsingToolbarState collapsingToolbarState = (CollapsingToolbarState) captured;
                Composer composer16 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags16 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                SingleAvatarSize singleAvatarSize2 = PersonScreenKt.avatarSize;
                PersonScreenKt.LoadingPersonShimmer(collapsingToolbarState, composer16, updateChangedFlags16);
                break;
            case 17:
                // Type 17: title slot of the profile edit fragment.
                ProfileEditFragment profileEditFragment = (ProfileEditFragment) captured;
                Composer composer17 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags17 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                ProfileEditFragment.Companion companion7 = ProfileEditFragment.Companion;
                profileEditFragment.TitleComponentSlot(composer17, updateChangedFlags17);
                break;
            case 18:
                // Type 18: renders PersonalLinks for the captured User.
                User user = (User) captured;
                Composer composer18 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags18 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                SingleAvatarSize singleAvatarSize3 = SingleAvatarSize.HUGE;
                ProfileEditScreenKt.PersonalLinks(user, composer18, updateChangedFlags18);
                break;
            case 19:
                // Type 19: the captured value is an AlertDialog, which is passed into
                // DebugToolsScreen.
                AlertDialog alertDialog = (AlertDialog) captured;
                Composer composer19 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags19 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                DebugToolsScreenKt.DebugToolsScreen(alertDialog, composer19, updateChangedFlags19);
                break;
            case 20:
                // Types 20, 21 and 23 call preview composables, each set by a style or size value
                // held in captured.
                FileAttachmentStyle fileAttachmentStyle = (FileAttachmentStyle) captured;
                Composer composer20 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags20 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                FileAttachmentComponentKt.Preview(fileAttachmentStyle, composer20, updateChangedFlags20);
                break;
            case 21:
                AvatarSize avatarSize = (AvatarSize) captured;
                Composer composer21 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags21 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                TriAvatarComponentKt.TriAvatarPreview(avatarSize, composer21, updateChangedFlags21);
                break;
            case 22:
                // Type 22: title slot of the member category drilldown fragment.
                MemberCategoryDrilldownFragment memberCategoryDrilldownFragment = (MemberCategoryDrilldownFragment) captured;
                Composer composer22 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags22 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                int memberCategoryStable = MemberCategoryDrilldownFragment.$stable;
                memberCategoryDrilldownFragment.TitleComponentSlot(composer22, updateChangedFlags22);
                break;
            case 23:
                SimpleButtonSize simpleButtonSize = (SimpleButtonSize) captured;
                Composer composer23 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags23 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                SimpleButtonComponentKt.PreviewSimpleButtonComponent(simpleButtonSize, composer23, updateChangedFlags23);
                break;
            case 24:
                // Type 24: the collection counterpart of type 1, taking a
                // CollectionEmbeddedLinkModel.
                CollectionEmbeddedLinkModel collectionEmbeddedLinkModel = (CollectionEmbeddedLinkModel) captured;
                Composer composer24 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags24 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                CollectionEmbeddedLinkComponentKt.CollectionEmbeddedLink(collectionEmbeddedLinkModel, composer24, updateChangedFlags24);
                break;
            default:
                // Default branch: reached for type 25 and for any value outside 0 to 24, so a
                // captured object that is not a NotificationFragment fails here with
                // ClassCastException.
                NotificationFragment notificationFragment = (NotificationFragment) captured;
                Composer composer25 = (Composer) p1;
                ((Integer) p2).getClass();
                int updateChangedFlags25 = RecomposeScopeImplKt.updateChangedFlags(this.intArg | 1);
                NotificationFragment.Companion companion8 = NotificationFragment.Companion;
                notificationFragment.TitleComponentSlot(composer25, updateChangedFlags25);
                break;
        }
        // Shared exit for every composable branch.
        return Unit.INSTANCE;
    }
}
