package ru.pelraro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import org.jetbrains.annotations.NotNull;

import com.my.mail.R;

import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.SmartReplyInterface;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.uikit.animation.ToolBarAnimator;

/**
 * A mail list with the selected letter beside it: a list pane (the subclass's mails fragment), a
 * letter pane (getMailViewContainer, present only in the two-pane layouts) and a reply menu in its
 * own container (getFloatingMenuContainer). On one pane the letter opens in the reading screen
 * and its answer (the header then on show) comes back here as the selected header.
 */
@AndroidEntryPoint
public abstract class TwoPanelActivity extends Hilt_TwoPanelActivity implements MailViewListener, SmartReplyInterface,
        ToolbarAnimatorFactory, EditModeListener {

    private static final String KEY_SELECTED_HEADER = "selected_header";
    private static final String REPLY_MENU_TAG = "reply_menu_fragment";

    @Nullable
    private HeaderInfo selectedHeaderInfo;
    @Nullable
    private ReplyMenuPresenter replyMenuPresenter;

    /**
     * The letter pane, null where the layout has one pane.
     */
    @Nullable
    protected abstract ViewGroup getMailViewContainer();

    /**
     * The reply menu's container, null where the layout has none.
     */
    @Nullable
    protected abstract ViewGroup getFloatingMenuContainer();

    @Nullable
    protected abstract RelativeLayoutPosition getContainerPosition();

    @Nullable
    protected abstract MailsAbstractFragment getMailsAbstractFragment();

    protected abstract BaseReplyMenuFragment createReplyMenu();

    protected abstract BaseReplyMenuFragment.Mode getReplyMenuMode();

    /**
     * An activity result that changed the letter on show (moved, deleted, marked...).
     */
    protected abstract boolean isEntityActionResult(RequestCode requestCode, int resultCode, Intent data);

    protected boolean isMailViewVisible() {
        return getMailViewFragment() != null;
    }

    /**
     * The grant of the selected letter's folder; with no letter selected nothing is withheld.
     */
    protected boolean hasGrant(GrantsEnum grant) {
        HeaderInfo headerInfo = getSelectedHeaderInfo();
        return headerInfo == null || FolderGrantsManager.hasGrant(headerInfo.getFolderId(), grant);
    }

    /**
     * Two panes where the layout has a letter pane: on tablets unless a screen wants them always.
     */
    protected boolean isTwoPaneEnabled() {
        return isTabletLayout();
    }

    protected boolean isTabletLayout() {
        return getResources().getBoolean(R.bool.has_two_panes);
    }

    public boolean isSplitScreen() {
        return isTwoPaneEnabled() && getMailViewContainer() != null;
    }

    /**
     * The reply menu shows beside a letter, that is on a split screen.
     */
    public boolean canShowReplyMenu() {
        return isSplitScreen();
    }

    /**
     * The header a screen keeps for a letter it is given; the screen's own copy by default.
     */
    protected HeaderInfo resolveHeader(HeaderInfo info) {
        return info;
    }

    /**
     * Only a letter with a message id can be selected.
     */
    protected boolean isHeaderAllowed(@NotNull HeaderInfo headerInfo) {
        return headerInfo.getMailMessageId() != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HeaderInfo restored = savedInstanceState != null
                ? savedInstanceState.getParcelable(KEY_SELECTED_HEADER)
                : getIntent().getParcelableExtra("selected_mail");
        if (restored != null) {
            selectedHeaderInfo = resolveHeader(restored);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedHeaderInfo != null) {
            outState.putParcelable(KEY_SELECTED_HEADER, (Parcelable) selectedHeaderInfo);
        }
    }

    /**
     * On a split screen the letter opens in the letter pane; otherwise in the reading screen.
     */
    @Override
    public boolean openMessageView(MailViewFragment.GetMessageEvent event, HeaderInfoState headerInfoState) {
        if (isSplitScreen() && isHeaderAllowed(event.getHeaderInfo())) {
            setHeaderInfoState(headerInfoState);
            showMailView(event.getHeaderInfo());
            return true;
        }
        return super.openMessageView(event, headerInfoState);
    }

    @Override
    public boolean openHeaderInfoDirect(HeaderInfo headerInfo, HeaderInfoState state) {
        if (isSplitScreen() && isHeaderAllowed(headerInfo)) {
            setHeaderInfoState(state);
            showMailView(headerInfo);
            return true;
        }
        return super.openHeaderInfoDirect(headerInfo, state);
    }

    private void showMailView(HeaderInfo headerInfo) {
        ViewGroup container = getMailViewContainer();
        if (container == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), MailViewFragment.newInstance(headerInfo))
                .commitAllowingStateLoss();
        onHeaderInfoChanged(headerInfo);
    }

    /**
     * The letter selected now: kept, and the reply menu follows it.
     */
    protected void onHeaderInfoChanged(HeaderInfo headerInfo) {
        selectedHeaderInfo = headerInfo == null ? null : resolveHeader(headerInfo);
        updateReplyMenu();
    }

    /**
     * The reply menu shows for the letter on show as far as the folder's grants allow; it is
     * enabled once the letter's content is loaded.
     */
    protected void updateReplyMenu() {
        ReplyMenuPresenter presenter = getReplyMenuPresenter();
        if (presenter == null) {
            return;
        }
        HeaderInfo headerInfo = getSelectedHeaderInfo();
        MailViewFragment fragment = getMailViewFragment();
        boolean isContentReady = fragment == null || fragment.getState() == MailViewFragment.State.LOADED_CONTENT_OK
                || fragment.getState() == MailViewFragment.State.RENDERED;
        boolean isOutbox = headerInfo != null && ContextualMailBoxFolder.isOutbox(headerInfo.getFolderId());
        presenter.updateMenu(canShowReplyMenu(), isContentReady, false, isOutbox,
                hasGrant(GrantsEnum.WRITE) && hasGrant(GrantsEnum.FORWARD),
                hasGrant(GrantsEnum.WRITE) && hasGrant(GrantsEnum.REPLY));
    }

    /**
     * Shows the selected letter's state again (after a return from another screen).
     */
    protected void refreshSelectedHeader() {
        if (selectedHeaderInfo != null) {
            onHeaderInfoChanged(selectedHeaderInfo);
        }
    }

    @Nullable
    public HeaderInfo getSelectedHeaderInfo() {
        return selectedHeaderInfo;
    }

    @Nullable
    @Override
    public HeaderInfo getHeaderInfo() {
        return selectedHeaderInfo;
    }

    /**
     * The reading screen answers with the header it showed last; an action on the letter (moved,
     * deleted) closes the letter pane.
     */
    @Override
    protected void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        if (isEntityActionResult(requestCode, resultCode, data)) {
            closeMailView();
        } else if (requestCode == RequestCode.READ_MAIL && resultCode == RESULT_OK && data != null) {
            HeaderInfo header = data.getParcelableExtra("current_header");
            if (header != null && isHeaderAllowed(header)) {
                onHeaderInfoChanged(header);
            }
        }
        super.handleRequestResult(requestCode, resultCode, data);
    }

    private void closeMailView() {
        Fragment content = getCurrentContentFragment();
        if (content != null) {
            getSupportFragmentManager().beginTransaction().remove(content).commitAllowingStateLoss();
        }
        onHeaderInfoChanged(null);
    }

    /**
     * What the letter pane holds, null with one pane or an empty one.
     */
    @Nullable
    protected Fragment getCurrentContentFragment() {
        ViewGroup container = getMailViewContainer();
        return container == null ? null : getSupportFragmentManager().findFragmentById(container.getId());
    }

    @Nullable
    protected MailViewFragment getMailViewFragment() {
        Fragment fragment = getCurrentContentFragment();
        return fragment instanceof MailViewFragment ? (MailViewFragment) fragment : null;
    }

    @Nullable
    @Override
    public MailViewFragment getCurrentMailView() {
        return getMailViewFragment();
    }

    /**
     * Back first closes the letter pane where the selected letter is to stay listed.
     */
    protected boolean shouldShowHeaderOnBack() {
        return isSplitScreen() && getCurrentContentFragment() != null;
    }

    @Override
    public void onBackPressed() {
        if (shouldShowHeaderOnBack()) {
            closeMailView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The reply menu of the letter on show, made with its fragment on first use; null where the
     * layout has no container for it.
     */
    @Nullable
    protected ReplyMenuPresenter getReplyMenuPresenter() {
        if (replyMenuPresenter == null) {
            BaseReplyMenuFragment fragment = getReplyMenuFragment();
            if (fragment == null) {
                ViewGroup container = getFloatingMenuContainer();
                fragment = container == null ? null : createReplyMenu();
                if (fragment == null) {
                    return null;
                }
                // Added with the fragment manager's next pass: the first call can come from a
                // fragment's view creation, while the manager runs its transactions.
                getSupportFragmentManager().beginTransaction()
                        .replace(container.getId(), fragment, REPLY_MENU_TAG)
                        .commitAllowingStateLoss();
            }
            replyMenuPresenter = new ReplyMenuPresenterImpl(fragment);
        }
        return replyMenuPresenter;
    }

    @Nullable
    protected BaseReplyMenuFragment getReplyMenuFragment() {
        return (BaseReplyMenuFragment) getSupportFragmentManager().findFragmentByTag(REPLY_MENU_TAG);
    }

    protected void setReplyMenuVisible(boolean visible) {
        ViewGroup container = getFloatingMenuContainer();
        if (container != null) {
            container.setVisibility(visible && canShowReplyMenu() ? View.VISIBLE : View.GONE);
        }
    }

    protected void setReplyMenuEnabled(boolean enabled) {
        BaseReplyMenuFragment fragment = getReplyMenuFragment();
        if (fragment != null) {
            fragment.setEnabled(enabled);
        }
    }

    /**
     * The list's toolbars are both shown again.
     */
    protected void resetToolBarAnimation() {
        getToolBarAnimator().updateVisibility(true, true);
    }

    /**
     * The bottom bar is shown unless a letter covers the list.
     */
    protected boolean isBottomBarAvailable() {
        return !isMailViewVisible() || isSplitScreen();
    }

    /**
     * How far the content starts below the top: the action bar's height where the toolbar counts.
     */
    public int getContentOffset(boolean withToolbar) {
        return withToolbar ? getResources().getDimensionPixelSize(R.dimen.toolbar_min_height) : 0;
    }

    /**
     * The action bar's items differ in edit mode.
     */
    @Override
    public void onEditModeChanged(boolean isEditMode) {
        invalidateOptionsMenu();
    }

    public void onTitleChanged(String title) {
        setTitle(title);
    }

    @Override
    public void onContentReady() {
        updateReplyMenu();
    }

    @Override
    public void onPageLoaded() {
        ReplyMenuPresenter presenter = getReplyMenuPresenter();
        if (presenter != null) {
            presenter.onMailLoaded();
        }
    }

    @Override
    public void onAttachmentClicked(String attachment) {
    }

    @Override
    public void onLinkLongClicked(String url) {
    }

    @Override
    public void onProtectedMessageShown(String messageId) {
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        return false;
    }

    @Override
    public int resolveTheme(boolean dark) {
        return getResources().getDimensionPixelSize(R.dimen.mailview_header_top_margin);
    }

    @Override
    public boolean isFastReplyAvailable() {
        return getFastReplyMode() != FastReplyMode.NONE;
    }

    @Override
    public boolean isSmartReplyEnabled() {
        return true;
    }

    @Override
    public boolean isSmartReplyShown() {
        return false;
    }

    @NotNull
    @Override
    public FastReplyMode getFastReplyMode() {
        return isTabletLayout() ? getTabletFastReplyMode() : FastReplyMode.NONE;
    }

    /**
     * Fast reply beside a letter on tablets, where the mail feature is on.
     */
    @NotNull
    protected FastReplyMode getTabletFastReplyMode() {
        return getCommonDataManager().isFeatureEnabled(MailFeature.mailFastReply, getApplicationContext())
                ? FastReplyMode.BOTH : FastReplyMode.NONE;
    }

    @Nullable
    @Override
    public DeepFastReply getDeepFastReply() {
        MailViewFragment fragment = getMailViewFragment();
        return fragment == null ? null : fragment.getDeepFastReply();
    }

    @NonNull
    @Override
    public abstract ToolBarAnimator getToolBarAnimator();
}
