/*
 * Toolbar with a search mode. It inflates an autocomplete search field from the theme layout up
 * front. animateToSearch moves the cancel and search menu buttons to the end of the bar and hides
 * the overflow view; when a zero-length animation ends, it hides the search button and adds the
 * field. setSearchActive switches between the title state and the search state, and onLayout
 * re-places the search button, title and field after the parent toolbar's layout pass. Keyboard
 * requests are posted to the field's queue, and static run helpers let the separate listener and
 * runnable classes reach the private methods.
 */
package ru.pelraro.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

public class CustomSearchToolbar extends CustomToolbar {

    /**
     * Selection action-mode callback. It accepts creating and preparing the mode but handles no
     * item clicks itself, returning false so a clicked item is left to other handling.
     */
    private static class DisableActionMenuCallback implements ActionMode.Callback{

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }

    /**
     * Set by the first end of the search animation so the field is added only once. It never
     * resets, so later animateToSearch calls do not add the field again.
     */
    private boolean animationDone = false;
    /**
     * Both buttons stay null until findButtons runs from animateToSearch, which is why the layout
     * and visibility code checks them for null.
     */
    @Nullable private AppCompatTextView cancelButton;
    @Nullable private AppCompatTextView searchButton;
    private AutoCompleteTextView searchField;
    /**
     * Attached to the cancel button only when findButtons runs, so it must be set before
     * animateToSearch. Setting it after that call does not reach the button.
     */
    private OnClickListener cancelClickListener;
    private final View.OnClickListener searchClickListener;

    public CustomSearchToolbar(Context context) {
        this(context, null);
    }

