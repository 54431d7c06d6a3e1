/*
 * Shows one gallery page for the attachment in its holder and turns the page presenter's callbacks
 * into view states: loading, content, error, or a hand-off to another app. Subclasses supply the
 * layout, the background color, the presenter and the drawable that animates. The view is layered
 * as background, then page, then animating view. On a first creation with a known preview, an
 * AnimatorSet grows the page out of the preview. The page activates only once it is both selected
 * and out of animation, so onPageSelected and the open animation's end each check the other's
 * condition. Back runs the reverse animation, and the activity finishes when that ends.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.RectEvaluator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.portal.features.CloudFolderChooserFeature;
import ru.pelraro.ui.fragments.view.AnimatingView;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.immerse.ImmerseEffect;

/**
 * One page of the attachment gallery: the attachment of its holder, loaded and shown by the page's
 * presenter (an image page or a page for any other file). The page grows out of the attachment's
 * preview on the letter screen when it opens and shrinks back into it on back; while the page is
 * not the shown one it keeps quiet.
 */
public abstract class AttachFragment extends AbstractAttachFragment implements AttachPresenter.View {

    /** The gallery's full-screen mode, which pages toggle and switch off on errors. */
    public interface ImmersiveEffectHost {
        /**
         * Null when the activity has no full-screen effect to offer.
         */
        @Nullable
        ImmerseEffect getImmerseEffect();

        boolean isImmerseLocked();
    }

    /** The gallery around the page. */
    public interface GalleryHost {
        /** The page shown now; null before the pager has one. */
        @Nullable
        AttachFragment getCurrentAttach();

        /** Loads the gallery again. */
        void reload();
    }

    /** Where the page sits in the gallery. */
    protected static final class PageInfo {
        /**
         * Zero-based index of this page among the gallery's pages; the object is immutable once
         * built.
         */
        private final int position;
        private final int count;

        PageInfo(int position, int count) {
            this.position = position;
            this.count = count;
        }

