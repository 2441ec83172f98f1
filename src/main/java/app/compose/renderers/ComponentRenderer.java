/*
 * Turns a deferred composable call into a Function2 that can be replayed with a Composer. A
 * constructor records a numeric kind, a Modifier, two untyped arguments and two flag ints. invoke
 * switches on kind and calls the matching component with those values cast back to its parameter
 * types. Every field is final, so each invoke repeats the same call with the same references. The
 * caller must pair each kind with arguments of the types its case casts to, because the casts are
 * checked only when invoke runs.
 */
package app.compose.renderers;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.component.image.ComposableAvatarComponentKt;
import com.syrino.android.app.component.indicators.NumberActivityIndicatorComponentKt;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.features.chat.compose.ChatEmptyStateComponentKt;
import com.syrino.android.features.chat.compose.models.ChatEmptyStateModel;
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemKt;
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType;
import com.syrino.android.features.onboarding.external.screens.compose.OnboardingLayoutKt;
import com.syrino.android.features.profile.models.UserState;
import com.syrino.android.features.profile.screens.ProfileEditScreenKt;
import com.syrino.android.features.search.components.SearchResultSegmentComponentKt;
import com.syrino.android.features.search.models.SearchResultSegmentModel;
import com.syrino.android.ui.compose.PreviewableKt;
import com.syrino.android.ui.compose.components.attachments.FileAttachmentComponentKt;
import com.syrino.android.ui.compose.components.attachments.FileAttachmentModel;
import com.syrino.android.ui.compose.components.attachments.FileAttachmentStyle;
import com.syrino.android.ui.compose.components.attachments.ImageAttachmentComponentKt;
import com.syrino.android.ui.compose.components.attachments.ImageAttachmentModel;
import com.syrino.android.ui.compose.components.attachments.ImageAttachmentStyle;
import com.syrino.android.ui.compose.components.avatar.AvatarComponentKt;
import com.syrino.android.ui.compose.components.avatar.AvatarModel;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.avatar.bi.BiAvatarComponentKt;
import com.syrino.android.ui.compose.components.avatar.bi.BiAvatarModel;
import com.syrino.android.ui.compose.components.avatar.bi.BiAvatarSize;
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarStyle;
import com.syrino.android.ui.compose.components.avatar.tri.TriAvatarComponentKt;
import com.syrino.android.ui.compose.components.avatar.tri.TriAvatarModel;
import com.syrino.android.ui.compose.components.avatar.tri.TriAvatarSize;
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkStyle;
import com.syrino.android.ui.compose.components.embeddedlinks.collection.CollectionEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.embeddedlinks.collection.CollectionEmbeddedLinkModel;
import com.syrino.android.ui.compose.components.embeddedlinks.event.EventEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.embeddedlinks.event.EventEmbeddedLinkModel;
import com.syrino.android.ui.compose.components.embeddedlinks.external.ExternalEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.embeddedlinks.external.ExternalEmbeddedLinkModel;
import com.syrino.android.ui.compose.components.embeddedlinks.internal.InternalEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.embeddedlinks.internal.InternalEmbeddedLinkModel;
import com.syrino.android.ui.compose.components.embeddedlinks.plan.PlanEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.embeddedlinks.plan.PlanEmbeddedLinkModel;
import com.syrino.android.ui.compose.components.embeddedlinks.poll.PollEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.embeddedlinks.poll.PollEmbeddedLinkModel;
import com.syrino.android.ui.compose.components.embeddedlinks.space.SpaceEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.embeddedlinks.space.SpaceEmbeddedLinkModel;
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel;
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponentKt;
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel;
import com.syrino.android.ui.compose.components.pulsar.PulsarComponentKt;
import com.syrino.android.ui.compose.components.pulsar.PulsarModel;
import com.syrino.android.ui.compose.components.pulsar.PulsarStyle;
import com.syrino.android.ui.compose.components.spacetag.SpaceTagComponentKt;
import com.syrino.android.ui.compose.components.spacetag.SpaceTagModel;
import com.syrino.android.ui.compose.components.spacetag.SpaceTagStyle;
import com.syrino.android.ui.compose.components.spinner.SpinnerComponentKt;
import com.syrino.android.ui.compose.components.spinner.SpinnerSize;
import com.syrino.android.ui.compose.components.spinner.SpinnerStyle;
import com.syrino.android.ui.compose.components.tag.TagComponentKt;
import com.syrino.android.ui.compose.components.tag.TagModel;
import com.syrino.android.ui.compose.components.textfield.TextFieldComponentKt;
import com.syrino.android.ui.compose.components.textfield.TextFieldModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Recomposition callback that re-invokes one of several composable components,
 * selected by {@code kind}, with the stored arguments and flags.
 *
 * @see #invoke(Object, Object)
 */
