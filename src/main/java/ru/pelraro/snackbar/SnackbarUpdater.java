package ru.pelraro.snackbar;

import androidx.annotation.NonNull;

/**
 * Интерфейс, описывающий снэкбар апдейтер.
 */
public interface SnackbarUpdater {

    /**
     * Замена снэкбара.
     *
     * @param oldParams предыдущий.
     * @param newParams новый.
     */
    void replaceSnackbar(@NonNull SnackbarParams oldParams, @NonNull SnackbarParams newParams);

    /**
     * Добавить снэкбар.
     *
     * @param snackbarParams {@link SnackbarParams}
     * @return добавлен или нет.
     */
    boolean addSnackbar(@NonNull SnackbarParams snackbarParams);

    /**
     * Удаление снэкбара.
     *
     * @param params снэкбар.
     */
    void removeSnackbar(@NonNull SnackbarParams params);

    /**
     * Коллбек на снэкбар.
     */
    interface SnackbarCallback {
        /**
         * При показе
         */
        void onShown();

        /**
         * При закрытии
         */
        void onDismissed();

        /**
         * При закрытии по свайпу
         */
        void onSwipeDismissed();
    }
}
