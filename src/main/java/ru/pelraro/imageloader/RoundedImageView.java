/*
 * An image view that draws its content with rounded corners by wrapping bitmaps in a
 * RoundDrawable. Bitmap, drawable and resource setters turn bitmaps into RoundDrawables. They pass
 * the view's corner radius and margin to RoundDrawable and TransitionRoundDrawable, and pass the
 * image matrix into the drawable's shader instead of the view. A radius of -1 means "use the view
 * width", so it is applied again whenever layout changes the frame. Before each draw, the
 * drawable's bounds are resized to the view if they no longer match.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class RoundedImageView extends FramedImageView {

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = getContext().getTheme().obtainStyledAttributes(attrs,
                    R.styleable.RoundedImageView, 0, 0);
            // -1 is the sentinel that makes getCornerRadius return the view width. The margin
            // defaults to 2 pixels when the attribute is absent.
            cornerRadius = typedArray.getDimension(R.styleable.RoundedImageView_cornerRadius, -1);
            margin = typedArray.getDimensionPixelOffset(R.styleable.RoundedImageView_margin, 2);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    /**
     * These initializers run as soon as the super constructor returns, which is before
     * readAttributes, so the values read from attributes are not overwritten.
     */
    private float cornerRadius = 0;

    private int margin = 0;

    @Override
    public void draw(final Canvas canvas) {
        if (getDrawable() instanceof RoundDrawable
                || getDrawable() instanceof TransitionRoundDrawable) {
            if (shouldUpdateBounds()) {
                // The rounded drawables draw into their bounds, so the bounds are set to the full
                // view before the parent draws.
                getDrawable().setBounds(0, 0, getWidth(), getHeight());
            }
        }
        super.draw(canvas);
    }

    /**
     * The drawable's bounds no longer match the view's size.
     */
    private boolean shouldUpdateBounds() {
        Rect bounds = getDrawable().getBounds();
        return bounds.width() != getWidth() || bounds.height() != getHeight();
    }

    @Override
    protected void updateMatrix(Drawable drawable, int width, int height) {
        if (drawable instanceof TransitionRoundDrawable) {
            TransitionRoundDrawable trd = (TransitionRoundDrawable) drawable;
            // Each layer gets its own matrix: the parent computes it for that layer, and the
            // result read from getCropMatrix is handed to that layer.
            super.updateMatrix(trd.getFirst(), width, height);
            trd.getFirst().setMatrix(getCropMatrix());
            super.updateMatrix(trd.getSecond(), width, height);
            trd.getSecond().setMatrix(getCropMatrix());
        } else {
            super.updateMatrix(drawable, width, height);
        }
    }

    @Override
    public Matrix getImageMatrix() {
        if (getDrawable() instanceof RoundDrawable) {
            final RoundDrawable roundDrawable = (RoundDrawable) getDrawable();
            // A RoundDrawable draws through its own shader matrix, so that matrix is what the view
            // reports instead of the parent's.
            return roundDrawable.getMatrix();
        } else {
            return super.getImageMatrix();
        }
    }

    public float getCornerRadius() {
        // For example, with cornerRadius -1 and a width of 120 the radius is 120; any other stored
        // value is returned as is.
        return (cornerRadius == -1) ? getWidth() : cornerRadius;
    }

    protected void onBitmapChanged(Bitmap bitmap) {
        // Override in sub-class
    }

    protected void onTransitionDrawableSet(TransitionRoundDrawable drawable) {
    }

    public void setMargin(int margin) {
        this.margin = margin;
        requestLayout();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        requestLayout();
    }

    /**
     * Rounds the view into a circle (the radius follows the width, see getCornerRadius); like the
     * other setters it applies to the next drawable, so it is called before any image is loaded.
     */
    public void applyRounding() {
        setCornerRadius(-1);
    }

    @Override
    protected boolean setFrame(final int l, final int t, final int r, final int b) {
        boolean isFrameChanged = super.setFrame(l, t, r, b);
        // Only on a real frame change, since a radius that follows the width may now be out of
        // date.
        if (isFrameChanged) {
            final Drawable drawable = getDrawable();
            if (drawable instanceof RoundDrawable) {
                ((RoundDrawable) drawable).setCornerRadius(getCornerRadius());
            } else if (drawable instanceof TransitionRoundDrawable) {
                ((TransitionRoundDrawable) drawable).applyCornerRadius(getCornerRadius());
            }
        }
        return isFrameChanged;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            // A null bitmap is ignored and the current drawable stays.
            if (getDrawingCache() == null || !getDrawingCache().equals(bm)) {
                RoundDrawable roundDrawable = new RoundDrawable(bm, getCornerRadius(), margin);
                applyRoundDrawable(roundDrawable);
                onBitmapChanged(roundDrawable.getBitmap());
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Setting a drawable equal to the current one does nothing.
        if (getDrawable() == null || !getDrawable().equals(drawable)) {
            if (drawable instanceof BitmapDrawable) {
                final BitmapDrawable sourceBitmapDrawable = (BitmapDrawable) drawable;
                if (sourceBitmapDrawable.getBitmap() == null) {
                    // A BitmapDrawable without a bitmap cannot be wrapped, so it is set unchanged.
                    super.setImageDrawable(drawable);
                } else {
                    final Bitmap bitmap = sourceBitmapDrawable.getBitmap();
                    onBitmapChanged(bitmap);
                    // Here the subclass hook runs before the new drawable is applied, while the
                    // bitmap and resource setters run it after.
                    applyRoundDrawable(new RoundDrawable(bitmap, getCornerRadius(), margin));
                }
            } else if (drawable instanceof TransitionRoundDrawable) {
                TransitionRoundDrawable trd = (TransitionRoundDrawable) drawable;
                onTransitionDrawableSet(trd);
                // Transition and round drawables that arrive ready-made still get this view's
                // radius and margin before they are set.
                trd.applyCornerRadius(getCornerRadius());
                trd.applyMargin(margin);
                super.setImageDrawable(drawable);
            } else if (drawable instanceof RoundDrawable) {
                RoundDrawable roundDrawable = (RoundDrawable) drawable;
                roundDrawable.setCornerRadius(getCornerRadius());
                roundDrawable.setMargin(margin);
                super.setImageDrawable(drawable);
            } else {
                super.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        final Drawable drawable = getDrawable();

        // The matrix goes into the rounded drawables' shaders; only other drawables use the
        // parent's image matrix.
        if (drawable instanceof RoundDrawable) {
            final RoundDrawable roundDrawable = (RoundDrawable) drawable;
            roundDrawable.setMatrix(matrix);
        } else if (drawable instanceof TransitionRoundDrawable) {
            TransitionRoundDrawable trd = (TransitionRoundDrawable) drawable;
            trd.applyMatrix(matrix);
        }
        else {
            super.setImageMatrix(matrix);
        }
    }

    @Override
    public void setImageResource(int resourceId) {
        if (getDrawable() == null || !getDrawable().equals(getResources().getDrawable(resourceId))) {
            // A resource that does not decode to a bitmap, such as a vector or shape drawable,
            // falls back to the parent's handling.
            final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            if (bitmap != null) {
                final RoundDrawable roundDrawable =
                        new RoundDrawable(bitmap, getCornerRadius(), margin);
                applyRoundDrawable(roundDrawable);
                onBitmapChanged(roundDrawable.getBitmap());
            } else {
                super.setImageResource(resourceId);
            }
        }
    }

    /**
     * Copies the current image matrix into the new drawable before it is set. Calling super skips
     * this class's setImageDrawable, so the RoundDrawable is not wrapped a second time.
     */
    void applyRoundDrawable(RoundDrawable d) {
        d.setMatrix(getImageMatrix());
        super.setImageDrawable(d);
    }
}
