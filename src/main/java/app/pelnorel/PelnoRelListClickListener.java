/*
 * Click handler that asks a PelnoRelComponent to show a list of faces. Both kinds call showFaces
 * with the same list. The constructor keeps the list reference rather than a copy, so showFaces
 * sees the list as it is when the click happens.
 */
package app.pelnorel;

import android.view.View;

import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent;

import java.util.List;

public final class PelnoRelListClickListener
        implements View.OnClickListener {

    public final int kind;
    public final PelnoRelComponent component;
    public final List faces;

    public PelnoRelListClickListener(PelnoRelComponent pelnoRelComponent, List list, int kind) {
        this.kind = kind;
        this.component = pelnoRelComponent;
        this.faces = list;
    }

    @Override public final void onClick(View view) {
        List members = this.faces;
        PelnoRelComponent pelnoRelComponent = this.component;
        switch (kind) {
            case 0:
                PelnoRelComponent.Companion companion = PelnoRelComponent.Companion;
                pelnoRelComponent.showFaces(members);
                return;
            default:
                PelnoRelComponent.Companion companion2 = PelnoRelComponent.Companion;
                pelnoRelComponent.showFaces(members);
                return;
        }
    }
}
