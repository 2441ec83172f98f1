/*
 * Acts as a Compose function of a Composer and an int that renders one app component chosen by
 * kind, using a stored model and a stored second argument. Each invoke derives a changed mask,
 * casts model and modifier to the types the chosen callee expects, and passes defaultFlags through
 * untouched. The two constructors fill the same five fields and differ only in argument order and
 * in the declared type of the modifier slot.
 */
package app.compose.bridge;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.data.models.Event;
import com.syrino.android.features.chat.compose.ChatConversationStarterComponentKt;
import com.syrino.android.features.chat.compose.ChatMessageComponentKt;
import com.syrino.android.features.chat.compose.ChatMessageScope;
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel;
import com.syrino.android.features.chat.fragments.ConversationListFragment;
import com.syrino.android.features.drawer.components.SharedComponentsKt;
import com.syrino.android.features.drawer.pages.ComposableNavigationDrawerKt;
import com.syrino.android.features.drawer.pages.NavigationDrawerState;
import com.syrino.android.features.events.components.minieventcard.MiniEventCardComponentKt;
import com.syrino.android.features.indicators.components.MoreActivityIndicatorComponentKt;
import com.syrino.android.features.webui.compose.BottomWebNavBarKt;
import com.syrino.android.features.webui.compose.BottomWebNavBarModel;
import com.syrino.android.ui.components.search.SearchComponentKt;
import com.syrino.android.ui.components.search.SearchModel;
import com.syrino.android.ui.compose.components.icon.IconComponentKt;
import com.syrino.android.ui.compose.components.icon.IconModel;
import com.syrino.android.ui.compose.components.image.ImageComponentKt;
import com.syrino.android.ui.compose.components.image.ImageModel;
import com.syrino.android.ui.compose.components.listitems.NotificationListItemComponentKt;
import com.syrino.android.ui.compose.components.listitems.NotificationListItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * The casts in invoke are unchecked, so an instance whose model or modifier does not match the
 * callee for its kind fails with ClassCastException only when it is invoked.
 */
public final class ComposableRenderAction implements Function2 {
      public final int kind;
      /**
       * Declared as Object so that it can hold both the Modifier that most kinds cast it to and
       * the Function0 that kind 10 reads.
       */
      public final Object modifier;
      /**
       * Holds the component's data, and its real type depends on kind: an IconModel for 0, a
       * Function3 for 3, a Function0 for 4, a ConversationListFragment for 10.
       */
      public final Object model;
      public final int changed;
      /**
       * Passed unchanged as the last argument of every call, unlike changed, which is adjusted
       * first.
       */
      public final int defaultFlags;

      /**
       * Takes the modifier first and the model second; the second constructor takes them in the
       * opposite order.
       */
      public ComposableRenderAction(Modifier modifier, Object model, int i, int i2, int kind) {
          this.kind = kind;
          this.modifier = modifier;
          this.model = model;
          this.changed = i;
          this.defaultFlags = i2;
      }

    @Override
    public final Object invoke(Object o, Object o2) {
        // The derivation is the same for every kind: bit 0 is ORed in, and then the runtime's
        // updateChangedFlags adjusts the mask.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        Composer $composer = (Composer)o;
        ((Number)o2).intValue();

        // The callees disagree on parameter order. Kinds 2, 3 and 6 pass the modifier first, while
        // 0, 1, 4, 5, 7, 8, 9 and the default pass the model first, so each case orders its casts
        // to match its callee.
        switch (kind) {
            case 0:
                IconComponentKt.IconComponent((IconModel)model, (Modifier)modifier, (Composer)o, $changed, defaultFlags);
                return Unit.INSTANCE;
            case 1:
                ImageComponentKt.ImageComponent((ImageModel)model, (Modifier)modifier, (Composer)o, $changed, defaultFlags);
                return Unit.INSTANCE;
            case 2:
                NotificationListItemComponentKt.NotificationListItemComponent((Modifier)modifier, (NotificationListItemModel) model, (Composer)o, $changed, defaultFlags);
                return Unit.INSTANCE;
            case 3:
                SharedComponentsKt.IconContainer((Modifier)modifier, (Function3)model, (Composer)o, $changed, defaultFlags);
                return Unit.INSTANCE;
            case 4:
                MoreActivityIndicatorComponentKt.MoreActivityPill((Function0)model, (Modifier)modifier, (Composer)o, $changed, defaultFlags);
                return Unit.INSTANCE;
            case 5:
                BottomWebNavBarKt.BottomWebNavBar((BottomWebNavBarModel)model, (Modifier)modifier, (Composer)o, $changed, defaultFlags);
                return Unit.INSTANCE;
            case 6:
                ComposableNavigationDrawerKt.SolmeBexNavigationDrawer((Modifier)modifier, (NavigationDrawerState)model, (Composer)o, $changed, defaultFlags);
                return Unit.INSTANCE;
            case 7:
                ChatConversationStarterComponentKt.ChatConversationStarterComponent((ChatConversationStarterModel)model, (Modifier)modifier, $composer, $changed, defaultFlags);
                return Unit.INSTANCE;
            case 8:
                ChatMessageComponentKt.ChatMessageContent((ChatMessageScope)model, (Modifier)modifier, (Composer)o, $changed, defaultFlags);
                return Unit.INSTANCE;
            case 9:
                MiniEventCardComponentKt.MiniEventCardComponent((Event)model, (Modifier)modifier, (Composer)o, $changed, defaultFlags);
                return Unit.INSTANCE;
            // Here the model is the receiver: ScreenContent is called as an instance method of the
            // stored ConversationListFragment rather than as a top-level composable.
            case 10:
                // here the second slot holds a lambda rather than a modifier
                ((ConversationListFragment)this.model).ScreenContent((Function0)this.modifier, $composer, $changed, defaultFlags);
                return Unit.INSTANCE;
            // Any kind outside 0 to 10, such as 11 or -1, renders the search component.
            default:
                SearchComponentKt.SearchComponent((SearchModel)model, (Modifier)modifier, (Composer)o, $changed, defaultFlags);
                return Unit.INSTANCE;
        }
    }

      /**
       * Takes the model first and the modifier second, with the modifier typed Object so a caller
       * can store a non-Modifier value such as the Function0 that kind 10 expects.
       */
      public ComposableRenderAction(Object model, Object modifier, int i, int i2, int kind) {
          this.kind = kind;
          this.model = model;
          this.modifier = modifier;
          this.changed = i;
          this.defaultFlags = i2;
      }

}
