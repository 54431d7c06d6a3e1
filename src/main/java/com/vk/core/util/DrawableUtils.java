package com.vk.core.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.vk.palette.VkThemeHelperBase;

/**
 * Класс с утилитарными методами связанными с Drawable
 */
@SuppressWarnings("unused")
public final class DrawableUtils {

    /**
     * Lets ObjectAnimator animate a drawable's alpha, which Drawable keeps as an int from 0 to
     * 255. A null value fails when it is unboxed in set.
     */
    public static final Property<Drawable, Integer> ALPHA = new Property<Drawable, Integer>(Integer.class, "alpha") {

        @Override
        public Integer get(Drawable object) {
            return object.getAlpha();
        }

        @Override
        public void set(Drawable object, Integer value) {
            object.setAlpha(value);
        }
    };

    private DrawableUtils() {
    }

    @NonNull
    public static Bitmap getBitmap(@NonNull Context context, @DrawableRes int drawableRes, int width, int height) {
        return getBitmap(AppCompatResources.getDrawable(context, drawableRes), width, height);
    }

    @NonNull
    public static Bitmap getBitmap(@NonNull Drawable drawable, int width, int height) {
        // Width and height must both be above zero, or Bitmap.createBitmap throws. ARGB_8888 uses
        // four bytes per pixel, so 100 by 100 pixels takes 40,000 bytes.
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // This changes the bounds of the passed drawable itself, and they stay changed after
        // return.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Устанавливает в TextView drawable слева
     *
     * @param textView    View в который устанавливается drawable
     * @param drawableRes id ресурса drawable
     */
    public static void setLeft(@NonNull TextView textView, @DrawableRes int drawableRes) {
        setLeft(textView, drawableRes, 0);
    }

    /**
     * Устанавливает в TextView drawable слева
     *
     * @param textView    View в который устанавливается drawable
     * @param drawableRes id ресурса drawable
     * @param colorRes    id ресурса цвета для drawable
     */
    public static void setLeft(@NonNull TextView textView, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        // A drawable id of 0 clears the view's compound drawables. A color id of 0 means the
        // drawable is not tinted.
        if (drawableRes == 0) {
            setLeft(textView, null);
        } else if (colorRes == 0) {
            setLeft(textView, AppCompatResources.getDrawable(textView.getContext(), drawableRes));
        } else {
            Context context = textView.getContext();
            setLeft(textView, AppCompatResources.getDrawable(context, drawableRes),
                    ContextCompat.getColorStateList(context, colorRes));
        }
    }

    /**
     * Устанавливает в TextView drawable слева
     *
     * @param textView View в который устанавливается drawable
     * @param drawable drawable
     */
    public static void setLeft(@NonNull TextView textView, @Nullable Drawable drawable) {
        setLeft(textView, drawable, null);
    }

    /**
     * Устанавливает в TextView drawable слева
     *
     * @param textView  View в который устанавливается drawable
     * @param drawable  drawable
     * @param colorList цвет для drawable
     */
    public static void setLeft(@NonNull TextView textView, @Nullable Drawable drawable, @Nullable ColorStateList colorList) {
        // This replaces all four compound drawables, so any top, right or bottom drawable is
        // removed. The size comes from the drawable's intrinsic size.
        if (drawable != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(colorList != null ? tint(drawable, colorList) : drawable, null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Устанавливает в TextView drawable справа
     *
     * @param textView    View в который устанавливается drawable
     * @param drawableRes id ресурса drawable
     */
    public static void setRight(@NonNull TextView textView, @DrawableRes int drawableRes) {
        setRight(textView, drawableRes, 0);
    }

    /**
     * Устанавливает в TextView drawable справа
     *
     * @param textView    View в который устанавливается drawable
     * @param drawableRes id ресурса drawable
     * @param colorRes    id ресурса цвета для drawable
     */
    public static void setRight(@NonNull TextView textView, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        // A drawable id of 0 clears the view's compound drawables. A color id of 0 means the
        // drawable is not tinted.
        if (drawableRes == 0) {
            setRight(textView, null);
        } else if (colorRes == 0) {
            setRight(textView, AppCompatResources.getDrawable(textView.getContext(), drawableRes));
        } else {
            Context context = textView.getContext();
            setRight(textView, AppCompatResources.getDrawable(context, drawableRes),
                    ContextCompat.getColorStateList(context, colorRes));
        }
    }

    /**
     * Устанавливает в TextView drawable справа
     *
     * @param textView View в который устанавливается drawable
     * @param drawable drawable
     */
    public static void setRight(@NonNull TextView textView, @Nullable Drawable drawable) {
        setRight(textView, drawable, null);
    }

    /**
     * Устанавливает в TextView drawable справа
     *
     * @param textView  View в который устанавливается drawable
     * @param drawable  drawable
     * @param colorList цвет для drawable
     */
    public static void setRight(@NonNull TextView textView, @Nullable Drawable drawable, @Nullable ColorStateList colorList) {
        // This replaces all four compound drawables, so any left, top or bottom drawable is
        // removed.
        if (drawable != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, colorList != null ? tint(drawable, colorList) : drawable, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @NonNull
    public static Drawable tint(@NonNull Context context, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        return tint(AppCompatResources.getDrawable(context, drawableRes),
                AppCompatResources.getColorStateList(context, colorRes));
    }

    /**
     * @param drawable  drawable для которой применяется оттенок
     * @param colorList цвета для drawable
     * @return оттенок для drawable
     */
    @NonNull
    public static Drawable tint(@NonNull Drawable drawable, @NonNull ColorStateList colorList) {
        // mutate keeps the tint from reaching other drawables loaded from the same resource,
        // because they share state. wrap gives tint support on older platform versions. Callers
        // must use the returned drawable, which may be a different object.
        Drawable tintedDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(tintedDrawable, colorList);
        return tintedDrawable;
    }

    @NonNull
    public static Drawable tintAttrRes(@NonNull Context context, @DrawableRes int drawableRes,
            @AttrRes int colorAttrRes) {
        return tint(AppCompatResources.getDrawable(context, drawableRes),
                VkThemeHelperBase.getColorStateListFromAttr(context, colorAttrRes));
    }

    @NonNull
    public static Drawable tintColorInt(@NonNull Context context, @DrawableRes int drawableRes,
            @ColorInt int colorInt) {
        // A single-color list applies the same color in every view state.
        return tint(AppCompatResources.getDrawable(context, drawableRes), ColorStateList.valueOf(colorInt));
    }

    @NonNull
    public static Drawable tintColorInt(Drawable drawable, @ColorInt int colorInt) {
        return tint(drawable, ColorStateList.valueOf(colorInt));
    }

    /**
     * Only the default color of the resource is taken, so state-specific colors in a selector are
     * lost. Tint with a ColorStateList to keep them.
     */
    @NonNull
    public static Drawable tintColorRes(Context context, Drawable drawable, @ColorRes int colorRes) {
        return tintColorInt(drawable, ContextCompat.getColor(context, colorRes));
    }
}
