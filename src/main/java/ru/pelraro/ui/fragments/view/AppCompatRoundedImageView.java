/*
 * An image view that replaces bitmap and vector drawables with rounded copies before handing them
 * to FramedImageView. Vector drawables are first rendered to a bitmap, while other drawable types,
 * and bitmap drawables with no bitmap, pass through unchanged. The rounding is taken when a
 * drawable is set, so a later setCornerRadius or enableRoundedCorners call affects only the next
 * drawable.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import ru.pelraro.imageloader.FramedImageView;
import ru.pelraro.mailapp.R;

public class AppCompatRoundedImageView extends FramedImageView {
    private float cornerRadius;
    private boolean circular;

    /**
     * Attributes are not read on this path, so the corner radius starts at 0 until setCornerRadius
     * is called.
     */
    public AppCompatRoundedImageView(Context context) {
        super(context);
    }

    public AppCompatRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppCompatRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr){
        super (context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs){
        TypedArray attributes = null;
        try {
            attributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RoundedCorners, 0, 0);
            // Index 0 is the first attribute of the RoundedCorners styleable, and a missing value
            // leaves the radius at 0, which gives square corners.
            cornerRadius = attributes.getDimension(0, 0f);
        } finally {
            if (attributes != null) attributes.recycle();
        }
    }

    private RoundedBitmapDrawable createRoundedDrawable(@NonNull Bitmap originBitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(this.getResources(), originBitmap);
        // The circular flag wins over the radius, which is ignored until setCornerRadius clears
        // the flag.
        if (circular) {
            drawable.setCircular(true);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }
        return drawable;
    }

    @NonNull
    private Bitmap vectorToBitmap(@NonNull VectorDrawable vectorDrawable) {
        // The bitmap takes the vector's intrinsic size, for example 24 by 24 pixels for a vector
        // reporting those dimensions, and the bounds are set to fill it before drawing.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);

        return bitmap;
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        circular = false;
    }

    /**
     * Drawables set after this call are shown as circles, until setCornerRadius picks a radius.
     */
    public void enableRoundedCorners() {
        circular = true;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap originBitmap = bitmapDrawable.getBitmap();

            if (originBitmap != null) {
                super.setImageDrawable(createRoundedDrawable(originBitmap));

                return;
            }
        } else if (drawable instanceof VectorDrawable) {
            VectorDrawable vectorDrawable = (VectorDrawable) drawable;
            Bitmap originBitmap = vectorToBitmap(vectorDrawable);

            super.setImageDrawable(createRoundedDrawable(originBitmap));

            return;
        }
        super.setImageDrawable(drawable);
    }
}
