/*
 * Shows the edit mode slide tutorial as one fragment, kept under a fixed tag over the activity's
 * content view. Showing adds the fragment, or points an existing one at the new avatar; updating
 * only repoints it, and hiding removes it. Each of the three click callbacks hides it, and
 * isPulsarVisible is true just while the fragment is present.
 */
package ru.pelraro.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ru.pelraro.ui.fragments.tutorial.AvatarParams;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorial;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

/**
 * The mail list screen's edit mode tutorial: the slide tutorial is a fragment laid over the
 * screen, pointing at the avatar the list passes; any tap on it or its close button ends it.
 */
public class ActivityTutorialDelegate implements EditModeTutorialProvider, EditModeTutorialListener {

    /**
     * The tag is the only handle on the tutorial: each method looks the fragment up by it instead
     * of keeping a reference.
     */
    private static final String TAG_TUTORIAL = "edit_mode_tutorial";

    private final FragmentActivity activity;

    public ActivityTutorialDelegate(FragmentActivity activity) {
        this.activity = activity;
    }

    @Nullable
    private EditModeTutorial findTutorial() {
        return (EditModeTutorial) activity.getSupportFragmentManager().findFragmentByTag(TAG_TUTORIAL);
    }

    @Override
    public boolean isPulsarVisible() {
        return findTutorial() != null;
    }

    @Override
    public void showSlideTutorial(@NonNull AvatarParams avatarParams) {
        EditModeTutorial tutorial = findTutorial();
        // An existing tutorial is just pointed at the new avatar, so repeated calls never add a
        // second fragment.
        if (tutorial != null) {
            tutorial.showAvatar(avatarParams);
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Once the state is saved nothing is added; the request is dropped, not queued.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("avatar_params", avatarParams);
        tutorial = new EditModeTutorial();
        tutorial.setArguments(args);
        // Laid over android.R.id.content; the avatar travels in the arguments under avatar_params.
        fragmentManager.beginTransaction().add(android.R.id.content, tutorial, TAG_TUTORIAL).commitAllowingStateLoss();
    }

    @Override
    public void updateSlideTutorial(@NonNull AvatarParams avatarParams) {
        EditModeTutorial tutorial = findTutorial();
        if (tutorial != null) {
            tutorial.showAvatar(avatarParams);
        }
    }

    @Override
    public void hideSlideTutorial() {
        EditModeTutorial tutorial = findTutorial();
        if (tutorial != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(tutorial).commitAllowingStateLoss();
        }
    }

    @Override
    public void onAvatarClick() {
        hideSlideTutorial();
    }

    @Override
    public void onOutsideAvatarClick() {
        hideSlideTutorial();
    }

    @Override
    public void onCloseClick() {
        hideSlideTutorial();
    }
}
