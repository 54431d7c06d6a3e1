package ru.pelraro.snackbar;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class SnackbarParams {

    private String message;
    private String actionText;
    private View.OnClickListener actionListener;
    private View.OnClickListener layoutClickListener;
    @DrawableRes
    @Nullable
    private Integer iconRes;
    @Nullable
    private Drawable icon;
    /**
     * Default 1500 ms; -1 means indefinite, see hasDuration.
     */
    private int duration = 1500;
    private SnackbarUpdater.SnackbarCallback callback = DoNothingSnackbarCallback.getInstance();
    private boolean skipClickGuard = false;
    private boolean swipeDismissible = false;
    private TextAlignment alignment = TextAlignment.DEFAULT;

    public View.OnClickListener getActionListener() {
        return actionListener;
    }

    public String getActionText() {
        return actionText;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Drawable иконка.
     * Можем задать.
     * Приоритет выше, чем у {{@link #getIconRes}}
     */
    @Nullable
    public Drawable getIcon() {
        return icon;
    }

    /**
     * ID ресурса для иконки.
     * Можем задать.
     * Приоритет ниже, чем у {{@link #getIcon}}
     */
    @Nullable
    public Integer getIconRes() {
        return iconRes;
    }

    /**
     * Расширенный equals для дедупликации.
     *
     * {@link #getLayoutClickListener}, {@link #getActionListener} проверяем на null.
     */
    @Override
    public boolean equals(Object o) {
        // Used by the queue for deduplication; alignment is not compared, so two params differing
        // only in it are equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SnackbarParams that = (SnackbarParams) o;

        if (duration != that.duration)
            return false;

        if (skipClickGuard != that.skipClickGuard)
            return false;

        // message must be non-null here, as it is dereferenced without a null check.
        if (!message.equals(that.message))
            return false;

        if (!Objects.equals(actionText, that.actionText))
            return false;

        if (!Objects.equals(actionListener, that.actionListener))
            return false;

        // callback is never null unless set so, because it defaults to the do-nothing instance.
        if (!callback.equals(that.callback))
            return false;

        if (swipeDismissible != that.swipeDismissible)
            return false;

        if (!Objects.equals(iconRes, that.iconRes))
            return false;

        if (!Objects.equals(icon, that.icon))
            return false;

        return Objects.equals(layoutClickListener, that.layoutClickListener);
    }

    public String getMessage() {
        return message;
    }

    @NonNull
    public SnackbarUpdater.SnackbarCallback getCallback() {
        return callback;
    }

    public View.OnClickListener getLayoutClickListener() {
        return layoutClickListener;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, keeping equal params in the same bucket.
        int result = duration;
        result = 31 * result + message.hashCode();
        result = 31 * result + (actionText != null ? actionText.hashCode() : 0);
        result = 31 * result + (actionListener != null ? actionListener.hashCode() : 0);
        result = 31 * result + callback.hashCode();
        result = 31 * result + (layoutClickListener != null ? layoutClickListener.hashCode() : 0);
        result = 31 * result + (skipClickGuard ? 1 : 0);
        result = 31 * result + (swipeDismissible ? 1 : 0);
        result = 31 * result + (iconRes != null ? iconRes : 0);
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        return result;
    }

    public int getGravity() {
        return alignment.value;
    }

    /**
     * Показ с таймаутом.
     */
    public boolean hasDuration() {
        // Any value other than -1, including 0, counts as a timed show.
        return duration != -1;
    }

    /**
     * Показ без таймаута.
     */
    public SnackbarParams indefinite() {
        duration = -1;
        return this;
    }

    /**
     * Нужно ли пропускать клик гуард для снекбара
     */
    public boolean isSkipClickGuard() {
        return skipClickGuard;
    }

    /**
     * Делать ли снекбар с возможностью свайпается
     */
    public boolean isSwipeDismissible() {
        return swipeDismissible;
    }

    /**
     * Пропускать ли клик гуард
     *
     * @return {@link SnackbarParams}
     */
    public SnackbarParams withSkipClickGuard() {
        skipClickGuard = true;
        return this;
    }

    /**
     * Сделать ли снэкбар с возможностью свайпнуть
     *
     * @return {@link SnackbarParams}
     */
    public SnackbarParams withSwipeDismissible() {
        swipeDismissible = true;
        return this;
    }

    /**
     * @param actionText     Текст действия.
     * @param actionListener Листенер.
     * @return {@link SnackbarParams}
     */
    public SnackbarParams setAction(String actionText, View.OnClickListener actionListener) {
        this.actionText = actionText;
        this.actionListener = actionListener;
        return this;
    }

    /**
     * Каллбек на снэкбар
     *
     * @param callback {@link SnackbarCallback}
     * @return {@link SnackbarParams}
     */
    public SnackbarParams setCallback(@NonNull SnackbarUpdater.SnackbarCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Продолжительность показа снекбара
     *
     * @param duration {@link Integer}
     * @return {@link SnackbarParams}
     */
    public SnackbarParams setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Установка ресурса иконки
     *
     * @param iconRes {@link Integer}
     * @return {@link SnackbarParams}
     */
    public SnackbarParams setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /**
     * Установка клик листенера для лейаута
     *
     * @param listener {@link View.OnClickListener}
     * @return {@link SnackbarParams}
     */
    public SnackbarParams setLayoutClickListener(View.OnClickListener listener) {
        this.layoutClickListener = listener;
        return this;
    }

    /**
     * Установка сообщения для снекбара
     *
     * @param message {@link String}
     * @return {@link SnackbarParams}
     */
    public SnackbarParams setMessage(String message) {
        this.message = message;
        // Plain setMessage resets alignment to DEFAULT, so call it before any alignment-specific
        // setter.
        this.alignment = TextAlignment.DEFAULT;
        return this;
    }

    /**
     * Установка сообщения для снекбара
     *
     * @return {@link SnackbarParams}
     */
    public SnackbarParams setMessageWithAlignment(String msg, TextAlignment alignment) {
        this.message = msg;
        this.alignment = alignment;
        return this;
    }

    /**
     * Варианты выравнивания текста
     */
    public enum TextAlignment {

        DEFAULT(Gravity.CENTER_VERTICAL | Gravity.START),
        CENTER(Gravity.CENTER);

        private int value;

        TextAlignment(int value) {
            this.value = value;
        }
    }

    /**
     * Shared no-op callback so callers never need a null check before calling it.
     */
    public static class DoNothingSnackbarCallback implements SnackbarUpdater.SnackbarCallback {

        private static final DoNothingSnackbarCallback INSTANCE = new DoNothingSnackbarCallback();

        private DoNothingSnackbarCallback() {
        }

        public static DoNothingSnackbarCallback getInstance() {
            return INSTANCE;
        }

        @Override
        public void onDismissed() {
        }

        @Override
        public void onShown() {
        }

        @Override
        public void onSwipeDismissed() {
        }
    }

}
