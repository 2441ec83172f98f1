/*
 * Re-runs one of many composable calls when Compose restarts it. Each instance stores a call-site
 * selector, a receiver, an argument and the caller's change flags. When invoke is called with a
 * Composer and an incoming flag value, it switches on the selector, casts the stored objects to
 * the types that call expects, and calls it with the current composer. The two constructors differ
 * only in parameter order, so a Function2 passed first lands in argument rather than receiver.
 * Every branch forwards the stored flags with the lowest bit set, and invoke always returns Unit.
 */
package app.compose.lambda;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.data.models.User;
import com.syrino.android.features.badges.screens.BadgeListFragment;
import com.syrino.android.features.chat.compose.ChatMessageComponentKt;
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel;
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment;
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownScreenKt;
import com.syrino.android.features.location.screens.LocationDrilldownFragment;
import com.syrino.android.features.dalrono.models.MemberCategoryPageableModel;
import com.syrino.android.features.dalrono.screens.MemberCategoryDrilldownFragment;
import com.syrino.android.features.dalrono.screens.MemberCategoryDrilldownScreenKt;
import com.syrino.android.features.notifications.screens.NotificationFragment;
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment;
import com.syrino.android.features.onboarding.external.screens.ExternalSplashComposeFragment;
import com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment;
import com.syrino.android.features.profile.models.FollowButtonState;
import com.syrino.android.features.profile.models.SimilaritiesState;
import com.syrino.android.features.profile.screens.PersonScreenKt;
import com.syrino.android.features.profile.screens.ProfileEditFragment;
import com.syrino.android.features.profile.screens.ProfileEditScreenKt;
import com.syrino.android.features.profile.screens.ProfileFragment;
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment;
import com.syrino.android.features.settings.screens.PrivateResponsesScreenKt;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel;
import com.syrino.android.ui.compose.PreviewableKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import layoutdecor.LayoutDecorator;
import screendecor.ScreenDecorator;

/**
 * Implements the two-argument Kotlin function shape used for restartable bodies, taking a Composer
 * and an Integer. All four fields are final, so one instance always replays the same call.
 */
public final class ComposeScreenLambda implements Function2 {

    // Selects which composable this lambda re-invokes on recomposition
    public final int functionId;

    /**
     * Holds the object whose Screen, Content, BoxContent or Decoration is called for member
     * composables, or one of the parameters for top-level functions. Its runtime type must match
     * the cast in the selected case, or invoke throws ClassCastException.
     */
    public final Object receiver;

    /**
     * Holds the second stored value, most often the content lambda. In cases 1 and 17 it supplies
     * the first parameter of the call instead.
     */
    public final Object argument;

    /**
     * Holds the change flags captured from the original call. They are never modified, so each
     * restart starts from the same bits.
     */
    public final int changedFlags;

    /**
     * Stores receiver and argument in the order given. With a selector that picks a member
     * composable, receiver must be the object whose method is called.
     */
    public ComposeScreenLambda(Object receiver, Object argument, int changedFlags, int functionId) {
        this.functionId = functionId;
        this.receiver = receiver;
        this.argument = argument;
        this.changedFlags = changedFlags;
    }

