// Stand-in for the maker's fork of the emojicon library (not the real library): runs the emoji panel of a
// writing screen. It watches the root view for the soft keyboard, shows the panel (EmojiconsPopup)
// at the bottom in the keyboard's height, puts the chosen emoji or sticker into the edit text and
// tells the screen's listeners.
package github.ankushsachdeva.emojicon;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Collections;
import java.util.List;

public class EmojiconPopupDelegate {
    private static final int DEFAULT_PANEL_HEIGHT_DP = 260;
    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    private View rootView;
    private EmojiEditText editText;
    private EmojiconsPopup popup;
    private EmojiImageLoader imageLoader;
    private StickersProvider stickersProvider;
    private OnStickerInsertedListener stickerInsertedListener;
    private EmojiconsPopup.OnSoftKeyboardOpenCloseListener keyboardListener;
    private EmojiconsPopup.AdditionalPaddingListener paddingListener;
    private PopupShownListener shownListener;
    private EmojiTabChangeListener tabChangeListener;
    private TabType tab = TabType.SMILES;
    private int selectedGroup;
    private boolean keyboardOpen;
    private int keyboardHeight;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher;

    /** Told when the panel is hidden and shown. */
    public interface PopupShownListener {
        void onPopupHidden();

        void onPopupShown();
    }

    /** Attaches the panel to the screen's root view and starts watching for the soft keyboard. */
    public void attachToRootView(final View rootView) {
        this.rootView = rootView;
        keyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onRootLayout();
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
    }

    private void onRootLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int covered = rootView.getRootView().getHeight() - visible.bottom;
        float density = rootView.getResources().getDisplayMetrics().density;
        if (covered > MIN_KEYBOARD_HEIGHT_DP * density) {
            keyboardHeight = covered;
            if (!keyboardOpen) {
                keyboardOpen = true;
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardOpen(covered);
                }
            }
        } else if (keyboardOpen) {
            keyboardOpen = false;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardClose();
            }
        }
    }

    /** Shows the panel if it is hidden, hides it if it is shown. */
    public void togglePopup() {
        if (isPopupShown()) {
            hidePopup();
        } else {
            show();
        }
    }

    private void show() {
        if (rootView == null || rootView.getWindowToken() == null) {
            return;
        }
        if (popup == null) {
            popup = new EmojiconsPopup(rootView.getContext(), this);
        }
        float density = rootView.getResources().getDisplayMetrics().density;
        int height = keyboardHeight > 0 ? keyboardHeight : Math.round(DEFAULT_PANEL_HEIGHT_DP * density);
        popup.setHeight(height);
        popup.showTab(tab, selectedGroup);
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        if (!keyboardOpen && paddingListener != null) {
            paddingListener.onAdditionalPaddingChanged(height);
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(tab);
        }
        if (shownListener != null) {
            shownListener.onPopupShown();
        }
    }

    /** Hides the panel. */
    public void hidePopup() {
        if (!isPopupShown()) {
            return;
        }
        popup.dismiss();
        if (paddingListener != null) {
            paddingListener.onAdditionalPaddingChanged(0);
        }
        if (shownListener != null) {
            shownListener.onPopupHidden();
        }
    }

    /** Whether the panel is shown. */
    public boolean isPopupShown() {
        return popup != null && popup.isShowing();
    }

    /** Switches the panel to a tab. */
    public void selectTab(TabType tab) {
        this.tab = tab;
        if (isPopupShown()) {
            popup.showTab(tab, selectedGroup);
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(tab);
        }
    }

    /** The sticker packs. */
    public List<StickersGroup> getStickersGroups() {
        List<StickersGroup> groups = stickersProvider != null ? stickersProvider.getStickersGroups() : null;
        return groups != null ? groups : Collections.<StickersGroup>emptyList();
    }

    /** Whether there is a sticker pack with this name. */
    public boolean hasStickersGroup(String packName) {
        return indexOf(packName) >= 0;
    }

    /** Shows the sticker pack with this name. */
    public void showStickersGroup(String packName) {
        int index = indexOf(packName);
        if (index >= 0) {
            showStickersGroupAt(index);
        }
    }

    /** Shows the sticker pack at this position. */
    public void showStickersGroupAt(int index) {
        selectedGroup = index;
        if (isPopupShown() && tab == TabType.STICKERS) {
            popup.showTab(tab, selectedGroup);
        }
    }

    private int indexOf(String packName) {
        List<StickersGroup> groups = getStickersGroups();
        for (int index = 0; index < groups.size(); index++) {
            if (groups.get(index).getName() != null && groups.get(index).getName().equals(packName)) {
                return index;
            }
        }
        return -1;
    }

    /** Hides the panel and lets go of the screen's views. */
    public void release() {
        hidePopup();
        if (rootView != null && keyboardWatcher != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
        }
        keyboardWatcher = null;
        rootView = null;
        editText = null;
        popup = null;
    }

    public void setEditText(EmojiEditText editText) {
        this.editText = editText;
    }

    public void setAdditionalPaddingListener(EmojiconsPopup.AdditionalPaddingListener listener) {
        paddingListener = listener;
    }

    public void setOnSoftKeyboardOpenCloseListener(EmojiconsPopup.OnSoftKeyboardOpenCloseListener listener) {
        keyboardListener = listener;
    }

    public void setPopupShownListener(PopupShownListener listener) {
        shownListener = listener;
    }

    public void setOnStickerInsertedListener(OnStickerInsertedListener listener) {
        stickerInsertedListener = listener;
    }

    public void setImageLoader(EmojiImageLoader loader) {
        imageLoader = loader;
    }

    public void setStickersProvider(StickersProvider provider) {
        stickersProvider = provider;
    }

    public void setTabChangeListener(EmojiTabChangeListener listener) {
        tabChangeListener = listener;
    }

    EmojiImageLoader imageLoader() {
        return imageLoader;
    }

    void onSmileClicked(String smile) {
        if (editText != null) {
            editText.insertAtCursor(smile);
        }
    }

    void onStickerClicked(Sticker sticker) {
        if (editText != null) {
            editText.insertAtCursor(StickersReplacer.textOf(sticker));
        }
        if (stickerInsertedListener != null) {
            stickerInsertedListener.onStickerInserted(sticker);
        }
    }
}
