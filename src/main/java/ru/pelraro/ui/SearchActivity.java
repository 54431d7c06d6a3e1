/*
 * Hosts a SearchMailsFragment and adapts the mail-list, toolbar, snackbar and undo callbacks to
 * it. On first creation the fragment is built from a copy of the intent extras. After re-creation
 * the restored fragment is captured again in onAttachFragment. Snackbar calls and undo intents go
 * to that fragment, from onNewIntent and from every request result. The toolbar animator and the
 * scroll delegate are created lazily. Most list-navigation callbacks return fixed values, because
 * the search keeps no list of its own.
 */
package ru.pelraro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.fragments.mailbox.AbstractUndoHandlerFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.animation.ToolbarLayoutAction;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SearchActivity")
@AndroidEntryPoint
public class SearchActivity extends Hilt_SearchActivity
        implements MailsFragmentListener, ToolbarAnimatorFactory, SetTagInterface,
        EditModeListener, SnackbarUpdater, ToolbarConfigurationResolver {

    /**
     * Set in onCreate on first creation or in onAttachFragment after re-creation. Every forwarding
     * method checks it for null except onBackPressed.
     */
    private SearchMailsFragment searchFragment;
    ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate;
    private ToolBarAnimator toolBarAnimator;
    private ThemeToolbarConfiguration themeToolbarConfiguration;

    /**
     * Passes the scroll direction as both arguments of updateVisibility. It reads the
     * toolBarAnimator field directly, not getToolBarAnimator, so it relies on the animator having
     * been created first.
     */
    public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {
        @Override
        public void onToolbarVisibilityChanged(boolean isUpScroll) {
            toolBarAnimator.updateVisibility(isUpScroll, isUpScroll);
        }
    }

    @Override
    @NotNull
    public ThemeToolbarConfiguration getToolbarConfiguration() {
        return themeToolbarConfiguration;
    }

    @Override
    public boolean shouldUseArrowAsNavIcon() {
        // False when the extra is absent.
        return getIntent().getBooleanExtra("exta_use_arrow_as_nav_icon", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.my.mail.R.layout.search_mails);
        // Rebuilt on every creation, including re-creation, so getToolbarConfiguration returns a
        // non-null value once onCreate has run.
        themeToolbarConfiguration = new ThemeConfigToolbarConfigurationCreator( this).create();
        // After re-creation the FragmentManager restores the existing fragment; adding another
        // here would put two search fragments in the container.
        if (savedInstanceState == null) {
            searchFragment = new SearchMailsFragment();
            // The fragment receives its own Bundle with the extras' mappings copied in. With no
            // intent or no extras it gets an empty Bundle.
            Bundle extras = copyIntentExtras();
            searchFragment.setArguments(extras);
            replaceFragment(com.my.mail.R.id.fragment_container, searchFragment);
        }
    }

    private Bundle copyIntentExtras() {
        Bundle extras = new Bundle();
        if (getIntent() != null && getIntent().getExtras() != null) {
            extras.putAll(getIntent().getExtras());
        }
        return extras;
    }

    /**
     * Every request result goes through this, so the fragment must cope with intents that carry no
     * undo data, including a null one.
     */
    private void dispatchUndoIntent(Intent intent) {
        AbstractUndoHandlerFragment fragment = searchFragment;
        if (fragment != null) {
            fragment.handleUndoIntent(intent);
        }
    }

    public void onSearchReset() {

    }

    @Override
    public void onGetMessageEvent(MailViewFragment.GetMessageEvent event) {
        // The second argument is always null from this path.
        openMessageView(event, null);
    }

    public void onToolbarHidden() {

    }

    public boolean isCollapsed() {
        return false;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
    }

    @Override
    public void onEditModeChanged(final boolean isEdit) {
        // Entering edit mode forces the toolbar visible with arguments true and false; leaving
        // edit mode changes nothing.
        if (isEdit) {
            getToolBarAnimator().updateVisibility(true, false);
        }
    }

    @Override
    public ToolBarAnimator getToolBarAnimator() {
        // Created on the first call. findViewById needs the content view, so this must not run
        // before onCreate's setContentView. The layout action is added only once, together with
        // the animator.
        if (toolBarAnimator == null) {
            View toolbarLayout = findViewById(com.my.mail.R.id.toolbar_layout);
            View fragmentContainer = findViewById(com.my.mail.R.id.fragment_container);
            toolBarAnimator = ToolBarAnimatorImpl.create(fragmentContainer, toolbarLayout, BaseSettingsActivity.getActionBarSize(this));
            toolBarAnimator.addLayoutAction(new ToolbarLayoutAction(toolbarLayout));
        }
        return toolBarAnimator;
    }

    @Override
    public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
        if (scrollListenerDelegate == null) {
            scrollListenerDelegate = new MailsScrollListenerDelegate();
        }
        return scrollListenerDelegate;
    }

    public int getToolbarMinHeight() {
        return getResources().getDimensionPixelSize(com.my.mail.R.dimen.toolbar_min_height);
    }

    @Override
    public int getOffset() {
        return -1;
    }

    @Override
    public void onMailsClosed() {
        finish();
    }

    /**
     * The search keeps no list of its own: no count, no default position, no lock and no back
     * handling of its own; going back leaves the screen.
     */
    @Override
    public int getMailsCount() {
        return 0;
    }

    @Override
    public int getDefaultPosition() {
        return -1;
    }

    @Override
    public boolean isNavigationLocked() {
        return false;
    }

    @Override
    public void onMailsRefreshed() {
    }

    @Override
    public void onResumeSilently() {
    }

    @Override
    public boolean canHandleBack() {
        return false;
    }

    @Override
    public void onBackRequested() {
        // Goes through onBackPressed, so the fragment still gets the first chance to consume the
        // back press.
        onBackPressed();
    }

    @Override
    public boolean isEditModeActive() {
        return false;
    }

    @Override
    public void setTag(final String tag) {

    }

    @Override
    public boolean addSnackbar(@NotNull SnackbarParams snackbarParams) {
        // Returns true only when a fragment exists to take the snackbar.
        if (searchFragment != null) {
            searchFragment.addSnackbar(snackbarParams);
            return true;
        }
        return false;
    }

    @Override
    public void removeSnackbar(@NonNull SnackbarParams snackbarParams) {
        if (searchFragment != null) {
            searchFragment.removeSnackbar(snackbarParams);
        }
    }

    @Override
    public void replaceSnackbar(@NonNull SnackbarParams currentSnackbar,
            @NonNull SnackbarParams newSnackbar) {
        if (searchFragment != null) {
            searchFragment.replaceSnackbar(currentSnackbar, newSnackbar);
        }
    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
        // A cancelled folder login closes the search screen.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents carrying extra_undo are forwarded. Request results are forwarded in
        // handleRequestResult without this check.
        if (intent.hasExtra("extra_undo")) {
            if (searchFragment != null) {
                searchFragment.handleUndoIntent(intent);
            }
        }
    }

    @Override
    protected void handleRequestResult(RequestCode requestCode, int resultCode, Intent intent) {
        super.handleRequestResult(requestCode, resultCode, intent);
        dispatchUndoIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The fragment consumes back first, and the activity handles it only when the fragment
        // declines. searchFragment is dereferenced unchecked, so a fragment must be attached by
        // then.
        if (!searchFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Recaptures the fragment restored after re-creation, since onCreate skips creating one in
        // that case.
        if (fragment instanceof SearchMailsFragment) {
            this.searchFragment = (SearchMailsFragment) fragment;
        }
    }

}