        public int getPosition() {
            return position;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * Bundle key under which onSaveInstanceState keeps errorShown, so a recreated page shows its
     * error again.
     */
    private static final String STATE_ERROR = "attach_page_error";
    /**
     * Durations are in milliseconds; subclasses read them through getOpenDuration and
     * getCloseDuration rather than directly.
     */
    private static final long OPEN_DURATION_MS = 300L;
    private static final long CLOSE_DURATION_MS = 250L;
    private static final long FADE_DURATION_MS = 200L;

    /**
     * Placeholder of position 0 out of 1 until onCreate reads the real values from the arguments.
     */
    protected PageInfo pageInfo = new PageInfo(0, 1);
    private AttachHolder holder;

    private RelativeLayout rootLayout;
    private View pageView;
    private AnimatingView animatingView;
    private View backgroundView;
    /**
     * Size of the animating view, kept up to date by onAnimatingViewSizeChanged.
     */
    private final Rect clipRect = new Rect();
    /**
     * Clip the page applies; it is set either from clipRect or from the bounds of an animation
     * frame.
     */
    private final Rect targetClipBounds = new Rect();

    /**
     * Selected tracks whether the pager shows this page now, while activated stays true once set,
     * because nothing here resets it.
     */
    private boolean selected;
    private boolean activated;
    /**
     * Whether the page is in its error state; it is saved with the instance and shown again from
     * onViewReady.
     */
    private boolean errorShown;
    /**
     * Menu invalidation is skipped until a menu exists, so state changes before that point do not
     * rebuild it.
     */
    private boolean optionsMenuCreated;
    /**
     * Non-null only while an open or close AnimatorSet runs; isPageReady and isAnimating read it.
     */
    @Nullable
    private Animator runningAnimator;
    /**
     * Starts at 1, so a page that never animated reports its opening as complete.
     */
    private float openProgress = 1f;

    /**
     * The page for the holder in the arguments: images get the image page, any other file the
     * generic one.
     */
    public static AttachFragment newInstance(Context context, Bundle args) {
        // A missing holder gives a null content type, which falls through to the generic page.
        AttachHolder holder = (AttachHolder) args.getSerializable(AttachmentGalleryActivity.ARG_HOLDER);
        String contentType = holder == null ? null : holder.getAttach().getContentType();
        // The type is matched on its prefix, so "image/png" gets an ImageFragment, while
        // "application/pdf" or a null type gets an UnknownAttachFragment.
        AttachFragment fragment = contentType != null && contentType.startsWith("image/")
                ? new ImageFragment() : new UnknownAttachFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void onCancelClick(AttachFragment fragment, View view) {
        // Detaching the presenter stops the current load, and the page then offers retry in its
        // error layout.
        fragment.getPresenter().onDetach();
        fragment.showRetry();
    }

    public static void onOpenClick(AttachFragment fragment, View view) {
        fragment.getPresenter().onOpenClick();
    }

    public static void onRetryClick(AttachFragment fragment, View view) {
        // The flag is cleared first, so a save made during the new load does not restore the old
        // error.
        fragment.errorShown = false;
        fragment.showLoadingView();
        fragment.getPresenter().onRetryClick();
    }

    public static void onSaveClick(AttachFragment fragment, View view) {
        fragment.getPresenter().onSaveClick();
    }

    /** The animating view changed size: the page's clip follows it. */
    public static void onAnimatingViewSizeChanged(AttachFragment fragment, int width, int height, int oldWidth, int oldHeight) {
        // The rect's origin stays at 0,0; only its size follows the view, for example 1080 by
        // 1920.
        fragment.clipRect.set(0, 0, width, height);
        fragment.updateClipBounds();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        // The holder is read before createPresenter, because the presenter is built around it.
        holder = (AttachHolder) args.getSerializable(AttachmentGalleryActivity.ARG_HOLDER);
        // A missing count defaults to 1 and a missing position to 0, and a missing string defaults
        // to "".
        pageInfo = new PageInfo(args.getInt(AttachmentGalleryActivity.ARG_POSITION),
                args.getInt(AttachmentGalleryActivity.ARG_COUNT, 1));
        createPresenter(args.getString(AttachmentGalleryActivity.ARG_MAIL_ID, ""),
                args.getString(AttachmentGalleryActivity.ARG_MAIL_ACCOUNT, ""),
                args.getString(AttachmentGalleryActivity.ARG_FROM, ""),
                args.getBoolean(AttachmentGalleryActivity.ARG_HAS_EMPTY_ATTACH),
                holder);
        // The presenter gets the saved state, so it can resume where the page left off.
        getPresenter().onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View page = inflater.inflate(getLayoutId(), container, false);
        // The transparent root lets the background's alpha fade show whatever lies behind the
        // page.
        RelativeLayout root = new RelativeLayout(inflater.getContext());
        root.setBackgroundColor(Color.TRANSPARENT);
        backgroundView = new View(inflater.getContext());
        backgroundView.setBackground(new ColorDrawable(getBackgroundColor()));
        // The order of addView sets the stacking: background at the bottom, page content above it,
        // and the animating view on top.
        root.addView(backgroundView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(page, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animatingView = new AnimatingView(inflater.getContext());
        animatingView.setOnSizeChangeListener(new AttachFragmentSizeChangeListener(this));
        // The view stays hidden until onOpenAnimationStart or onCloseAnimationStart shows it.
        animatingView.setVisibility(View.GONE);
        root.addView(animatingView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout = root;
        pageView = page;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(pageView);
        // The saved error flag has to be read before onViewReady, since onViewReady acts on it.
        prepareViewsToShow(savedInstanceState, pageView);
        // Only a fresh creation animates; after recreation the page appears at once.
        if (savedInstanceState == null && shouldAnimate()) {
            // Posting waits for layout, because computeStartBounds and computeImageRect need the
            // root's window location and size.
            view.post(() -> startOpenAnimation(savedInstanceState, view));
        } else {
            onViewReady(savedInstanceState, view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter's start is tied to the fragment's, on every start.
        getPresenter().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages kept alive off screen by the pager do not refresh; only the shown one does.
        if (selected) {
            refreshOnResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter saves its own state alongside the page's error flag.
        outState.putBoolean(STATE_ERROR, errorShown);
        getPresenter().onSaveState(outState);
    }

    @Override
    public void onDestroyView() {
        if (runningAnimator != null) {
            // Cancelling an AnimatorSet still runs its end listener, so runningAnimator is cleared
            // before the views go away.
            runningAnimator.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // The presenter is detached before the fragment, while the presenter still has a view to
        // talk to.
        getPresenter().onDetach();
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Later state changes may now invalidate the menu.
        optionsMenuCreated = true;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The presenter decides which items the menu shows.
        getPresenter().prepareMenu(menu);
    }

    /** This page became the gallery's shown page. */
    public void onPageSelected() {
        selected = true;
        // Only the selected page contributes to the options menu.
        setHasOptionsMenu(true);
        // While the open animation runs, isPageReady is false, and activation waits for
        // onViewReady at the animation's end.
        if (!activated && isPageReady()) {
            onPageActivated();
        }
    }

    /** Another page became the shown one. */
    public void onPageUnselected() {
        // The activated flag is left alone, so returning to this page does not activate it a
        // second time.
        selected = false;
    }

    /** The shown page is ready to load its content: the presenter starts. */
    protected void onPageActivated() {
        // Marks the page as activated, which keeps onPageSelected and onViewReady from activating
        // it again.
        activated = true;
    }

    /** The shown page came back to the screen. */
    public void refreshOnResume() {
        // The presenter refills the rebuilt menu through onPrepareOptionsMenu.
        requireActivity().invalidateOptionsMenu();
    }

    /** Puts a zoomed or moved image back; pages without an image have nothing to restore. */
    public void restoreImage() {
    }

    public int getCurrentIndex() {
        return pageInfo.getPosition();
    }

    public boolean isLoaded() {
        // Loaded here means the presenter has the file; a load that is still running or has failed
        // returns false.
        return getPresenter().hasFile();
    }

    public AttachInformation getAttach() {
        return holder.getAttach();
    }

    protected AttachHolder getHolder() {
        return holder;
    }

    protected abstract void createPresenter(String mailId, String mailAccount, String from, boolean hasEmptyAttach, AttachHolder holder);

    protected abstract AttachPresenter getPresenter();

    protected abstract int getLayoutId();

    protected abstract int getBackgroundColor();

    /** The status bar takes the page's background. */
    public int getStatusBarColor() {
        return getBackgroundColor();
    }

    protected abstract Drawable createAnimationDrawable();

    /** The page's buttons; a button the page's layout lacks is skipped. */
    protected void initViews(View view) {
        // Every button is found in the page view, so initViews has to run after onCreateView.
        setClickListener(getRetryButton(), new AttachFragmentRetryClickListener(this));
        setClickListener(getCancelButton(), new AttachFragmentCancelClickListener(this));
        setClickListener(getOpenButton(), new AttachFragmentOpenClickListener(this));
        setClickListener(getSaveButton(), new AttachFragmentSaveClickListener(this));
    }

    private static void setClickListener(@Nullable View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Before the page is shown: an error saved with the page shows again.
     */
    protected void prepareViewsToShow(@Nullable Bundle savedInstanceState, View view) {
        // A fresh page gets false here; a recreated page gets whatever was saved under
        // STATE_ERROR.
        errorShown = isErrorStateSaved(savedInstanceState);
    }

    /** The page is on screen and its opening is over. */
    protected void onViewReady(@Nullable Bundle savedInstanceState, View view) {
        // Covers a page selected while its opening ran, or one selected before its view existed.
        if (selected && !activated) {
            onPageActivated();
        }
        if (errorShown) {
            showErrorState(false);
        }
    }

    protected boolean isPageReady() {
        // Both conditions have to hold: a view exists and no animation is running.
        return getView() != null && runningAnimator == null;
    }

    protected boolean isErrorStateSaved(@Nullable Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.getBoolean(STATE_ERROR, false);
    }

    protected boolean isAnimating() {
        return runningAnimator != null;
    }

    // ---- the views of the page ----

    protected RelativeLayout getRootLayout() {
        return rootLayout;
    }

    protected View getPageView() {
        return pageView;
    }

    protected AnimatingView getAnimatingView() {
        return animatingView;
    }

    protected View getAnimationView() {
        return animatingView;
    }

    protected View getBackgroundView() {
        return backgroundView;
    }

    protected Rect getClipRect() {
        return clipRect;
    }

    protected Rect getTargetClipBounds() {
        return targetClipBounds;
    }

    @Nullable
    private View find(int id) {
        // Returns null before onCreateView, so every getter below can return null, and callers
        // skip null views.
        return pageView == null ? null : pageView.findViewById(id);
    }

    protected View getErrorContainer() {
        return find(R.id.attach_page_error_container);
    }

    protected View getErrorView() {
        return find(R.id.attach_page_error);
    }

    protected View getNetworkErrorView() {
        return find(R.id.attach_page_network_error);
    }

    protected View getRetryButton() {
        return find(R.id.attach_page_retry);
    }

    protected View getEmptyAttachView() {
        return find(R.id.attach_page_empty_attach);
    }

    protected View getActionsPanel() {
        return find(R.id.attach_page_actions_panel);
    }

    protected View getActionsView() {
        return find(R.id.attach_page_actions);
    }

    protected View getInfoPanel() {
        return find(R.id.attach_page_info_panel);
    }

    protected View getHeaderView() {
        return find(R.id.attach_page_header);
    }

    protected View getContentView() {
        return find(R.id.attach_page_content);
    }

    protected View getPreviewView() {
        return find(R.id.attach_page_preview);
    }

    protected View getProgressView() {
        return find(R.id.attach_page_progress);
    }

    protected TextView getProgressTextView() {
        // The cast assumes the layout gives this id to a TextView.
        return (TextView) find(R.id.attach_page_progress_text);
    }

    protected View getOpenButton() {
        return find(R.id.attach_page_open);
    }

    protected View getSaveButton() {
        return find(R.id.attach_page_save);
    }

    protected View getCancelButton() {
        return find(R.id.attach_page_cancel);
    }

    protected View getStatusView() {
        return find(R.id.attach_page_status);
    }

    /** Sets the views' visibility; a view the page's layout lacks is skipped. */
    protected void setVisible(boolean visible, View... views) {
        for (View view : views) {
            if (view != null) {
                // A hidden view uses GONE, so it also gives up its space in the RelativeLayout.
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    protected void setViewsVisibility(boolean visible, View... views) {
        setVisible(visible, views);
    }

    /** Like setVisible, fading the views in. */
    protected void setVisibleAnimated(boolean visible, View... views) {
        if (visible) {
            for (View view : views) {
                // A view that is already visible is left as it is, rather than blinking back to
                // alpha 0.
                if (view != null && view.getVisibility() != View.VISIBLE) {
                    fadeIn(view);
                }
            }
        } else {
            // Hiding is immediate; only showing fades.
            setVisible(false, views);
        }
    }

    protected void animateViewsVisibility(boolean visible, View... views) {
        setVisibleAnimated(visible, views);
    }

    protected void fadeIn(View view) {
        // Alpha is reset before the view becomes visible, so the first frame does not flash at
        // full opacity.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(FADE_DURATION_MS).start();
    }

    /** A view of the page changed visibility; the menu follows the page's state. */
    protected void onViewStateChanged() {
        // There is nothing to invalidate before the menu is created or after the fragment has left
        // its activity.
        if (optionsMenuCreated && getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    protected void refreshState() {
        onViewStateChanged();
    }

    // ---- page states ----

    protected void showLoadingView() {
        // The cancel button shows with the progress, so a load can be stopped from here.
        setVisible(true, getProgressView(), getProgressTextView(), getCancelButton());
        // Any earlier error views are hidden, so a retry starts from a clean loading layout.
        setVisible(false, getErrorContainer(), getErrorView(), getNetworkErrorView(), getRetryButton());
        onViewStateChanged();
    }

    protected void showContentView() {
        setVisible(false, getProgressView(), getProgressTextView(), getCancelButton());
        // The progress views and the cancel button are hidden, because loading is over once
        // content shows.
        setVisible(true, getContentView());
        onViewStateChanged();
    }

    protected void showEmptyState() {
        showLoadingView();
    }

    protected void showLoadedState() {
        showContentView();
    }

    protected void showReadyState() {
        showContentView();
        onContentShown();
    }

    protected void showErrorState(boolean rollback) {
        // The rollback argument does not affect the outcome: the generic error view always shows
        // here.
        setErrorState(false);
    }

    protected void setErrorState(boolean dueToNetwork) {
        errorShown = true;
        // A network failure shows its own view instead of the generic error view; the retry button
        // shows in both cases.
        setVisible(true, getErrorContainer(), dueToNetwork ? getNetworkErrorView() : getErrorView(), getRetryButton());
        setVisible(false, getProgressView(), getProgressTextView(), getCancelButton());
        onViewStateChanged();
    }

    protected void showEmptyAttachWarning() {
        setVisible(true, getEmptyAttachView());
        // The warning replaces the progress, error and content views.
        setVisible(false, getProgressView(), getErrorContainer(), getContentView());
    }

    protected void onLoadFailed() {
        errorShown = true;
    }

    protected void onContentShown() {
        errorShown = false;
    }

    protected void onPageShown() {
        onViewStateChanged();
    }

    protected void updateOpenInCloudVisibility(boolean inCloudAppAvailable) {
        // The open button shows only when no cloud app is available.
        setVisible(!inCloudAppAvailable, getOpenButton());
    }

    protected void openIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app for the intent, the user gets a message instead of a crash.
            AppReporter.from(getContext()).createBuilder().withMessageRes(R.string.no_app_to_open_file).show();
        }
    }

    @Nullable
    protected ImmersiveEffectHost getImmersiveEffectHost() {
        FragmentActivity activity = getActivity();
        // Null when the activity does not implement the interface, or when the fragment is
        // detached.
        return activity instanceof ImmersiveEffectHost ? (ImmersiveEffectHost) activity : null;
    }

    @Nullable
    protected GalleryHost getGalleryHost() {
        FragmentActivity activity = getActivity();
        return activity instanceof GalleryHost ? (GalleryHost) activity : null;
    }

    // ---- AttachPresenter.View ----

    @Override
    public void showProgress(long bytesReaded, long attachSize) {
        setVisible(true, getProgressView(), getProgressTextView(), getCancelButton());
        TextView progressText = getProgressTextView();
        // A size of 0 or less skips the text, which avoids dividing by zero.
        if (progressText != null && attachSize > 0) {
            // The multiplication is done in long before the division. For example, 512 bytes of
            // 2048 gives 512*100/2048 = 25 percent; dividing first would give 0.
            progressText.setText(getString(R.string.attach_page_progress, (int) (bytesReaded * 100 / attachSize)));
        }
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    @Override
    public void showFile(@NonNull File loadedFile) {
        showLoadedState();
        // The MIME type comes from the file itself, and a chooser lets the user pick the viewer.
        Intent view = new AttachIntent(getContext(), FileUtils.getMimeType(loadedFile, false, null)).build(loadedFile);
        openIntent(Intent.createChooser(view, getString(R.string.action_image_open)));
    }

    @Override
    public void showText(@NonNull String text) {
        View content = getContentView();
        // Only a TextView content view can take the text; other layouts just switch to the loaded
        // state.
        if (content instanceof TextView) {
            ((TextView) content).setText(text);
        }
        showLoadedState();
    }

    /** A file no page can show is opened in another app. */
    @Override
    public void showLoadedFile(@NonNull File loadedFile) {
        showLoadedState();
        // Unlike showFile, there is no chooser, so the system resolves the intent directly.
        openIntent(new AttachIntent(getContext(), FileUtils.getMimeType(loadedFile, false, null)).build(loadedFile));
    }

    @Override
    public void showNoInternet() {
        setErrorState(true);
    }

    @Override
    public void showPermissionRequest() {
        AppReporter.from(getContext()).createBuilder().withMessageRes(R.string.permission_external_storage_attach).show();
    }

    @Override
    public void showRetry() {
        showErrorState(false);
    }

    @Override
    public void showDocument(@NonNull File loadedFile) {
        showLoadedState();
    }

    @Override
    public void hideLoading() {
        setVisible(false, getProgressView(), getProgressTextView(), getCancelButton());
    }

    @Override
    public void hideContent() {
        setVisible(false, getContentView());
    }

    @Override
    public void showFolder(@NonNull String folderPath) {
        AppReporter.from(getContext()).createBuilder().withMessage(getString(R.string.all_attaches_saved, folderPath)).show();
    }

    @Override
    public void showFolderPath(int folderPathRes) {
        AppReporter.from(getContext()).createBuilder().withMessageRes(folderPathRes).show();
    }

    @Override
    public void showAudio(@NonNull File loadedFile) {
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType(FileUtils.getMimeType(loadedFile, false, null))
                .putExtra(Intent.EXTRA_STREAM, MailFileProvider.getUri(getContext(), loadedFile))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openIntent(Intent.createChooser(share, getString(R.string.action_image_share)));
    }

    @Override
    public void openCloudChooser(@NonNull CloudFolderChooserFeature feature) {
        AppReporter.from(getContext()).createBuilder().withMessageRes(R.string.no_app_to_open_file).show();
    }

    @Override
    public void updateMenu(@NonNull Menu menu, boolean isAttachSaved) {
        // Only the flag is set; the items themselves are filled by the presenter through
        // prepareMenu.
        optionsMenuCreated = true;
    }

    @Override
    public void showAttachSaved(boolean isFileSaved) {
        onViewStateChanged();
    }

    @Override
    public void showMessage(int textRes) {
        AppReporter.from(getContext()).createBuilder().withMessageRes(textRes).show();
    }

    @Override
    public void hideProgress() {
        // Unlike hideLoading, the cancel button keeps its visibility.
        setVisible(false, getProgressView(), getProgressTextView());
    }

    // ---- opening and closing ----

    /**
     * The page opens from the preview only for the attachment the user tapped, when its preview's
     * place is known.
     */
    public boolean shouldAnimate() {
        // Animation needs three things: a holder, this holder marked as current, and a known
        // preview position; the close path also depends on this check.
        return holder != null && holder.isCurrent() && holder.getPreviewInfo() != null;
    }

    protected boolean isSourceViewReady() {
        return true;
    }

    protected long getOpenDuration() {
        return OPEN_DURATION_MS;
    }

    protected long getCloseDuration() {
        return CLOSE_DURATION_MS;
    }

    /** How far the opening got, from 0 to 1; 1 once it ended. */
    protected float getOpenProgress() {
        return openProgress;
    }

    protected TimeInterpolator getInterpolator() {
        return new AccelerateDecelerateInterpolator();
    }

    protected TimeInterpolator getIconInterpolator() {
        return new DecelerateInterpolator();
    }

    /** The preview's place on the letter screen, in this page's coordinates. */
    protected Rect computeStartBounds() {
        // Both callers check shouldAnimate first, so info is not null here.
        AttachmentGalleryActivity.PreviewInfo info = holder.getPreviewInfo();
        int[] location = new int[2];
        getRootLayout().getLocationInWindow(location);
        // The preview's window position is shifted into the root's coordinates. With startX 0,
        // left 40 and the root at window x 0, the left edge is 40; a right edge of 240 then gives
        // a width of 200.
        int left = info.startX + info.left - location[0];
        int top = info.startY + info.top - location[1];
        return new Rect(left, top, left + (info.right - info.left), top + (info.bottom - info.top));
    }

    /** Where the content ends up: the whole page. */
    protected Rect computeImageRect() {
        // The target is the root's full laid-out size, which is known only after layout.
        return new Rect(0, 0, getRootLayout().getWidth(), getRootLayout().getHeight());
    }

    protected void setAnimationBounds(Rect rect) {
        onBoundsChanged(rect);
    }

    protected void onBoundsChanged(Rect bounds) {
        // The rect is copied, not kept, so later changes to bounds do not move the clip.
        targetClipBounds.set(bounds);
    }

    protected void updateClipBounds() {
        targetClipBounds.set(clipRect);
    }

    protected ObjectAnimator createBoundsAnimator(Drawable drawable, Rect from, Rect to, long duration) {
        // Animates the drawable through setBounds, and RectEvaluator interpolates each of the four
        // edges separately.
        ObjectAnimator animator = ObjectAnimator.ofObject(drawable, "bounds", new RectEvaluator(), from, to);
        animator.setDuration(duration);
        animator.setInterpolator(getInterpolator());
        return animator;
    }

    protected ObjectAnimator createBoundsAnimator(Drawable drawable, Rect from, Rect to, TimeInterpolator interpolator) {
        // Takes the open duration, then replaces the interpolator from the first overload with the
        // one passed in.
        ObjectAnimator animator = createBoundsAnimator(drawable, from, to, getOpenDuration());
        animator.setInterpolator(interpolator);
        return animator;
    }

    /** The page's background fades in while the content grows. */
    protected List<Animator> createOpenAnimators(Rect from, Rect to) {
        List<Animator> animators = new ArrayList<>();
        // The background fades from transparent to opaque over the open duration.
        ObjectAnimator background = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 0f, 1f);
        background.setDuration(getOpenDuration());
        // openProgress follows the animated fraction, so getOpenProgress runs from 0 to 1 during
        // the opening.
        background.addUpdateListener(animation -> openProgress = animation.getAnimatedFraction());
        animators.add(background);
        return animators;
    }

    protected List<Animator> createCloseAnimators(Rect from, Rect to) {
        List<Animator> animators = new ArrayList<>();
        // Starting from the current alpha avoids a jump when back interrupts an opening part-way.
        ObjectAnimator background = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, backgroundView.getAlpha(), 0f);
        background.setDuration(getCloseDuration());
        animators.add(background);
        return animators;
    }

    protected void onOpenAnimationStart() {
        // The animating view shows only for the length of an animation.
        setVisible(true, animatingView);
    }

    protected void onOpenAnimationEnd() {
        setVisible(false, animatingView);
    }

    protected void onCloseAnimationStart() {
        setVisible(true, animatingView);
    }

    protected void onCloseAnimationEnd() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The gallery finishes without a transition, because the page already shrank back into
            // the preview.
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    private void startOpenAnimation(@Nullable Bundle savedInstanceState, View view) {
        // Without a view or a ready source, the page skips the animation and still goes through
        // onViewReady, so it gets activated.
        if (getView() == null || !isSourceViewReady()) {
            onViewReady(savedInstanceState, view);
            return;
        }
        Rect from = computeStartBounds();
        Rect to = computeImageRect();
        animatingView.setDrawable(createAnimationDrawable());
        // The first frame starts at the preview's rect, before the set starts.
        setAnimationBounds(from);
        openProgress = 0f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(createOpenAnimators(from, to));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                onOpenAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // runningAnimator is cleared before onViewReady, so a page selected mid-animation
                // passes isPageReady when it checks.
                runningAnimator = null;
                openProgress = 1f;
                onOpenAnimationEnd();
                onViewReady(savedInstanceState, view);
            }
        });
        // Assigned before start, so the page already counts as animating if start calls back
        // synchronously.
        runningAnimator = set;
        set.start();
    }

    /**
     * Back shrinks the page into the preview it came from (the gallery closes when that ends);
     * a page with nowhere to go leaves back to the gallery.
     */
    @Override
    public boolean onBackPressed() {
        // Returning false lets the host handle back in its usual way.
        if (!shouldAnimate() || getView() == null || !isSourceViewReady()) {
            return false;
        }
        if (runningAnimator != null) {
            // Cancelling the opening runs its end listener, which nulls runningAnimator and calls
            // onViewReady; the new set is assigned only after that.
            runningAnimator.cancel();
        }
        Rect from = computeImageRect();
        // This reverses the opening: the start rect is now the target.
        Rect to = computeStartBounds();
        animatingView.setDrawable(createAnimationDrawable());
        setAnimationBounds(from);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(createCloseAnimators(from, to));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                onCloseAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                runningAnimator = null;
                onCloseAnimationEnd();
            }
        });
        runningAnimator = set;
        set.start();
        return true;
    }
}