    /**
     * This overload is chosen when the first argument is statically a Function2. That function
     * becomes argument and the second parameter becomes receiver, the reverse of the other
     * constructor. For example, new ComposeScreenLambda(content, fragment, 0, 7) stores content in
     * argument and fragment in receiver, which is what case 7 expects.
     */
    public ComposeScreenLambda(Function2 function, Object receiver, int changedFlags, int functionId) {
        this.functionId = functionId;
        this.argument = function;
        this.receiver = receiver;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // Both casts throw ClassCastException if anything other than a Composer and an Integer is
        // passed in.
        Composer composer = (Composer) composerObject;
        Integer changed = (Integer) changedObject;
        switch (this.functionId) {
            // OR-ing 1 into changedFlags sets its lowest bit before updateChangedFlags adjusts the
            // value, and Compose reads that bit as a forced run of the callee. For changedFlags 6
            // the value passed in becomes 7, and 7 stays 7. Every case below applies the same
            // step.
            case 0:
                // The incoming flag value is only unboxed, so a null here throws
                // NullPointerException. The flags forwarded come from changedFlags, not from this
                // value.
                changed.intValue();
                CustomFieldsDrilldownFragment.Companion companion = CustomFieldsDrilldownFragment.Companion;
                ((CustomFieldsDrilldownFragment) this.receiver).Screen((Function2) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 1:
                changed.intValue();
                // Here argument supplies the first parameter and receiver the second, the reverse
                // of most other cases.
                CustomFieldsDrilldownScreenKt.CustomFieldsDrilldownScreen((Function2) this.argument, (DrilldownSelectionModel) this.receiver, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 2:
                changed.intValue();
                ((ExternalChooserComposeFragment) this.receiver).Screen((Function2) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 3:
                changed.intValue();
                ((ExternalSplashComposeFragment) this.receiver).Screen((Function2) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 4:
                changed.intValue();
                ((SplashChooserTransitionFragment) this.receiver).Screen((Function2) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 5:
                changed.intValue();
                SettingsPrivateResponsesFragment.Companion companion2 = SettingsPrivateResponsesFragment.Companion;
                ((SettingsPrivateResponsesFragment) this.receiver).Screen((Function2) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 6:
                changed.intValue();
                // Makes a row-level call: receiver is the CustomField passed in and argument a
                // one-argument callback.
                PrivateResponsesScreenKt.PrivateResponseRow((CustomField) this.receiver, (Function1) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 7:
                changed.intValue();
                BadgeListFragment.Companion companion3 = BadgeListFragment.Companion;
                ((BadgeListFragment) this.receiver).Screen((Function2) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 8:
                changed.intValue();
                ((ScreenDecorator) this.receiver).Decoration((Function2) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 9:
                changed.intValue();
                // Passes argument, a no-argument callback, alongside the emoji message held in
                // receiver.
                ChatMessageComponentKt.EmojiMessageContent((ChatMessageTypeModel.EmojiMessage) this.receiver, (Function0) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 10:
                changed.intValue();
                ((LocationDrilldownFragment) this.receiver).Screen((Function2) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 11:
                changed.intValue();
                // The receiver is a RowScopeInstance, so the row scope is passed as the first
                // parameter of this call.
                PersonScreenKt.SimilaritiesSection((RowScopeInstance) this.receiver, (SimilaritiesState) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 12:
                changed.intValue();
                PersonScreenKt.FollowButton((FollowButtonState) this.receiver, (Modifier) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 13:
                changed.intValue();
                ProfileEditFragment.Companion companion4 = ProfileEditFragment.Companion;
                ((ProfileEditFragment) this.receiver).Screen((Function2) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 14:
                changed.intValue();
                // Passes the MutableState through by reference, so the header receives the same
                // state object the caller stored.
                ProfileEditScreenKt.ProfileEditHeader((User) this.receiver, (MutableState) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 15:
                changed.intValue();
                ProfileFragment.Companion companion5 = ProfileFragment.Companion;
                ((ProfileFragment) this.receiver).Screen((Function2) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 16:
                changed.intValue();
                ((LayoutDecorator) this.receiver).Decoration((Function2) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 17:
                changed.intValue();
                // Both stored values are Function2 instances; argument is passed first and
                // receiver second.
                PreviewableKt.Previewable((Function2) this.argument, (Function2) this.receiver, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 18:
                changed.intValue();
                ((GlobalCreationFragment) this.receiver).Content((PaddingValues) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 19:
                changed.intValue();
                ((GlobalCreationFragment) this.receiver).Screen((Function2) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 20:
                changed.intValue();
                ((MemberCategoryDrilldownFragment) this.receiver).Screen((Function2) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 21:
                changed.intValue();
                // Both stored values are models here, and no content lambda is passed.
                MemberCategoryDrilldownScreenKt.MemberDrilldownCategoryScreen((DrilldownSelectionModel) this.receiver, (MemberCategoryPageableModel) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        case 22:
                changed.intValue();
                NotificationFragment.Companion companion6 = NotificationFragment.Companion;
                ((NotificationFragment) this.receiver).Screen((Function2) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        // Any selector not matched above, such as 23 or a negative value, lands here and calls
        // BoxContent. An unknown id therefore fails only if receiver or argument cannot be cast to
        // NotificationFragment and BoxScope.
        default:
                changed.intValue();
                NotificationFragment.Companion companion7 = NotificationFragment.Companion;
                ((NotificationFragment) this.receiver).BoxContent((BoxScope) this.argument, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        // Returns Unit to satisfy the Function2 return type, whichever branch ran.
        return Unit.INSTANCE;
    }
}