public final class ComponentRenderer implements Function2
{
    /**
     * Selects which component invoke calls: 0 to 26 each name one case, and any other value falls
     * through to the event embedded-link component. The first constructor always stores 7; the
     * other two store whatever the caller passes.
     */
    public final int kind;

    /**
     * Passed to every component as its Modifier argument; only its position in the call differs by
     * case.
     */
    public final Modifier modifier;

    /**
     * First component-specific argument, usually a model; its real type depends on kind, for
     * example IconButtonModel for 5 or a String for 14, and a mismatch surfaces as a
     * ClassCastException only when invoke runs.
     */
    public final Object primaryArg;

    /**
     * Second component-specific argument, such as a style, size, interaction source, ScrollState
     * or a content or click lambda, again typed by kind; a null value passes the cast and reaches
     * the component as it is.
     */
    public final Object secondaryArg;

    /**
     * Changed mask that invoke forwards to the component after setting bit 0 and running it
     * through updateChangedFlags.
     */
    public final int changedFlags;

    /**
     * Default mask passed unchanged to every component as its final argument.
     */
    public final int defaultFlags;

    /** Creates a renderer for {@code OnboardingLayout}. */
    public ComponentRenderer(Modifier modifier, Alignment alignment, Function3 content, int changedFlags, int defaultFlags) {
        // The fixed kind 7 routes invoke to OnboardingLayout, whose casts (Alignment first, then
        // Function3) match what this constructor stores.
        this.kind = 7;
        this.modifier = modifier;
        this.primaryArg = alignment;
        this.secondaryArg = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();

        // Computed once before the switch because every case forwards the same value; OR-ing 1
        // sets the lowest bit before the runtime adjusts it, so a stored 0 enters
        // updateChangedFlags as 1 and a stored 6 as 7.
        int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);

