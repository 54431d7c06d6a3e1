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
     * Static and shared by every instance, so each update resets it and pushes it to its own view
     * at once.
     */
    private static final Matrix matrix = new Matrix();
    private boolean cropEnabled;
    private float cropFactor;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attributeSet) {
        // Passes a style resource as defStyleAttr to the three-argument constructor.
        this(context, attributeSet, R.style.CropImageViewStyle);
    }

    public CropImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.cropEnabled = false;
        this.cropFactor = 1.0f;
        // Crop attributes are read only for the MATRIX scale type; otherwise cropping stays off
        // with a factor of 1.
        if (isMatrixScaleType()) {
            readAttributes(attributeSet);
        }
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = null;
        try {
            typedArray = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.CropImageView, 0, 0);
            this.cropEnabled = typedArray.getBoolean(R.styleable.CropImageView_cropEnabled, false);
            // A crop factor given in XML wins, then the stored preference, then 1.35.
            this.cropFactor = typedArray.getFloat(R.styleable.CropImageView_cropFactor, readCropFactor(getContext()));
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private float readCropFactor(Context context) {
        try {
            // A stored value that cannot be parsed falls back to 1.35 rather than failing
            // inflation.
            return Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(context).getString("avatar_crop_factor", "1.35"));
        } catch (NumberFormatException unused) {
            return 1.35f;
        }
    }

    protected void applyScaleToRect(int i, int i2, RectF rectF, float f) {
        // The rect is mapped after scaling, so the translation centers the scaled drawable; for
        // example, a 100 by 100 view and a 200 by 150 drawable at 0.5 give a 100 by 75 rect and
        // offsets 0 and 12.5.
        getCropMatrix().postScale(f, f);
        getCropMatrix().mapRect(rectF);
        getCropMatrix().postTranslate((((float) i) - rectF.width()) / 2.0f, (((float) i2) - rectF.height()) / 2.0f);
    }

    // Scales the drawable to cover the view enlarged by the given factor and centers it.
    public void computeScale(int i, int i2, int i3, int i4, float f) {
        float f2 = ((float) i) * f;
        float f3 = ((float) i2) * f;
        // A zero-sized view or drawable, or a factor of 0 or below, skips scaling and leaves the
        // matrix as identity.
        if (f2 > 0.0f && i3 > 0 && f3 > 0.0f && i4 > 0) {
            float f4 = (float) i3;
            float f5 = (float) i4;
            RectF rectF = new RectF(0.0f, 0.0f, f4, f5);
            float f6 = f2 / f4;
            float f7 = f3 / f5;
            // The larger ratio ensures the drawable covers both enlarged dimensions; for a factor
            // of 1.35, a 100 by 100 view and a 200 by 100 drawable, the ratios are 0.675 and 1.35,
            // so 1.35 is used.
            applyScaleToRect(i, i2, rectF, f6 >= f7 ? f6 : f7);
        }
    }

    protected Matrix getCropMatrix() {
        return matrix;
    }

    protected boolean isMatrixScaleType() {
        return getScaleType() == ImageView.ScaleType.MATRIX;
    }

    public void setCropEnabled(boolean z) {
        this.cropEnabled = z;
        requestLayout();
    }

    protected void updateMatrix(Drawable drawable, int i, int i2) {
        int i3;
        if (drawable != null) {
            i3 = drawable.getIntrinsicWidth();
        } else {
            i3 = 0;
        }
        int intrinsicHeight = drawable != null ? drawable.getIntrinsicHeight() : 0;
        // Reset first because the matrix is shared and postScale and postTranslate would otherwise
        // build on the previous state.
        getCropMatrix().reset();
        computeScale(i, i2, i3, intrinsicHeight, this.cropEnabled ? this.cropFactor : 1.0f);
    }

    @Override // android.widget.ImageView
    protected boolean setFrame(int i, int i2, int i3, int i4) {
        if (isMatrixScaleType()) {
            updateMatrix(getDrawable(), i3 - i, i4 - i2);
            setImageMatrix(getCropMatrix());
        }
        return super.setFrame(i, i2, i3, i4);
    }

    @Override // android.widget.ImageView
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Recomputed only once measured, because the frame sizes are not yet known before layout.
        if (isMatrixScaleType() && getDrawable() != null && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            updateMatrix(getDrawable(), getMeasuredWidth(), getMeasuredHeight());
            setImageMatrix(getCropMatrix());
        }
    }
}
