/*
 * Draws a status header (searching, no connection, connection error), a multiselect tutorial
 * header, and a centered empty-list or IMAP-activation placeholder straight onto a RecyclerView's
 * canvas rather than as list items. getItemOffsets pushes the first item down by the header's
 * measured height. onDraw turns the current header value into a status, paints the header above
 * the first child, then centers the placeholder in the space below it. Fade and rotation animators
 * run on inflated views that are never attached, and each frame calls the registered update
 * listener so the owner can redraw. The RecyclerView is captured in onDraw, and view tags on it
 * record what is currently shown after each draw.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;
import ru.pelraro.ui.fragments.tutorial.editmode.HeaderTutorialCloseListener;

public class MailsDecoration extends RecyclerView.ItemDecoration implements ValueAnimator.AnimatorUpdateListener,
        Animator.AnimatorListener, MailListHeaderManager, MailListStateManager {

    /**
     * Lazily inflated views with no parent; they are measured, laid out at the origin and drawn by
     * hand through drawView.
     */
    private View headerView;
    private View emptyView;
    private View imapActivationView;
    @Nullable
    private View tutorialHeaderView;
    @Nullable
    private HeaderTutorialCloseListener tutorialCloseListener;
    @Nullable
    private MailsTutorialPresenter.View tutorialView;
    /**
     * Set on every onDraw; null before the first draw, so setters that invalidate do nothing until
     * then.
     */
    private RecyclerView recyclerView;
    /**
     * Added to the parent height when centering placeholders, and used as the header top when the
     * list has no children.
     */
    private int listOffset = 0;
    /**
     * True only while getItemOffsets runs, so animation frames started from there (getHeaderView
     * can start a fade-in) do not call the update listener during offset computation.
     */
    private boolean inItemOffsets = false;
    /**
     * Set by showStatus and cleared by clearStatus; headerImageRes and headerTextRes hold the icon
     * and text of the last status shown.
     */
    private boolean statusShown;
    private int headerImageRes;
    private int headerTextRes;
    /**
     * One-shot flag, consumed by whichever of getHeaderView or getTutorialHeaderView runs first,
     * which then starts the fade-in.
     */
    private boolean animateOnShow;
    /**
     * Set when a fade-in ends while the status is still shown, so that a later clearStatus starts
     * the fade-out.
     */
    private boolean pendingHeaderFade;
    private boolean imapActivationShown = false;
    /**
     * A non-null fade animator means a fade is running; shouldShowHeader keeps the status header
     * drawn while either one exists.
     */
    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;
    private ValueAnimator progressAnimator;
    private Header header = Header.NONE;

    public interface AnimatorUpdateListener {
        void onUpdate();
    }

    /**
     * Placeholder icon and message, plus the error icon and the secondary header text, fixed by
     * the factory that built this instance.
     */
    private final int iconRes;
    private final int messageRes;
    private final int errorIconRes;
    private final int errorMessageRes;

    private AnimatorUpdateListener updateListener;
    @Nullable
    private MailListStateManager.State state = null;

    @NonNull
    public static MailsDecoration createDefaultEmpty() {
        return create(R.string.mapp_mails_list_no_mails_message);
    }

    @NonNull
    public static MailsDecoration create(int messageRes) {
        return new MailsDecoration(
                R.drawable.empty_folder,
                messageRes,
                R.drawable.virtual_connection_error,
                R.string.offline_virtual_result);
    }

    /**
     * Search variant: its own empty icon and message, and search-specific error icon and secondary
     * text.
     */
    @NonNull
    public static MailsDecoration createSearchEmpty() {
        return new MailsDecoration(
                R.drawable.error_search,
                R.string.mapp_search_list_nothing_found,
                R.drawable.search_connection_error,
                R.string.offline_search_result);
    }

    @NonNull
    public static MailsDecoration createThreadEmpty() {
        return create(R.string.thread_no_mails_message);
    }

    /**
     * Gives the same result as createDefaultEmpty, going through createWithMessage.
     */
    public static MailsDecoration createMailsEmpty() {
        return createWithMessage(R.string.mapp_mails_list_no_mails_message);
    }

    public static MailsDecoration createWithMessage(int messageRes) {
        return create(messageRes);
    }

    private MailsDecoration(int iconRes, int messageRes, int errorIconRes, int errorMessageRes) {
        this.iconRes = iconRes;
        this.messageRes = messageRes;
        this.errorIconRes = errorIconRes;
        this.errorMessageRes = errorMessageRes;
    }

    /**
     * Only records the status; it appears on the next onDraw. The icon depends on the factory, but
     * the main text is the same string for every instance.
     */
    public void showConnectionError() {
        showStatus(errorIconRes, R.string.offline_search_connection_error);
    }

    public void showNoConnection() {
        showStatus(R.drawable.search_no_connection, R.string.offline_search_no_connection);
    }

    public void showSearching() {
        showStatus(R.drawable.search_result_loading, R.string.offline_search_searching);
    }

    /**
     * onDraw reads this value each frame and turns it into a status.
     */
    public void setHeader(@NonNull Header header) {
        this.header = header;
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }

    public void setOffset(int listOffset) {
        this.listOffset = listOffset;
    }

    public void setUpdateListener(AnimatorUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Forces the tutorial header and arms its fade-in. The close listener is rebuilt here only if
     * the tutorial view is already inflated; otherwise getTutorialHeaderView creates it.
     */
    public void setTutorial(MailsTutorialPresenter.View view) {
        this.header = Header.MULTISELECT_TUTORIAL;
        this.animateOnShow = true;
        this.tutorialView = view;
        if (tutorialHeaderView != null) {
            tutorialCloseListener = new HeaderTutorialCloseListener(tutorialHeaderView.getContext(), tutorialView);
        }
        if (recyclerView != null) {
            getRecyclerView().invalidateItemDecorations();
            this.recyclerView.invalidate();
        }
    }

    @Override
    public boolean setState(@NonNull State state) {
        if (this.state == state) {
            return false;
        } else {
            this.state = state;
        }
        if (state.getType() != State.Type.WAIT_FOR_IMAP && progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        inItemOffsets = true;
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildViewHolder(view).getPosition();
        if (shouldShowHeader() && pos == 0) {
            outRect.top = getHeaderView(parent).getHeight();
        } else if (isMultiselectTutorial() && pos == 0) {
            outRect.top = getTutorialHeaderView(parent).getHeight();
        }
        inItemOffsets = false;
    }

    @Override
    @Nullable
    public State getState() {
        return state;
    }

    /**
     * Width is fixed to the parent's width and height is unspecified, so the view takes its
     * natural height; layout starts at the origin because drawView translates the canvas.
     */
    private void measureAndLayout(View view, ViewGroup parent) {
        int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public void clearUpdateListener() {
        updateListener = null;
    }

    public void reset() {
        clearUpdateListener();
        cancelAnimations();
    }

    /**
     * The header stays visible while a fade runs even after statusShown is cleared, so the
     * fade-out can be seen; it is never shown during the tutorial.
     */
    private boolean shouldShowHeader() {
        return (statusShown || fadeInAnimator != null || fadeOutAnimator != null) && !isMultiselectTutorial();
    }

    /**
     * Publishes what is drawn as RecyclerView tags for code that reads them. The no-connection tag
     * is true only when the shown status uses the no-connection icon.
     */
    private void applyViewTags(RecyclerView recyclerView, boolean showEmpty) {
        recyclerView.setTag(R.id.mails_recycler_tag_key, showEmpty);
        recyclerView.setTag(R.id.no_connection_header_shown, statusShown && headerImageRes == R.drawable.search_no_connection);
        recyclerView.setTag(R.id.messages_loading_error, statusShown);
        recyclerView.setTag(R.id.messages_loading_error, statusShown);
        recyclerView.setTag(R.id.imap_activation_tag_key, imapActivationShown);
        recyclerView.setTag(R.id.tutorial_header_tag_key, isMultiselectTutorial());
    }

    private boolean isMultiselectTutorial() {
        return header == Header.MULTISELECT_TUTORIAL;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation == fadeInAnimator) {
            fadeInAnimator = null;
            if (statusShown) {
                pendingHeaderFade = true;
            } else if (headerView != null) {
                fadeOutView(headerView, R.id.header_view);
            } else if (tutorialHeaderView != null) {
                fadeOutView(tutorialHeaderView, R.id.tutorial_header_container);
            }
        } else if (animation == fadeOutAnimator) {
            fadeOutAnimator = null;
        }
        if (updateListener != null) {
            updateListener.onUpdate();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (updateListener != null && !inItemOffsets) {
            updateListener.onUpdate();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int offset = parent.getHeight() + listOffset;
        switch (this.header) {
            case SEARCHING:
                showSearching();
                break;
            case NO_CONNECTION:
                showNoConnection();
                break;
            case CONNECTION_ERROR:
                showConnectionError();
                break;
            default:
                clearStatus();
        }
        if (shouldShowHeader()) {
            View header = getHeaderView(parent);
            offset += header.getHeight();
            drawHeader(canvas, parent, header);
        } else if (isMultiselectTutorial() || fadeInAnimator != null || fadeOutAnimator != null) {
            drawHeader(canvas, parent, getTutorialHeaderView(parent));
        }
        // Kept so that setHeader, setState, setTutorial and resetTutorial can invalidate later.
        recyclerView = parent;
        boolean isEmpty = this.state != null && this.state.getType() == State.Type.EMPTY;
        boolean isImapActivation = this.state != null && this.state.getType() == State.Type.WAIT_FOR_IMAP;
        imapActivationShown = isImapActivation;
        // The IMAP placeholder takes priority over the empty placeholder when choosing what to
        // draw.
        if (isImapActivation) {
            View imapActivation = getImapActivationView(parent);
            drawView(canvas, imapActivation, centerOffset(offset, imapActivation));
        } else if (isEmpty) {
            View emptyView = getEmptyView(parent);
            drawView(canvas, emptyView, centerOffset(offset, emptyView));
        }
        applyViewTags(parent, isEmpty);
    }

    /**
     * Measured only on first inflation. The spinner is started on each call, which does nothing
     * once it is running.
     */
    private View getImapActivationView(RecyclerView parent) {
        if (imapActivationView == null) {
            imapActivationView = LayoutInflater.from(parent.getContext()).inflate(R.layout.imap_activation_view, parent, false);
            measureAndLayout(imapActivationView, parent);
        }
        startProgressAnimation();
        return imapActivationView;
    }

    /**
     * Measured again on every call so its width follows the parent, and the close touch listener
     * is attached again each time.
     */
    public View getTutorialHeaderView(RecyclerView parent) {
        if (tutorialHeaderView == null) {
            tutorialHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tutorial_header_view, parent, false);
            tutorialCloseListener = new HeaderTutorialCloseListener(tutorialHeaderView.getContext(), tutorialView);
        }
        if (animateOnShow) {
            animateOnShow = false;
            fadeInView(tutorialHeaderView, R.id.tutorial_header_container);
        }
        View closeView = tutorialHeaderView.findViewById(R.id.tutorial_close);
        if (tutorialCloseListener != null) {
            closeView.setOnTouchListener(tutorialCloseListener);
        }
        tutorialHeaderView.measure(
                View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED));
        tutorialHeaderView.layout(0, 0, tutorialHeaderView.getMeasuredWidth(), tutorialHeaderView.getMeasuredHeight());
        return tutorialHeaderView;
    }

    /**
     * Spins the progress view from 360 to 0 degrees every 1200 ms with no end. It keeps running
     * until setState leaves WAIT_FOR_IMAP or cancelAnimations runs.
     */
    private void startProgressAnimation() {
        if (progressAnimator == null) {
            progressAnimator = ObjectAnimator.ofFloat(imapActivationView.findViewById(com.vk.qr.R.id.progress), View.ROTATION, new float[]{360.0f, 0.0f});
            progressAnimator.setDuration(1200);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
            progressAnimator.addUpdateListener(this);
            progressAnimator.start();
        }
    }

    /**
     * Alpha is set to 0 before the start delay so the view is hidden during the 350 ms wait; it
     * then fades in over 500 ms. Registering this object as listener lets onAnimationEnd chain the
     * fade-out.
     */
    private void fadeInView(View parentView, @IdRes int viewId) {
        View view = parentView.findViewById(viewId);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
        view.setAlpha(0);
        fadeInAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1);
        fadeInAnimator.setDuration(500);
        fadeInAnimator.setStartDelay(350);
        fadeInAnimator.addUpdateListener(this);
        fadeInAnimator.addListener(this);
        fadeInAnimator.start();
    }

    /**
     * Clears the pending flag first, then fades from opaque to transparent over 500 ms after a 500
     * ms delay.
     */
    private void fadeOutView(View parentView, @IdRes int viewId) {
        pendingHeaderFade = false;
        View view = parentView.findViewById(viewId);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
        fadeOutAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0);
        fadeOutAnimator.setDuration(500);
        fadeOutAnimator.setStartDelay(500);
        fadeOutAnimator.addUpdateListener(this);
        fadeOutAnimator.addListener(this);
        fadeOutAnimator.start();
    }

    /**
     * Each field is nulled after cancelling so that shouldShowHeader and startProgressAnimation
     * see no running animation.
     */
    private void cancelAnimations() {
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
            fadeInAnimator = null;
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
            fadeOutAnimator = null;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * Draws only when the first visible child is adapter position 0, placing the header just above
     * it. For example, child top 130, top margin 10 and header height 120 give a header top of 0.
     * With no children, the header sits at listOffset.
     */
    private void drawHeader(Canvas canvas, RecyclerView parent, View headerView) {
        if (parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            int pos = parent.getChildViewHolder(child).getPosition();
            if (pos == 0) {
                drawView(canvas, headerView, child.getTop() - getTopMargin(child) - headerView.getHeight());
            }
        } else {
            drawView(canvas, headerView, listOffset);
        }
    }

    private void drawView(Canvas canvas, View view, int top) {
        canvas.save();
        canvas.translate(0, top);
        view.draw(canvas);
        canvas.restore();
    }

    /**
     * Centers the view in a space of the given height, for example (1100 - 300) / 2 = 400.
     */
    private int centerOffset(int offset, View view) {
        return (offset - view.getHeight()) / 2;
    }

    /**
     * Icon and text are set and the view is measured again on every call.
     */
    private View getEmptyView(RecyclerView parent) {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_mails_empty_view, parent, false);
        }
        ((ImageView) emptyView.findViewById(com.vk.qr.R.id.image)).setImageResource(iconRes);

        TextView messageView = (TextView) emptyView.findViewById(com.vk.qr.R.id.text);
        TextSetterCompat.setText(messageView, messageRes);
        measureAndLayout(this.emptyView, parent);
        return emptyView;
    }

    /**
     * Icon and text are rebuilt from the current status on every call, then the view is measured
     * to the parent's width.
     */
    private View getHeaderView(RecyclerView parent) {
        if (headerView == null) {
            headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_mails_header, parent, false);
        }
        if (animateOnShow) {
            animateOnShow = false;
            fadeInView(headerView, R.id.header_view);
        }
        ((ImageView) headerView.findViewById(com.vk.qr.R.id.image)).setImageResource(headerImageRes);
        TextView messageView = (TextView) headerView.findViewById(com.vk.qr.R.id.message);
        messageView.setText(buildHeaderText(parent.getContext()));
        headerView.measure(
                View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED));
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        return headerView;
    }

    private RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Only the change from hidden to shown cancels running fades and arms the fade-in; repeated
     * calls from onDraw just update the resources.
     */
    private void showStatus(int imageRes, int messageRes) {
        if (!statusShown) {
            cancelAnimations();
            animateOnShow = true;
        }
        statusShown = true;
        headerImageRes = imageRes;
        headerTextRes = messageRes;
    }

    /**
     * Starts the fade-out only if a fade-in already finished while the status was shown and no
     * fade-in is running now.
     */
    public void clearStatus() {
        statusShown = false;
        if (fadeInAnimator == null && pendingHeaderFade && headerView != null) {
            fadeOutView(headerView, R.id.header_view);
        }
    }

    /**
     * Only the main text gets the R.color.text span; the space and the secondary text keep the
     * TextView's default color. For example, a 9-character main text is colored from 0 to 9.
     */
    private Spannable buildHeaderText(Context context) {
        String mainText = context.getString(headerTextRes);
        String secondaryText = context.getString(errorMessageRes);
        Spannable text = new SpannableString(mainText + " " + secondaryText);
        ForegroundColorSpan mainSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text));
        text.setSpan(mainSpan, 0, mainText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Does nothing if the tutorial view was never inflated; otherwise it drops all tutorial
     * references so the next setTutorial inflates a new view.
     */
    public void resetTutorial() {
        if (tutorialHeaderView != null) {
            header = Header.NONE;
            fadeInAnimator = null;
            fadeOutAnimator = null;
            tutorialHeaderView = null;
            tutorialView = null;
            tutorialCloseListener = null;
            if (recyclerView != null) {
                getRecyclerView().invalidateItemDecorations();
                recyclerView.invalidate();
            }
        }
    }

    /**
     * Returns 0 for layout params without margins.
     */
    private int getTopMargin(View child) {
        int topMargin = 0;
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            topMargin = ((ViewGroup.MarginLayoutParams) params).topMargin;
        }
        return topMargin;
    }
}