        // Cases differ in where the Modifier sits among the parameters, following each component's
        // signature; putting an argument in the wrong slot would fail a cast or hand a value to
        // the wrong parameter.
        switch (kind) {
            case 0:
                // Cases 0 to 4, 26 and the default share the order model, style, Modifier, each
                // with EmbeddedLinkStyle as the second argument.
                ExternalEmbeddedLinkComponentKt.ExternalEmbeddedLinkComponent((ExternalEmbeddedLinkModel) primaryArg,
                        (EmbeddedLinkStyle) secondaryArg, modifier, composer, changed, defaultFlags);
                // Every case returns Unit.INSTANCE because invoke must return an Object and the
                // component calls yield no result to forward.
                return Unit.INSTANCE;

            case 1:
                InternalEmbeddedLinkComponentKt.InternalEmbeddedLinkComponent((InternalEmbeddedLinkModel) primaryArg,
                        (EmbeddedLinkStyle) secondaryArg, modifier, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 2:
                PlanEmbeddedLinkComponentKt.PlanEmbeddedLinkComponent((PlanEmbeddedLinkModel) primaryArg,
                        (EmbeddedLinkStyle) secondaryArg, modifier, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 3:
                PollEmbeddedLinkComponentKt.PollEmbeddedLinkComponent((PollEmbeddedLinkModel) primaryArg,
                        (EmbeddedLinkStyle) secondaryArg, modifier, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 4:
                SpaceEmbeddedLinkComponentKt.SpaceEmbeddedLinkComponent((SpaceEmbeddedLinkModel) primaryArg,
                        (EmbeddedLinkStyle) secondaryArg, modifier, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 5:
                // Cases 5, 6 and 12 place the Modifier second and take a MutableInteractionSource
                // from secondaryArg.
                IconButtonComponentKt.IconButtonComponent((IconButtonModel) primaryArg, modifier,
                        (MutableInteractionSource) secondaryArg, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 6:
                IconButtonComponentKt.FilledIconButtonComponent((FilledIconButtonModel) primaryArg, modifier,
                        (MutableInteractionSource) secondaryArg, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 7:
                OnboardingLayoutKt.OnboardingLayout(modifier, (Alignment) primaryArg, (Function3) secondaryArg,
                        composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 8:
                // Unlike most cases, the style comes first and the model is taken from
                // secondaryArg.
                PulsarComponentKt.Pulsar((PulsarStyle) primaryArg, modifier, (PulsarModel) secondaryArg,
                        composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 9:
                SpaceTagComponentKt.SpaceTagComponent((SpaceTagModel) primaryArg, (SpaceTagStyle) secondaryArg,
                        modifier, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 10:
                SpinnerComponentKt.SpinnerComponent((SpinnerSize) primaryArg, modifier, (SpinnerStyle) secondaryArg,
                        composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 11:
                // Here secondaryArg is a no-argument callback; case 25 also takes a Function0,
                // while case 13 takes a one-argument Function1.
                TagComponentKt.TagComponent((TagModel) primaryArg, modifier, (Function0) secondaryArg,
                        composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 12:
                TextFieldComponentKt.TextFieldComponent((TextFieldModel) primaryArg, modifier,
                        (MutableInteractionSource) secondaryArg, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 13:
                QuickCreateItemKt.QuickCreateItem((QuickCreateItemType) primaryArg, modifier, (Function1) secondaryArg,
                        composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 14:
                // The only case that casts primaryArg to String rather than to a model type.
                ComposableAvatarComponentKt.LegacyAvatarComponent((String) primaryArg, (SingleAvatarStyle) secondaryArg,
                        modifier, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 15:
                // Cases 15 and 19 both take an MNString first; here it is paired with an MNColor,
                // in case 19 with a Function2 content lambda.
                NumberActivityIndicatorComponentKt.NumberActivityIndicator((MNString) primaryArg, modifier,
                        (MNColor) secondaryArg, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 16:
                ChatEmptyStateComponentKt.ChatEmptyStateComponent((ChatEmptyStateModel) primaryArg, modifier,
                        (Function2) secondaryArg, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 17:
                // Case 17 requires the narrower UserState.Success, while case 18 accepts any
                // UserState, so storing a non-success state under kind 17 fails the cast.
                ProfileEditScreenKt.ProfileEditContent((UserState.Success) primaryArg, (ScrollState) secondaryArg,
                        modifier, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 18:
                ProfileEditScreenKt.ProfileEditScreen((UserState) primaryArg, (ScrollState) secondaryArg,
                        modifier, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 19:
                PreviewableKt.Previewable((MNString) primaryArg, modifier, (Function2) secondaryArg,
                        composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 20:
                FileAttachmentComponentKt.FileAttachmentComponent((FileAttachmentModel) primaryArg, modifier,
                        (FileAttachmentStyle) secondaryArg, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 21:
                ImageAttachmentComponentKt.ImageAttachmentComponent((ImageAttachmentModel) primaryArg, modifier,
                        (ImageAttachmentStyle) secondaryArg, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 22:
                // Cases 22 to 24 put the model and its size ahead of the Modifier, each using its
                // own size type.
                AvatarComponentKt.AvatarComponent((AvatarModel) primaryArg, (AvatarSize) secondaryArg, modifier,
                        composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 23:
                BiAvatarComponentKt.BiAvatarComponent((BiAvatarModel) primaryArg, (BiAvatarSize) secondaryArg,
                        modifier, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 24:
                TriAvatarComponentKt.TriAvatarComponent((TriAvatarModel) primaryArg, (TriAvatarSize) secondaryArg,
                        modifier, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 25:
                SearchResultSegmentComponentKt.SearchResultSegmentComponent((SearchResultSegmentModel) primaryArg,
                        modifier, (Function0) secondaryArg, composer, changed, defaultFlags);
                return Unit.INSTANCE;

            case 26:
                CollectionEmbeddedLinkComponentKt.CollectionEmbeddedLinkComponent(
                        (CollectionEmbeddedLinkModel) primaryArg, (EmbeddedLinkStyle) secondaryArg, modifier,
                        composer, changed, defaultFlags);
                return Unit.INSTANCE;

            // Reached for 27 and for any value outside 0 to 26, including negatives, so an unknown
            // kind renders an event embedded link instead of failing at the switch.
            default:
                EventEmbeddedLinkComponentKt.EventEmbeddedLinkComponent((EventEmbeddedLinkModel) primaryArg,
                        (EmbeddedLinkStyle) secondaryArg, modifier, composer, changed, defaultFlags);
                return Unit.INSTANCE;
        }
    }

    /**
     * Stores kind as given, with parameters ordered primary, Modifier, secondary as in components
     * that take the Modifier second; for example, new ComponentRenderer(model, modifier, source,
     * c, d, 5) later calls IconButtonComponent(model, modifier, source, ...).
     */
    public ComponentRenderer(Object primaryArg, Modifier modifier, Object secondaryArg, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.primaryArg = primaryArg;
        this.modifier = modifier;
        this.secondaryArg = secondaryArg;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Same fields as the previous constructor but with both arguments ahead of the Modifier, as in
     * the embedded-link and avatar components; with kind 0 it leads to
     * ExternalEmbeddedLinkComponent(primary, secondary, modifier, ...).
     */
    public ComponentRenderer(Object primaryArg, Object secondaryArg, Modifier modifier, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.primaryArg = primaryArg;
        this.secondaryArg = secondaryArg;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
