// Stands in for com.ortiz.touchview.TouchImageView (MikeOrtiz TouchImageView, served by JitPack
// only), under the shrunk member names the app's touchview package uses: b the image matrix,
// r its 9 values, f rotate-to-fit on, z/A the view width/height, M the move listener,
// h(drawable) whether the drawable is turned relative to the view, c() fix translation,
// b() fix scale translation, i(...) scale around a bitmap point.
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that zooms and pans its drawable with a matrix. */
public class TouchImageView extends ImageView {
    /** The current image matrix. */
    public Matrix b = new Matrix();
    /** Scratch for the matrix values. */
    public final float[] r = new float[9];
    /** Whether a drawable turned against the view's orientation is rotated to fit. */
    public boolean f;
    /** The view's width. */
    public int z;
    /** The view's height. */
    public int A;
    /** Told on every move. */
    public OnTouchImageViewListener M;

    private ImageActionState state = ImageActionState.NONE;
    private float currentZoom = 1f;
    private float minZoom = 1f;
    private float maxZoom = 3f;
    /** The drawable's size once fitted to the view at zoom 1. */
    private float matchViewWidth;
    private float matchViewHeight;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setState(ImageActionState state) {
        this.state = state;
    }

    public ImageActionState getState() {
        return state;
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        M = listener;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        z = w;
        A = h;
        fitImageToView();
    }

    /** Fits the drawable into the view (centre inside) at zoom 1. */
    private void fitImageToView() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || z == 0 || A == 0) return;
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        float scale = Math.min(z / dw, A / dh);
        matchViewWidth = dw * scale;
        matchViewHeight = dh * scale;
        b.setScale(scale, scale);
        b.postTranslate((z - matchViewWidth) / 2f, (A - matchViewHeight) / 2f);
        currentZoom = 1f;
        setImageMatrix(b);
    }

    /** The drawn image's width at the current zoom. */
    public float getImageWidth() {
        return matchViewWidth * currentZoom;
    }

    /** The drawn image's height at the current zoom. */
    public float getImageHeight() {
        return matchViewHeight * currentZoom;
    }

    /** Whether [drawable] is landscape in a portrait view or the other way round. */
    public boolean h(Drawable drawable) {
        if (drawable == null) return false;
        boolean viewLandscape = z > A;
        boolean drawableLandscape = drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight();
        return f && viewLandscape != drawableLandscape;
    }

    /** Keeps the image from being dragged past its edges. */
    public void c() {
        b.getValues(r);
        float fixX = fixTrans(r[Matrix.MTRANS_X], z, getImageWidth());
        float fixY = fixTrans(r[Matrix.MTRANS_Y], A, getImageHeight());
        if (fixX != 0 || fixY != 0) b.postTranslate(fixX, fixY);
    }

    /** After a scale: centres an image smaller than the view, then keeps it within its edges. */
    public void b() {
        c();
        b.getValues(r);
        if (getImageWidth() < z) r[Matrix.MTRANS_X] = (z - getImageWidth()) / 2f;
        if (getImageHeight() < A) r[Matrix.MTRANS_Y] = (A - getImageHeight()) / 2f;
        b.setValues(r);
    }

    private static float fixTrans(float trans, float viewSize, float contentSize) {
        float min, max;
        if (contentSize <= viewSize) {
            min = 0;
            max = viewSize - contentSize;
        } else {
            min = viewSize - contentSize;
            max = 0;
        }
        if (trans < min) return -trans + min;
        if (trans > max) return -trans + max;
        return 0;
    }

    /**
     * Scales by [deltaScale] around the bitmap point ([focusX], [focusY]) mapped to the view, kept
     * within the zoom limits ([stretch] lets it go 25% beyond them).
     */
    public void i(double deltaScale, float focusX, float focusY, boolean stretch) {
        float lower = stretch ? minZoom * 0.75f : minZoom;
        float upper = stretch ? maxZoom * 1.25f : maxZoom;
        float origZoom = currentZoom;
        currentZoom *= (float) deltaScale;
        if (currentZoom > upper) {
            currentZoom = upper;
            deltaScale = upper / origZoom;
        } else if (currentZoom < lower) {
            currentZoom = lower;
            deltaScale = lower / origZoom;
        }
        PointF p = transformCoordBitmapToTouch(focusX, focusY);
        b.postScale((float) deltaScale, (float) deltaScale, p.x, p.y);
        b();
    }

    /** The bitmap point under the view point ([x], [y]), limited to the bitmap when [clipToBitmap]. */
    public PointF transformCoordTouchToBitmap(float x, float y, boolean clipToBitmap) {
        b.getValues(r);
        Drawable d = getDrawable();
        float origW = d == null ? 0 : d.getIntrinsicWidth();
        float origH = d == null ? 0 : d.getIntrinsicHeight();
        float w = getImageWidth();
        float h = getImageHeight();
        float finalX = w == 0 ? 0 : (x - r[Matrix.MTRANS_X]) * origW / w;
        float finalY = h == 0 ? 0 : (y - r[Matrix.MTRANS_Y]) * origH / h;
        if (clipToBitmap) {
            finalX = Math.min(Math.max(finalX, 0), origW);
            finalY = Math.min(Math.max(finalY, 0), origH);
        }
        return new PointF(finalX, finalY);
    }

    /** The view point where the bitmap point ([bx], [by]) is drawn. */
    public PointF transformCoordBitmapToTouch(float bx, float by) {
        b.getValues(r);
        Drawable d = getDrawable();
        float origW = d == null || d.getIntrinsicWidth() <= 0 ? 1 : d.getIntrinsicWidth();
        float origH = d == null || d.getIntrinsicHeight() <= 0 ? 1 : d.getIntrinsicHeight();
        return new PointF(r[Matrix.MTRANS_X] + getImageWidth() * (bx / origW),
                r[Matrix.MTRANS_Y] + getImageHeight() * (by / origH));
    }

    /** Posts [runnable] for the next animation frame of [view]. */
    public static void _access$compatPostOnAnimation(TouchImageView view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
