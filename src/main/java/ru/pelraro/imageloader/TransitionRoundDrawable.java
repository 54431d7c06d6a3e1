/*
 * Cross-fades between two RoundDrawable layers and keeps both as typed fields, so corner radius,
 * margin and matrix can be pushed to the two layers together and they stay shaped alike while the
 * transition runs.
 */
package ru.pelraro.imageloader;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class TransitionRoundDrawable extends TransitionDrawable {
    private RoundDrawable first;
    private RoundDrawable second;

    public TransitionRoundDrawable(RoundDrawable first, RoundDrawable second) {
        // The layer array has to be built inside the this(...) call, which must come first, so the
        // typed fields can only be assigned after it returns.
        this(new Drawable[]{first, second});
        this.first = first;
        this.second = second;
    }

    private TransitionRoundDrawable(Drawable[] layers) {
        super(layers);
    }

    public RoundDrawable getFirst() {
        return first;
    }

    public RoundDrawable getSecond() {
        return second;
    }

    public void applyCornerRadius(float cornerRadius) {
        first.setCornerRadius(cornerRadius);
        second.setCornerRadius(cornerRadius);
    }

    public void applyMargin(int margin) {
        first.setMargin(margin);
        second.setMargin(margin);
    }

    public void applyMatrix(Matrix matrix) {
        first.setMatrix(matrix);
        second.setMatrix(matrix);
    }
}
