/*
 * Packs five composable bodies into one Function2 whose type field picks the branch and whose
 * first and second fields supply the captured values each branch casts. Every branch takes a
 * Composer and an integer of changed flags, skips its body when those flags and the composer say
 * nothing changed, and otherwise wraps the work in optional trace start and end calls. The
 * branches render a custom-fields drilldown screen, a badge list title, a mini event card, a
 * single-avatar preview, and a notification screen scaffold whose slots are themselves remembered
 * composable lambdas. Branches that need a callback keep it in a remembered composer slot, so it
 * is created once at that position.
 */
package app.compose.lambda;

import app.compose.scaffold.ScaffoldKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.data.models.Event;
import com.syrino.android.features.badges.screens.BadgeListFragment;
import com.syrino.android.features.badges.screens.BadgeListFragmentKt;
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment;
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownScreenKt;
import com.syrino.android.features.events.components.minieventcard.MiniEventCardComponentKt;
import com.syrino.android.features.notifications.screens.NotificationFragment;
import com.syrino.android.ui.compose.components.avatar.single.BasicSingleAvatarStyle;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponentKt;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel;

import app.compose.content.NotificationContentLambda;
import app.compose.slots.SlotLambda;
import app.ui.bindings.DefaultValueProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenBodyLambda implements Function2 {
    /**
     * Values 0 to 3 select their cases; any other value runs the default notification branch.
     */
    public final int type;
    /**
     * The roles of first and second change per branch: in case 0 and the default, first is a
     * Function2 title slot and second a fragment; in case 1, first is the BadgeListFragment and
     * second a State; in case 2 they are an Event and a Modifier.
     */
    public final Object first;
    public final Object second;

    /**
     * Constructor argument order is first, second, then type.
     */
    public ScreenBodyLambda(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Object second = this.second;
        Object first = this.first;
        switch (this.type) {
            case 0:
                Composer composer = (Composer) p1;
                // Skip check: the body is left out only when the low two bits of p2 equal 2 and
                // the composer reports it is skipping. For p2 = 6, 6 & 3 is 2, so a skipping
                // composer jumps to the group end; p2 = 7 gives 3 and always runs the body. p2
                // must be a Number.
                if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // The start and end of the trace section are each emitted only while a trace
                    // is in progress.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-829553814, ((Number) p2).intValue(), -1, "com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment.Screen.<anonymous> (CustomFieldsDrilldownFragment.kt:155)");
                    }
                    // The drilldown selection model is fetched from the fragment's view model on
                    // every run of the body, not captured at construction.
                    CustomFieldsDrilldownScreenKt.CustomFieldsDrilldownScreen((Function2) first, ((CustomFieldsDrilldownFragment) second).getViewModel().getDrilldownSelectionModel(), composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            case 1:
                Composer composer2 = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(309346362, ((Number) p2).intValue(), -1, "com.syrino.android.features.badges.screens.BadgeListFragment.TitleComponentSlot.<anonymous> (BadgeListFragment.kt:135)");
                    }
                    // The first name is read from the badge State through the fragment's static
                    // accessor each time the body runs, so a changed State value is used on the
                    // next run.
                    String usersFirstName = BadgeListFragment._access$TitleComponentSlot$lambda$1((State) second).getUsersFirstName();
                    boolean isPopupNavigation = ((BadgeListFragment) first).isPopupNavigation();
                    // The replace group keeps the remembered slot at a fixed position. On the
                    // first run the slot holds the Empty sentinel, so a CallbackAdapter is created
                    // and stored; later runs reuse that same instance as the title's Function0.
                    composer2.startReplaceGroup(756253563);
                    Object rememberedValue = composer2.rememberedValue();
                    if (rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new CallbackAdapter(23);
                        composer2.updateRememberedValue(rememberedValue);
                    }
                    composer2.endReplaceGroup();
                    BadgeListFragmentKt.BadgeListTitle(usersFirstName, isPopupNavigation, (Function0) rememberedValue, composer2, 384, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            case 2:
                Composer composer3 = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1850548781, ((Number) p2).intValue(), -1, "com.syrino.android.features.events.components.minieventcard.MiniEventCardComponent.<anonymous> (MiniEventCardComponent.kt:36)");
                    }
                    // first must be an Event and second a Modifier; the card receives the event's
                    // start, response, timezone flag and title as separate values instead of the
                    // Event itself.
                    Event event = (Event) first;
                    MiniEventCardComponentKt.MiniEventCardComponent(event.getEventStart(), event.getResponse(), event.shouldShowTimezone(), event.getTitle(), (Modifier) second, composer3, 0, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            case 3:
                Composer composer4 = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(547849780, ((Number) p2).intValue(), -1, "com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponentPreview.<anonymous> (SingleAvatarComponent.kt:485)");
                    }
                    // Same remember pattern as case 1, here holding a DefaultValueProvider as the
                    // avatar's Function0, with null passed as the third argument.
                    composer4.startReplaceGroup(-972929304);
                    Object rememberedValue2 = composer4.rememberedValue();
                    if (rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new DefaultValueProvider(7);
                        composer4.updateRememberedValue(rememberedValue2);
                    }
                    composer4.endReplaceGroup();
                    SingleAvatarComponentKt.SingleAvatarComponent((SingleAvatarModel) first, (BasicSingleAvatarStyle) second, null, (Function0) rememberedValue2, composer4, 3120, 4);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            default:
                Composer composer5 = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(370360822, ((Number) p2).intValue(), -1, "com.syrino.android.features.notifications.screens.NotificationFragment.Screen.<anonymous> (NotificationFragment.kt:147)");
                    }
                    // Both colours are read from the theme during this composition and passed into
                    // the Scaffold call below.
                    long background = MNTheme.INSTANCE.getColors(composer5, 6).getBackground_0d7_KjU();
                    long textPrimary = MNTheme.INSTANCE.getColors(composer5, 6).getTextPrimary_0d7_KjU();
                    // One slot wraps first, the title Function2, in a SlotLambda, and another
                    // wraps the NotificationFragment from second in a NotificationContentLambda;
                    // rememberComposableLambda ties each wrapper to its key at this call site.
                    ScaffoldKt.Scaffold_27mzLpw(null, null, ComposableLambdaKt.rememberComposableLambda(59222523, true, new SlotLambda(1, (Function2) first), composer5, 54), null, null, null, 0, false, null, false, null, 0.0f, 0L, 0L, 0L, background, textPrimary, ComposableLambdaKt.rememberComposableLambda(-1407451596, true, new NotificationContentLambda((NotificationFragment) second), composer5, 54), composer5, 384, 12582912, 32763);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
        }
        // Every branch, skipped or not, returns Unit.
        return Unit.INSTANCE;
    }
}