    public CustomSearchToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, com.vk.qr.R.attr.toolbarStyle);
    }

    public CustomSearchToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built from themeConfiguration, which the parent constructor has already set up, so the
        // field exists before any other method here touches it.
        initSearchField();
        searchClickListener = new SearchClickListener(this);
    }

    private final Animator.AnimatorListener searchAnimatorListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!animationDone) {
                animationDone = true;
                searchButton.setVisibility(GONE);
                // Gives the field full-width, centred toolbar params before adding it. onLayout
                // later narrows it to the gap between the navigation view and the cancel button.
                Toolbar.LayoutParams layoutParams = generateDefaultLayoutParams();
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                searchField.setLayoutParams(layoutParams);
                addView(searchField);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    };

    private void initSearchField() {
        int searchFieldLayout = themeConfiguration.getSearchAutoCompleteLayout();
        // Inflated with no parent, so the field is not in the toolbar until the animation end
        // callback adds it.
        searchField = (AutoCompleteTextView)LayoutInflater.from(getContext()).inflate(searchFieldLayout, null);
        searchField.setClickable(true);
        searchField.setFocusable(true);
        searchField.setFocusableInTouchMode(true);
        // A threshold of 1 shows suggestions after the first typed character.
        searchField.setThreshold(1);
        searchField
                .setCustomSelectionActionModeCallback(new DisableActionMenuCallback());
    }

    private void findButtons() {
        cancelButton = findViewById(com.my.mail.R.id.toolbar_action_cancel);
        cancelButton.setOnClickListener(cancelClickListener);
        // Cast to ActionMenuItemView, which is a subclass of AppCompatTextView, so this id must
        // belong to a menu item view in the toolbar.
        searchButton = (ActionMenuItemView) findViewById(com.my.mail.R.id.toolbar_action_search);
        searchButton.setOnClickListener(searchClickListener);
    }

    private void onSearchClick(View view) {
        postToggleKeyboard();
    }

    private void toggleSoftKeyboard() {
        searchField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles instead of only showing. A hidden keyboard is shown, and a keyboard that was
        // shown implicitly is hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void showSoftKeyboard() {
        searchField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
    }

    public void animateToSearch() {
        // Each button is removed from its current parent before being added again, because a view
        // that already has a parent cannot be added. Both come back with END gravity so they sit
        // at the trailing edge.
        findButtons();
        ((ViewGroup) cancelButton.getParent()).removeView(cancelButton);
        ((ViewGroup) searchButton.getParent()).removeView(searchButton);
        getOverflowView().setVisibility(GONE);
        addView(cancelButton, createEndLayoutParams());
        addView(searchButton, createEndLayoutParams());
        // With zero duration and no movement, the end callback that swaps in the field runs as
        // soon as the animation starts.
        searchButton.animate()
                .setListener(searchAnimatorListener)
                .translationX(0f)
                .setDuration(0)
                .start();
    }

    @NonNull
    public LayoutParams createEndLayoutParams() {
        LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.gravity = Gravity.END;
        return layoutParams;
    }

    private void layoutSearchButton() {
        if (searchButton != null) {
            int l = 0;
            // The search button copies the cancel button's width and vertical span, placed at left
            // 0. For example, a cancel button 48 px wide with top 8 and bottom 56 gives a 48 by 48
            // button at (0, 8).
            int r = cancelButton.getWidth() + 0;
            int b = cancelButton.getBottom();
            int t = cancelButton.getTop();
            searchButton.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
            searchButton.layout(l, t, r, b);
        }
    }

    private void layoutSearchField() {
        if (searchField != null && cancelButton != null) {
            // The field fills the gap from the navigation view's right edge to the cancel button's
            // left edge and keeps its own top and bottom. For example, navigation right 56 and
            // cancel left 300 give a width of 244 px.
            int l = getNavigationView().getRight();
            int r = cancelButton.getLeft();
            int b = searchField.getBottom();
            int t = searchField.getTop();
            searchField.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
            searchField.layout(l, t, r, b);
        }
    }

    private void layoutTitle() {
        TextView titleView = getTitleView();
        if (titleView != null) {
            int margin = themeConfiguration.getTitleLeftMargin();
            // The title spans from the theme margin past the navigation view to the overflow
            // view's left edge and is ellipsized in the middle. For example, navigation right 56,
            // margin 16 and overflow left 320 give l = 72 and a width of 248 px.
            int l = getNavigationView().getRight() + margin;
            int r = getOverflowView().getLeft();
            int b = titleView.getBottom();
            int t = titleView.getTop();
            titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            titleView.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
            titleView.layout(l, t, r, b);
        }
    }

    /**
     * Static bridges that let the separate listener and runnable classes call these private
     * methods.
     */
    public static void runSearchClick(CustomSearchToolbar customSearchToolbar, View view) {
        customSearchToolbar.onSearchClick(view);
    }

    public static void runToggleKeyboard(CustomSearchToolbar customSearchToolbar) {
        customSearchToolbar.toggleSoftKeyboard();
    }

    public static void runShowKeyboard(CustomSearchToolbar customSearchToolbar) {
        customSearchToolbar.showSoftKeyboard();
    }

    public AutoCompleteTextView getSearchField() {
        return searchField;
    }


    public boolean isAnimationDone() {
        return animationDone;
    }

    public void postToggleKeyboard() {
        // Posting runs the toggle after work already queued for the field, such as the layout pass
        // that follows adding it.
        searchField.post(new ToggleKeyboardRunnable(this));
    }

    public void postShowKeyboard() {
        searchField.post(new ShowKeyboardRunnable(this));
    }

    public void setCancelClickListener(OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * true brings back the overflow view, the title and the navigation view and hides the field
     * and buttons. false shows the field with the search and cancel buttons and hides the rest.
     */
    public void setSearchActive(boolean active) {
        if (active) {
            getOverflowView().setVisibility(VISIBLE);
            setTitleAlpha(1.0f);
            getTitleView().setVisibility(VISIBLE);
            searchField.setVisibility(GONE);
            if (searchButton != null) {
                searchButton.setVisibility(GONE);
                getNavigationView().setVisibility(VISIBLE);
                getNavigationView().setAlpha(1.0f);
            }
            if (cancelButton != null) {
                cancelButton.setVisibility(GONE);
            }
        } else {
            getOverflowView().setVisibility(GONE);
            getTitleView().setVisibility(GONE);
            searchField.setVisibility(VISIBLE);
            // Moves the cursor to the end of any existing query when the field reappears.
            searchField.setSelection(searchField.getText().length());
            if (searchButton != null) {
                searchButton.setVisibility(VISIBLE);
                getNavigationView().setVisibility(GONE);
            }
            if (cancelButton != null) {
                cancelButton.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The custom placement runs after the parent toolbar has positioned its children, so it
        // overrides their bounds on every layout pass.
        super.onLayout(changed, l, t, r, b);
        layoutSearchButton();
        layoutTitle();
        layoutSearchField();
    }
}
