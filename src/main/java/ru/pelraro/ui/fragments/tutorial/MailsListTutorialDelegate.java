/*
 * Places and removes two tutorials on rows of the mails list: a pulsing circle for the edit-mode
 * list tutorial on the first completely visible row, and a quick-actions overlay on the second
 * visible row. MailsTutorialPresenter decides which tutorial to show and calls back into this
 * class through its View methods. The presenter and the adapter observer also query this class as
 * a provider of what is currently on screen. Whether each tutorial is showing is kept only in the
 * nullness of pulsarView and quickActionsView. attachResolver must run before onCreate, because
 * onCreate builds the presenter with the edit-mode provider held at that moment, and onCreate must
 * run before any call that uses the presenter.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vk.qr.R;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.ui.EditModeTutorialListener;
import ru.pelraro.ui.EditModeTutorialResolver;
import ru.pelraro.ui.NavDrawerResolver;
import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.mailbox.MailsDecoration;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarCircleView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsTutorialView;
import ru.pelraro.utils.Locator;

public class MailsListTutorialDelegate implements MailsTutorialPresenter.View, QuickActionsTutorialProvider, EditModeTutorialProvider {

    /**
     * Set to false by the show methods for either edit-mode tutorial and back to true by the hide
     * paths; while it is true, showMailsListTutorial rebuilds the pulsar unconditionally.
     */
    private boolean tutorialActive;
    /**
     * Overlay child added directly to the row hosting the quick-actions tutorial; it is non-null
     * exactly while that tutorial counts as visible, and its parent is taken to be that row.
     */
    @Nullable
    private QuickActionsTutorialView quickActionsView;

    /**
     * Pulsing circle added to the row hosting the edit-mode list tutorial; its parent is that row,
     * and it stays non-null through the fade-out until the animation ends.
     */
    @Nullable
    private PulsarCircleView pulsarView;
    /**
     * Supplied by attachDecoration; without it, showEditModeListTutorial adds no pulsar.
     */
    @Nullable
    private MailsDecoration decoration;

    private final MailsFragment fragment;

    /**
     * Reacts to full data changes of the mails adapter by re-placing whichever tutorial is showing
     * on the rows as they now are. It holds its targets through weak references, so its
     * registration on the adapter does not keep the delegate reachable.
     */
    private static class MailsAdapterObserver extends RecyclerView.AdapterDataObserver {
        private final WeakReference<QuickActionsTutorialProvider> quickActionsProvider;
        private final WeakReference<EditModeTutorialProvider> editModeProvider;
        private final WeakReference<MailsTutorialPresenter.View> presenterView;

        private MailsAdapterObserver(QuickActionsTutorialProvider quickActionsProvider, EditModeTutorialProvider editModeProvider, MailsTutorialPresenter.View presenterView) {
            this.quickActionsProvider = new WeakReference<>(quickActionsProvider);
            this.editModeProvider = new WeakReference<>(editModeProvider);
            this.presenterView = new WeakReference<>(presenterView);
        }

        @Override
        public void onChanged() {
            QuickActionsTutorialProvider quickActionsProvider = this.quickActionsProvider.get();
            EditModeTutorialProvider editModeProvider = this.editModeProvider.get();
            MailsTutorialPresenter.View view = this.presenterView.get();
            // Moves the quick-actions overlay when it is showing; resetQuickActionsTutorial does
            // nothing if the second visible row already has it.
            if (quickActionsProvider != null && view != null && quickActionsProvider.isQuickActionsTutorialVisible()) {
                view.resetQuickActionsTutorial();
            }
            // Re-applies the list tutorial whenever a pulsar exists, either resuming the current
            // one or building it on the first row again.
            if(editModeProvider != null && view != null  &&  editModeProvider.isPulsarVisible() ) {
                view.showMailsListTutorial();
            }
        }
    }

    /**
     * Created by registerAdapterObserver; destroy only drops this reference.
     */
    private MailsAdapterObserver adapterObserver;
    private MailsTutorialPresenter presenter;
    @Nullable
    private EditModeTutorialListener editModeListener;
    @Nullable
    private EditModeTutorialProvider editModeProvider;
    /**
     * Threshold 1: once the first visible position reaches 2 or more, the quick-actions overlay is
     * taken off its row.
     */
    private final RecyclerDetectPositionListener positionListener = new RecyclerDetectPositionListener() {
        @Override
        public int getThresholdPosition() {
            return 1;
        }

        @Override
        public void onPositionExceeded() {
            hideQuickActionsTutorialFromView();
        }
    };

    interface RecyclerDetectPositionListener {

        int getThresholdPosition();

        void onPositionExceeded();

    }

    /**
     * Reports on every scroll event while the first visible position is above the threshold, so
     * onPositionExceeded may run many times in a row; the list must use a LinearLayoutManager, or
     * the cast fails.
     */
    public static class RecyclerViewOnScrollPositionDetector extends RecyclerView.OnScrollListener {

        private final RecyclerDetectPositionListener listener;

        public RecyclerViewOnScrollPositionDetector(RecyclerDetectPositionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // With threshold 1, first visible position 1 does not fire, while position 2 does.
            if (layoutManager.findFirstVisibleItemPosition() > listener.getThresholdPosition()) {
                listener.onPositionExceeded();
            }
        }
    }

    @Nullable
    private RecyclerViewOnScrollPositionDetector scrollDetector;
    /**
     * Cleared by disallowTutorial and set by allowTutorial; updateTutorialsState asks the
     * presenter to show tutorials only while this is false.
     */
    private boolean tutorialEnabled = true;
    private final TutorialManager tutorialManager;
    /**
     * Restored from saved state; onSaveState always writes true, so after any recreation the
     * quick-actions shown event is not sent again.
     */
    private boolean wasOrientationChanged = false;
    /**
     * Set when a bound row carries the quick-actions tutorial; the swipe analytics events are sent
     * only while it is set.
     */
    private boolean swipeQuickActionShown = false;

    /**
     * Kept across saved state, so the edit-mode shown event fires once; it also gates
     * onEditModeTutorialDismissed and the condition in hidePulsarTutorial.
     */
    private boolean editModeTutorialShown = false;

    public MailsListTutorialDelegate(MailsFragment fragment) {
        this.fragment = fragment;
        tutorialManager = TutorialManager.getInstance(fragment.getContext());
    }

    @Nullable
    private QuickActionView getPulsarQuickActionView() {
        // The pulsar's parent is the row it was added to in showEditModeListTutorial; the result
        // is null when no pulsar exists.
        if (isPulsarVisible()) {
            return (QuickActionView) pulsarView.getParent();
        }
        return null;
    }

    private int getMailsCount() {
        // The adapter's item count stands in as the mail count for the size check in
        // updateTutorialsState.
        return fragment.getAdapter().getItemCount();
    }

    @Nullable
    private QuickActionView getTutorialQuickActionView() {
        // Relies on quickActionsView having been added directly to the row by
        // showQuickActionsTutorial.
        if (isQuickActionsTutorialVisible()) {
            return (QuickActionView) quickActionsView.getParent();
        }
        return null;
    }

    private RecyclerView getRecyclerView() {
        return fragment.getRecyclerView();
    }

    /**
     * Undoes showQuickActionsTutorial on the given row. Callers pass the row from
     * getTutorialQuickActionView, so quickActionsView is non-null here; nulling it is what makes
     * isQuickActionsTutorialVisible report false afterwards.
     */
    private void removeQuickActionsTutorial(@NonNull final QuickActionView view) {
        getRecyclerView().removeOnScrollListener(scrollDetector);
        view.setTutorialListener(null);
        quickActionsView.reset();
        view.stopTutorialAnimation();
        view.removeView(quickActionsView);
        quickActionsView = null;
        view.setTutorialMode(false);
    }

    /**
     * Does nothing when no overlay is showing, which lets the scroll detector call it on every
     * scroll past the threshold.
     */
    private void hideQuickActionsTutorialFromView() {
        QuickActionView quickActionView = getTutorialQuickActionView();
        if(quickActionView != null) {
            removeQuickActionsTutorial(quickActionView);
        }
    }

    private void trackEditModeTutorialShown(TutorialManager.EditModeTutorialType type) {
        // The flag is set before the switch, so only the first call sends an event and later calls
        // send nothing.
        if(!this.editModeTutorialShown) {
            this.editModeTutorialShown = true;
            switch (type) {
                case SLIDE:
                    MailAppDependencies.analytics(getContext()).onEditModeTutorialSlideShown();
                    return;
                case LIST:
                    MailAppDependencies.analytics(getContext()).onEditModeTutorialListShown();
                    return;
            }
        }
    }

    @Keep
    private Context getContext() {
        return fragment.getContext();
    }

    private void closeNavDrawer() {
        // The hosting activity is cast to NavDrawerResolver; getActivity is null once the fragment
        // is detached, and then nothing happens.
        NavDrawerResolver navDrawerResolver = (NavDrawerResolver) fragment.getActivity();
        if(navDrawerResolver != null) {
            navDrawerResolver.closeDrawer();
        }
    }

    @NonNull
    private QuickActionsTutorialView createQuickActionsTutorialView() {
        return QuickActionsTutorialView.inflateView(LayoutInflater.from(fragment.getContext()));
    }

    private MailsTutorialPresenter createPresenter() {
        // Hands this delegate to the factory as both the presenter view and the quick-actions
        // provider, along with the edit-mode provider currently set by attachResolver.
        return Locator.from(fragment.getContext()).locate(PresenterFactory.class).createMailsTutorialPresenter(this,editModeProvider, this);
    }

    @Nullable
    private View findFirstExistingView(@NonNull View view, @IdRes int... ids) {
        View result = null;
        for (int id : ids) {
            result = view.findViewById(id);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    @Nullable
    private QuickActionView getVisibleQuickActionView(int index) {
        LinearLayoutManager layoutManager = fragment.getLayoutManager();
        if (layoutManager != null && layoutManager.getChildCount() > index) {
            View view = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition() + index);
            if (view instanceof QuickActionView) {
                return (QuickActionView) view;
            }
        }
        return null;
    }

    @Nullable
    private Point getAvatarPosition(QuickActionView quickActionView) {
        // The checkbox is tried before the icon.
        View avatarOrCheckBox = findFirstExistingView(quickActionView, R.id.checkbox, R.id.icon);
        if (avatarOrCheckBox != null) {
            int[] listLocation = new int[2], avatarLocation = new int[2];
            getRecyclerView().getLocationInWindow(listLocation);
            avatarOrCheckBox.getLocationInWindow(avatarLocation);
            // Gives the position relative to the list's top-left corner in window coordinates,
            // e.g. icon at (120, 400) and list at (0, 300) gives (120, 100).
            return new Point(avatarLocation[0] - listLocation[0], avatarLocation[1] - listLocation[1]);
        }
        return null;
    }

    private AvatarParams createAvatarParams(QuickActionView quickActionView) {
        // Avatar size follows the large-avatars setting; the position here may be null, unlike
        // getEditModeAvatarParams, which returns null instead of building params.
        final AvatarsSize avatarsSize = BaseSettingsActivity.isLargeAvatarsEnabled(fragment.getContext()) ? AvatarsSize.LARGE : AvatarsSize.SMALL;

        Point avatarPosition = getAvatarPosition(quickActionView);
        return new AvatarParams(avatarPosition, avatarsSize);
    }

    //возвращает письмо на позиции 0, только если оно видно полностью
    @Nullable
    public QuickActionView getFirstCompletelyVisibleQuickActionView(int index) {
        // index only sets the minimum number of laid-out children; the row returned is always
        // adapter position 0.
        LinearLayoutManager layoutManager = fragment.getLayoutManager();
        if (layoutManager != null && layoutManager.getChildCount() > index) {
            int itemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            View view = layoutManager.findViewByPosition(0);
            if (itemPosition == 0 && view instanceof QuickActionView) {
                return (QuickActionView) view;
            }
        }
        return null;
    }

    /**
     * Must precede onCreate for the presenter to receive the edit-mode provider.
     */
    public void attachResolver(EditModeTutorialResolver editModeTutorialResolver) {
        this.editModeProvider = editModeTutorialResolver.getEditModeTutorialProvider();
        this.editModeListener = editModeTutorialResolver.getEditModeTutorialListener();
    }

    /**
     * Builds the presenter, then restores the two flags under the keys onSaveState writes.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        if (savedInstanceState != null) {
            wasOrientationChanged = (savedInstanceState.getBoolean("was_changed_screen_orientation"));
            editModeTutorialShown = (savedInstanceState.getBoolean("was_tutorial_edit_mode_shown"));
        }
    }

    /**
     * Requires onCreate to have created the presenter.
     */
    public void destroy() {
        adapterObserver = null;
        presenter.onDestroy();
    }

    public void detachResolver() {
        editModeProvider = null;
        editModeListener = null;
    }

    public void trackEditModeClosed() {
        MailAppDependencies.analytics(getContext()).sendEditModeAnalyticEvent("Close");
    }

    public void updateTutorialsState() {
        // Example: with 3 items, tutorials available and tutorialEnabled false, the presenter is
        // asked to show and an existing pulsar is refreshed. With 2 items while an edit-mode
        // tutorial has started, the presenter hides it instead.
        boolean isListLargeEnough = getMailsCount() > 2;
        boolean tutorialAvailable = tutorialManager.isTutorialAvailable();
        boolean tutorialManagerNeedUpdate = tutorialAvailable && !tutorialEnabled && isListLargeEnough;
        if (tutorialManagerNeedUpdate) {
            presenter.showTutorial();
            if(isPulsarVisible()) {
                showMailsListTutorial();
                // The pulsar pulses only while the list sits at its very top, where the vertical
                // scroll offset is 0.
                setPulsarActive(getRecyclerView().computeVerticalScrollOffset() == 0);
            }
        } else if (tutorialManager.isEditModeTutorialStarted() && (!isListLargeEnough || !tutorialAvailable)) {
            presenter.onTutorialHidden();
        }
    }

    public void allowTutorial() {
        tutorialEnabled = true;
    }

    public void trackQuickActionEvent(String event) {
        // Sends the event only while a swipe carrying the quick-actions tutorial is marked as
        // shown.
        if(swipeQuickActionShown) {
            MailAppDependencies.analytics(getContext()).sendQuickActionAnalyticEvent(event);
        }
    }

    public void hideSwipeQuickActionTutorial() {
        if(swipeQuickActionShown) {
            swipeQuickActionShown = false;
            MailAppDependencies.analytics(getContext()).onHideSwipeQuickActionViewWithTutorial();
        }
    }

    public void trackSwipeQuickActionShown(QuickActionsAdapter.QaHolder view) {
        View itemView = view.itemView;
        // Marks the swipe as shown and sends the event only when the bound row carries the
        // quick-actions tutorial; other rows leave the flag unchanged.
        if(itemView instanceof QuickActionView) {
            QuickActionView quickActionView = (QuickActionView) itemView;
            if (quickActionView.hasQuickActionsTutorial()) {
                swipeQuickActionShown = true;
                MailAppDependencies.analytics(getContext()).onShowSwipeQuickActionViewWithTutorial();
            }
        }
    }

    public void disallowTutorial() {
        this.tutorialEnabled = false;
    }

    public void onSaveState(Bundle state) {
        // Lets the presenter mark a visible overlay as pending, then stores the flags read back in
        // onCreate; the orientation key is always written as true.
        presenter.onSaveState(state);
        state.putBoolean("was_changed_screen_orientation", true);
        state.putBoolean("was_tutorial_edit_mode_shown", editModeTutorialShown);
    }

    public void registerAdapterObserver(BaseMessagesController<?> currentLogic) {
        // All three roles of the observer are filled by this delegate.
        adapterObserver = new MailsAdapterObserver(this,this,this);
        currentLogic.getEndlessAdapter().registerAdapterDataObserver(adapterObserver);
    }

    public void attachDecoration(@NonNull MailsDecoration decoration) {
        this.decoration = decoration;
        // The list view must be a MailList, and the decoration supplies the header view added to
        // it.
        final RecyclerView recyclerView = getRecyclerView();
        ((MailList) recyclerView).addTutorialHeader(this.decoration.getTutorialHeaderView(recyclerView));
    }

    public void showEditModeListTutorial() {
        // Shows the pulsar only on a fully visible first row tagged with tutorial_tag_key, and
        // only when a decoration is attached.
        final QuickActionView quickActionView = getFirstCompletelyVisibleQuickActionView(0);
        if (quickActionView != null && quickActionView.getTag(com.my.mail.R.id.tutorial_tag_key) != null) {
            closeNavDrawer();
            final AvatarParams params = createAvatarParams(quickActionView);
            if(decoration != null) {
                // An older pulsar is stopped and detached first, so at most one row carries a
                // pulsar.
                if(this.pulsarView != null) {
                    this.pulsarView.setPulsing(false);
                    ((ViewGroup) this.pulsarView.getParent()).removeView(this.pulsarView);
                }
                this.pulsarView = new PulsarCircleView(fragment.getContext());
                quickActionView.setTutorialListener(this);
                quickActionView.addView(this.pulsarView);
                // The pulsar's strategy is built from the row's avatar position and the avatar
                // size.
                this.pulsarView.setStrategy(tutorialManager.createPulsarStrategy(params));
                quickActionView.invalidate();
                decoration.setTutorial(this);
                this.tutorialActive = false;
            }
        }
    }

    public void showEditModeSlideTutorial() {
        if(editModeListener != null) {
            final AvatarParams editModeAvatarParams = getEditModeAvatarParams();
            // tutorialActive is cleared even when no avatar position is found; in that case no
            // slide tutorial is shown.
            this.tutorialActive = false;
            if(editModeAvatarParams != null) {
                closeNavDrawer();
                editModeListener.showSlideTutorial(editModeAvatarParams);
            }
        }
    }

    public void setPulsarActive(boolean active) {
        if (pulsarView != null) {
            pulsarView.setPulsing(active);
        }
    }

    public void refreshEditModeSlideTutorial() {
        // Updates the slide tutorial in place with fresh avatar params, and is skipped when the
        // first row yields none.
        if(editModeListener != null) {
            AvatarParams params = getEditModeAvatarParams();
            if(params != null) {
                editModeListener.updateSlideTutorial(params);
            }
        }
    }

    @Override
    public void showEditModeTutorial(TutorialManager.EditModeTutorialType type) {
        // LIST breaks out to the shared tracking call, while SLIDE tracks and returns; either way,
        // the shown event goes out at most once.
        switch (type) {

            case LIST:
                showEditModeListTutorial();
                break;
            case SLIDE:
                showEditModeSlideTutorial();
                trackEditModeTutorialShown(type);
                return;
        }
        trackEditModeTutorialShown(type);
    }

    @Override
    public void refreshEditModeTutorial(TutorialManager.EditModeTutorialType type) {
        // For LIST, showMailsListTutorial either resumes the existing pulsar or builds one.
        switch (type) {
            case LIST:
                showMailsListTutorial();
                break;
            case SLIDE:
                refreshEditModeSlideTutorial();
                break;
        }
    }

    @Override
    public void hidePulsarTutorial() {
        // Runs unless tutorialActive is true while editModeTutorialShown is false.
        if(!(this.tutorialActive && !editModeTutorialShown)) {
            this.tutorialActive = true;
            if (decoration != null) {
                decoration.resetTutorial();
            }
            final QuickActionView quickActionView = getPulsarQuickActionView();
            if(quickActionView != null && this.pulsarView != null) {
                quickActionView.setTutorialListener(null);
                final QuickActionView view = quickActionView;
                // The pulsar fades out over 100 ms, and pulsarView is cleared only when the fade
                // ends, so isPulsarVisible stays true in the meantime.
                this.pulsarView.animate().setDuration(100).alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.removeView(pulsarView);
                        pulsarView = null;
                    }
                });
            }
        }
    }

    @Override
    public boolean isTutorialActive() {
        return tutorialActive;
    }

    @Override
    public void showMailsListTutorial() {
        // While tutorialActive is true the pulsar is rebuilt. Otherwise a pulsar is added only to
        // a tagged first row that has none, and a row that already has one is set pulsing again.
        if(this.tutorialActive) {
            showEditModeListTutorial();
        } else {
            final QuickActionView quickActionView = getFirstCompletelyVisibleQuickActionView(0);
            if (quickActionView != null && quickActionView.getTag(com.my.mail.R.id.tutorial_tag_key) != null) {
                if (!quickActionView.hasPulsar()) {
                    showEditModeListTutorial();
                } else {
                    setPulsarActive(true);
                }
            }
        }
    }

    @Override
    public void resetQuickActionsTutorial() {
        // Moves the overlay to the current second visible row when that row lacks it, keeping the
        // old design type; the type is read before removal clears quickActionsView.
        QuickActionView quickActionView = getVisibleQuickActionView(1);
        if(quickActionView != null && !quickActionView.hasQuickActionsTutorial()) {
            QuickActionView oldQuickActionView = getTutorialQuickActionView();
            if (oldQuickActionView != null) {
                TutorialDesignType tutorialDesignType = quickActionsView.getDesignType();
                removeQuickActionsTutorial(oldQuickActionView);
                showQuickActionsTutorial(tutorialDesignType);
            }
        }
    }

    @Override
    public void showQuickActionsTutorial(TutorialDesignType designType) {
        // The overlay goes on the second visible row; if that row already has it, only the pending
        // flag is cleared.
        QuickActionView quickActionView = getVisibleQuickActionView(1);
        if (quickActionView != null) {
            if (quickActionView.hasQuickActionsTutorial()) {
                tutorialManager.setQuickActionsTutorialPending(false);
            } else {
                // Otherwise any overlay on another row is removed first, and a new scroll detector
                // is registered for this one.
                hideQuickActionsTutorialFromView();
                scrollDetector = new RecyclerViewOnScrollPositionDetector(positionListener);
                getRecyclerView().addOnScrollListener(scrollDetector);
                closeNavDrawer();
                if (!isQuickActionsTutorialVisible()) {
                    quickActionsView = createQuickActionsTutorialView();
                    quickActionsView.setDesignType(designType);
                    quickActionsView.setPresenter(this);
                }
                quickActionView.setTutorialListener(this);
                quickActionView.prepareForTutorial();
                quickActionView.addView(quickActionsView);
                tutorialManager.setQuickActionsTutorialPending(false);
                // The shown event is skipped after a state restore.
                if (!wasOrientationChanged) {
                    MailAppDependencies.analytics(getContext())
                            .onQuickActionsTutorialShown();
                }
            }
        }
    }

    @Override
    public void dismissQuickActionsTutorial() {
        // The scroll detector is removed even when no overlay is found.
        getRecyclerView().removeOnScrollListener(scrollDetector);
        final QuickActionView quickActionView = getTutorialQuickActionView();
        if(quickActionView != null) {
            quickActionView.setTutorialListener(null);
            quickActionsView.reset();
            final QuickActionView finalView = quickActionView;
            // Fades the overlay over 100 ms; quickActionsView is cleared only when the fade ends,
            // so isQuickActionsTutorialVisible stays true during the fade.
            quickActionsView.animate().setDuration(100).alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finalView.removeView(quickActionsView);
                    quickActionsView = null;
                }
            });
        }
    }

    @Override
    public void onEditModeTutorialDismissed() {
        EditModeTutorialListener listener = this.editModeListener;
        // Hides the slide tutorial only when the edit-mode tutorial was shown, including a shown
        // state restored in onCreate, and sets tutorialActive first.
        if(listener != null && this.editModeTutorialShown) {
            this.tutorialActive = true;
            listener.hideSlideTutorial();
        }
    }

    @Override
    public void hideEditModeTutorial(boolean trackEdit) {
        // Clears the edit-mode pending flag and sends the close event only after the 100 ms fade
        // ends; with no pulsar, neither happens and only the decoration is reset.
        if(decoration != null) {
            decoration.resetTutorial();
        }
        final QuickActionView view = getPulsarQuickActionView();
        if(view != null && this.pulsarView != null) {
            view.setTutorialListener(null);
            final QuickActionView finalView = view;
            this.pulsarView.animate().setDuration(100).alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finalView.removeView(pulsarView);
                    pulsarView = null;
                    tutorialManager.setEditModeTutorialPending(false);
                    if(trackEdit) {
                        trackEditModeClosed();
                    }
                }
            });

        }
    }

    @Override
    public boolean isPulsarVisible() {
        return pulsarView != null;
    }

    @Override
    public boolean isQuickActionsTutorialVisible() {
        return quickActionsView != null;
    }

    @Nullable
    public AvatarParams getEditModeAvatarParams() {
        final AvatarsSize avatarsSize = BaseSettingsActivity.isLargeAvatarsEnabled(fragment.getContext()) ? AvatarsSize.LARGE : AvatarsSize.SMALL;
        final QuickActionView quickActionView = getFirstCompletelyVisibleQuickActionView(0);
        if (quickActionView == null)  {
            return null;
        }
        if (quickActionView.getTag(com.my.mail.R.id.tutorial_tag_key) == null) {
            return null;
        }
        Point avatarPosition = this.getAvatarPosition(quickActionView);
        return avatarPosition != null ? new AvatarParams(avatarPosition, avatarsSize) : null;
    }
}
