/*
 * Draws a shared-transition node's graphics layer into the transition overlay, at the node's
 * place. OverlayLayerRenderer pairs a RenderInTransitionOverlayNode with the GraphicsLayer that
 * holds its content. The parent state and the z-index come straight from the node. At draw time,
 * drawInOverlay asks the node whether to render, where the node sits relative to the shared
 * scope's root, and what clip to apply. Each translation it makes is undone in a finally block, so
 * the draw transform is left as it was found.
 */
package app.animation.overlay;

import androidx.compose.animation.LayerRenderer;
import androidx.compose.animation.RenderInTransitionOverlayNode;
import androidx.compose.animation.SharedElementInternalState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.ClipOp;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.layer.GraphicsLayer;
import androidx.compose.ui.graphics.layer.GraphicsLayerKt;
import androidx.compose.ui.node.DelegatableNodeKt;

public final class OverlayLayerRenderer implements LayerRenderer {
    public final GraphicsLayer layer;
    public final RenderInTransitionOverlayNode node;

    public OverlayLayerRenderer(RenderInTransitionOverlayNode node, GraphicsLayer layer) {
        this.node = node;
        this.layer = layer;
    }

    @Override
    public SharedElementInternalState getParentState() {
        return this.node.getParentState();
    }

    @Override
    public float getZIndex() {
        return this.node.getZIndexInOverlay();
    }

    @Override
    public void drawInOverlay(DrawScope drawScope) {
        if ((Boolean) this.node.getRenderInOverlay().invoke()) {
            // Position of the node's origin (Offset zero) in the root's coordinates. For example,
            // a node laid out at (30, 50) within the root gives x = 30 and y = 50, and the layer
            // is drawn shifted by that amount.
            long localPosition_R5De75A = this.node.getSharedScope().getRoot$animation_release().localPositionOf_R5De75A(DelegatableNodeKt.requireLayoutCoordinates(this.node), Offset.Companion.getZero_F1C5BW0());
            float x = Offset.getX_impl(localPosition_R5De75A);
            float y = Offset.getY_impl(localPosition_R5De75A);
            // The clip lambda receives the current layout direction and the node's density. A null
            // result means no clip, and drawing takes the plain path below.
            Path clipPath = (Path) this.node.getClipInOverlay().invoke(drawScope.getLayoutDirection(), DelegatableNodeKt.requireDensity(this.node));
            GraphicsLayer graphicsLayer = this.layer;
            if (clipPath != null) {
                int intersect = ClipOp.Companion.getIntersect_rtfAjoo();
                DrawContext drawContext = drawScope.getDrawContext();
                long previousSize = drawContext.getSize_NH_jbRc();
                // The clip is applied before the translate, so the path is read in root
                // coordinates rather than the node's own. The canvas save lets the finally block
                // drop the clip again, and previousSize is handed to that restoring call.
                drawContext.getCanvas().save();
                try {
                    drawContext.getTransform().clipPath_mtrdD_E(clipPath, intersect);
                    drawScope.getDrawContext().getTransform().translate(x, y);
                    try {
                        GraphicsLayerKt.drawLayer(drawScope, graphicsLayer);
                    } finally {
                        // Undoing the translate in finally keeps later overlay draws from being
                        // shifted, even if drawLayer throws.
                        drawScope.getDrawContext().getTransform().translate(-x, -y);
                    }
                } finally {
                    // restores the canvas saved above
                    org.bouncycastle.jcajce.provider.digest.a_2.y(drawContext, previousSize);
                }
                // Returning here keeps the unclipped path below from drawing the layer a second
                // time.
                return;
            }
            drawScope.getDrawContext().getTransform().translate(x, y);
            try {
                GraphicsLayerKt.drawLayer(drawScope, graphicsLayer);
            } finally {
                // Same undo as in the clipped path, so the transform is restored on both routes.
                drawScope.getDrawContext().getTransform().translate(-x, -y);
            }
        }
    }
}
