package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Decides when the letter on screen shows its images, and keeps that across state saves.
 */
public interface MailViewImagePresenter {

    void loadImages();

    boolean shouldLoadImages();

    void onResume();

    void onStop();

    void onDestroy();

    Parcelable saveState();

    void restoreState(@NonNull Parcelable state);
}
