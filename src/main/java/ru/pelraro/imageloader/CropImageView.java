/*
 * An ImageView that, in MATRIX scale type, scales its drawable to cover the view and centres it,
 * like a centre crop. When crop is enabled, the target area is enlarged by a crop factor. That
 * factor comes from the XML attribute, or else from the avatar_crop_factor preference, with a
 * default of 1.35. The matrix is rebuilt in setFrame on layout, and in setImageDrawable once the
 * view has been measured. Both paths call updateMatrix, then computeScale, then applyScaleToRect,
 * and finally pass the result to setImageMatrix.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import ru.pelraro.uikit.view.RecyclingImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CropImageView")
public class CropImageView extends RecyclingImageView {
    private static final Log LOG = Log.getLog(CropImageView.class);
    /**
     * A single Matrix shared by every instance. updateMatrix resets it before each computation, so
     * no earlier view's transform carries over.
     */
    private static final Matrix matrix = new Matrix();
    private boolean cropEnabled;
    private float cropFactor;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.style.CropImageViewStyle);
    }

    public CropImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.cropEnabled = false;
        this.cropFactor = 1.0f;
        // Attributes are read only when the scale type is already MATRIX. In any other case crop
        // stays disabled with a factor of 1.
        if (isMatrixScaleType()) {
            readAttributes(attributeSet);
        }
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = null;
        try {
            typedArray = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.CropImageView, 0, 0);
            this.cropEnabled = typedArray.getBoolean(R.styleable.CropImageView_cropEnabled, false);
            // An explicit cropFactor attribute wins; without one, the factor comes from shared
            // preferences.
            this.cropFactor = typedArray.getFloat(R.styleable.CropImageView_cropFactor, readCropFactor(getContext()));
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private float readCropFactor(Context context) {
        try {
            // A stored string that is not a number falls back to 1.35, the same value used when
            // nothing is stored.
            return Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(context).getString("avatar_crop_factor", "1.35"));
        } catch (NumberFormatException unused) {
            return 1.35f;
        }
    }

    protected void applyScaleToRect(int viewWidth, int viewHeight, RectF rectF, float scale) {
        // Scales the rect to the drawable's displayed size, then translates it so it is centred in
        // the view. Negative offsets mean the overflow is cut equally from both sides.
        getCropMatrix().postScale(scale, scale);
        getCropMatrix().mapRect(rectF);
        getCropMatrix().postTranslate((((float) viewWidth) - rectF.width()) / 2.0f, (((float) viewHeight) - rectF.height()) / 2.0f);
    }

    // Scales the drawable to cover the view enlarged by the given factor and centers it.
    public void computeScale(int viewWidth, int viewHeight, int drawableWidth, int drawableHeight, float factor) {
        float targetWidth = ((float) viewWidth) * factor;
        float targetHeight = ((float) viewHeight) * factor;
        // A zero size on either side, as with no drawable, skips scaling and leaves the matrix as
        // reset, which is the identity.
        if (targetWidth > 0.0f && drawableWidth > 0 && targetHeight > 0.0f && drawableHeight > 0) {
            float width = (float) drawableWidth;
            float height = (float) drawableHeight;
            RectF rectF = new RectF(0.0f, 0.0f, width, height);
            float widthRatio = targetWidth / width;
            float heightRatio = targetHeight / height;
            // The larger ratio makes the image cover the target in both directions. For a 100x100
            // view, a 200x100 drawable and factor 1.35: the ratios are 0.675 and 1.35, so the
            // scale is 1.35. The rect becomes 270x135 and is translated by (-85, -17.5).
            applyScaleToRect(viewWidth, viewHeight, rectF, widthRatio >= heightRatio ? widthRatio : heightRatio);
        }
    }

    protected Matrix getCropMatrix() {
        return matrix;
    }

    protected boolean isMatrixScaleType() {
        return getScaleType() == ImageView.ScaleType.MATRIX;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
        requestLayout();
    }

    protected void updateMatrix(Drawable drawable, int width, int height) {
        int intrinsicWidth;
        if (drawable != null) {
            intrinsicWidth = drawable.getIntrinsicWidth();
        } else {
            intrinsicWidth = 0;
        }
        // A null drawable counts as 0x0, which computeScale skips.
        int intrinsicHeight = drawable != null ? drawable.getIntrinsicHeight() : 0;
        getCropMatrix().reset();
        // The factor applies only while crop is enabled; otherwise the scale just covers the view
        // exactly.
        computeScale(width, height, intrinsicWidth, intrinsicHeight, this.cropEnabled ? this.cropFactor : 1.0f);
    }

    @Override // android.widget.ImageView
    protected boolean setFrame(int l, int t, int r, int b) {
        // setFrame receives the new bounds on layout, so the matrix is rebuilt from the new size.
        // setCropEnabled relies on requestLayout to get here.
        if (isMatrixScaleType()) {
            updateMatrix(getDrawable(), r - l, b - t);
            setImageMatrix(getCropMatrix());
        }
        return super.setFrame(l, t, r, b);
    }

    @Override // android.widget.ImageView
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A drawable set after measuring gets its matrix at once from the measured size. Before
        // the first measure, setFrame does this instead.
        if (isMatrixScaleType() && getDrawable() != null && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            updateMatrix(getDrawable(), getMeasuredWidth(), getMeasuredHeight());
            setImageMatrix(getCropMatrix());
        }
    }
}
