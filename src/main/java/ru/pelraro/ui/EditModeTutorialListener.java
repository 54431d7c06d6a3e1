package ru.pelraro.ui;

import androidx.annotation.NonNull;

import ru.pelraro.ui.fragments.tutorial.AvatarParams;

/**
 * Shows and hides the tutorial that teaches sliding a letter's avatar to enter edit mode.
 */
public interface EditModeTutorialListener {

    /**
     * The avatar to slide is at the given place and size on the screen.
     */
    void showSlideTutorial(@NonNull AvatarParams avatarParams);

    /**
     * The avatar to slide has moved to the given place (the list scrolled or was laid out again).
     */
    void updateSlideTutorial(@NonNull AvatarParams avatarParams);

    void hideSlideTutorial();

    /**
     * The user tapped the avatar the tutorial points at.
     */
    void onAvatarClick();

    void onOutsideAvatarClick();

    void onCloseClick();
}
