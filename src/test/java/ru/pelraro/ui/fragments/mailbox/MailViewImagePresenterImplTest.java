/*
 * Runs MailViewImagePresenterImpl against a view that logs its calls and a manager that denies
 * loading and keeps its listeners in a list. onResume comes first because the test expects it to
 * register the presenter's one listener. Two loadImages calls in a row then check that only the
 * first has an effect.
 */
package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A letter's images while loading them is not allowed: the real images show until the user asks
 * to load, and the load happens once.
 */
public class MailViewImagePresenterImplTest {

    /**
     * The view calls in order, compared as one list at the end.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Listeners the presenter added; the test expects the list to be empty again once images are
     * loaded.
     */
    private final List<ImageLoaderModeManager.OnPermissionChangeListener> listeners = new ArrayList<>();

    private final ContentImagesView view = new ContentImagesView() {
        @Override
        public void showImages() {
            calls.add("show");
        }

        @Override
        public void hideImages() {
            calls.add("hide");
        }

        @Override
        public void showImagesPlaceholder() {
            calls.add("placeholder");
        }
    };

    /**
     * Denies loading on every query, so only loadImages can make shouldLoadImages turn true.
     */
    private final ImageLoaderModeManager manager = new ImageLoaderModeManager() {
        @Override
        public boolean isImageLoadingAllowed() {
            return false;
        }

        @Override
        public void addOnPermissionChangeListener(OnPermissionChangeListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeOnPermissionChangeListener(OnPermissionChangeListener listener) {
            listeners.remove(listener);
        }
    };

    @Test
    public void imagesLoadOnceAfterTheUserAsks() {
        MailViewImagePresenterImpl presenter = new MailViewImagePresenterImpl(manager, view);
        presenter.onResume();
        assertEquals(1, listeners.size());

        assertFalse(presenter.shouldLoadImages());
        presenter.loadImages();
        presenter.loadImages();

        assertTrue(presenter.shouldLoadImages());
        assertTrue(listeners.isEmpty());
        // Exactly three view calls come from two loadImages calls, so the second call adds
        // nothing.
        assertEquals(Arrays.asList("show", "hide", "placeholder"), calls);
    }
}
