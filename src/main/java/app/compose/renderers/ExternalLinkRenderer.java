/*
 * Replays one of three external-link composables with a stored scope and model each time invoke
 * receives a Composer: the thumbnail for kind 0, the header for kind 1 and the body for any other
 * value.
 */
package app.compose.renderers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkScope;
import com.syrino.android.ui.compose.components.embeddedlinks.external.ExternalEmbeddedLinkComponentKt;
import com.syrino.android.ui.compose.components.embeddedlinks.external.ExternalEmbeddedLinkModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ExternalLinkRenderer implements Function2
{
    public final int kind;

    public final EmbeddedLinkScope scope;

    public final ExternalEmbeddedLinkModel model;

    public final int changedBits;

    /**
     * changedBits is stored raw; each invoke sets its bit 0 and passes it through
     * updateChangedFlags before the call.
     */
    public ExternalLinkRenderer(EmbeddedLinkScope scope,
                           ExternalEmbeddedLinkModel model, int changedBits, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.model = model;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        int kind = this.kind;

        Composer p0Casted = (Composer) p0;
        int p1Int = (int) p1;

        // Every branch derives the same flag value and passes the same scope and model; only the
        // callee differs, so kind 2 or -1 both render the body.
        switch (kind) {
            case 0: {
                int pop = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);

                ExternalEmbeddedLinkComponentKt.ExternalLinkThumbnail(scope, model, p0Casted, pop);

                return Unit.INSTANCE;
            }

            case 1: {
                int pop = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);

                ExternalEmbeddedLinkComponentKt.ExternalLinkHeader(scope, model, p0Casted, pop);

                return Unit.INSTANCE;
            }

            default: {
                int pop = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);

                ExternalEmbeddedLinkComponentKt.ExternalLinkBody(scope, model, p0Casted, pop);

                return Unit.INSTANCE;
            }
        }
    }
}
