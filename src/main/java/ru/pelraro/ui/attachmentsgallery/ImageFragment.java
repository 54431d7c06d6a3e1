/*
 * Shows one image attachment page and drives its loading, error, empty and content states. On page
 * activation, if no image is held, the presenter loads a bitmap sized to the screen and reports
 * back through onBitmapLoaded or onBitmapLoadFailed, which switch the visible views. A tap toggles
 * an active immerse effect. A long press opens an operation dialog whose result returns through
 * the child fragment manager and becomes a presenter call. The inherited open and close animations
 * gain an animated clip of the root layout and a preview drawable under the other layers. The
 * loaded bitmap survives a configuration change through a Binder put in the saved Bundle.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.RectEvaluator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.BundleCompat;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.dialogs.ImageAttachOperationDialog;
import ru.pelraro.ui.fragments.view.AttachImageView;
import ru.pelraro.ui.fragments.view.ImageTransformerView;
import ru.pelraro.ui.fragments.view.ScalableRoundDrawable;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.immerse.ImmerseEffect;

@LogConfig(logLevel = Level.D, logTag = "ImageFragment")
public class ImageFragment extends BaseAttachFragment
        implements ImageAttachPresenter.View {

    private static final Log log = Log.getLog(ImageFragment.class);
    private AttachImageView imageView;
    private View progressView;
    private ImageAttachPresenter presenter;
    private BitmapInfo bitmapInfo;
    private View contentLayout;
    private boolean bitmapMissing;
    private Drawable previewDrawable;

    private PageImageClickListener clickListener = new PageImageClickListener();
    private final PageImageLongClickListener longClickListener = new PageImageLongClickListener();

    /**
     * Each long press registers a fresh result listener for "attach_result_key" on the child
     * fragment manager before showing the dialog. A listener set later for the same key replaces
     * the earlier one, so repeated presses do not pile up handlers.
     */
    class PageImageLongClickListener implements View.OnLongClickListener {

        private PageImageLongClickListener() {
        }

        @Override
        public boolean onLongClick(View v) {
            DialogFragment dialogFragment = ImageAttachOperationDialog.newInstance(getPresenter().getAvailableOperations());
            getChildFragmentManager().setFragmentResultListener("attach_result_key", ImageFragment.this,
                    new PageImageLongClickResultListener(this));
            dialogFragment.show(getChildFragmentManager(), "tag_img_attach_context_menu_dialog");
            return true;
        }

        private void handleResult(String requestKey, Bundle result) {
            // A result without "option_key" yields -1, and handleMenuAction ignores any value
            // outside its listed cases.
            handleMenuAction(result.getInt("option_key", -1));
        }

        static void dispatchResult(PageImageLongClickListener listener, String requestKey, Bundle result) {
            listener.handleResult(requestKey, result);
        }
    }

    private class PageImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            AttachFragment.ImmersiveEffectHost host = getImmersiveEffectHost();
            if (host != null) {
                ImmerseEffect immerseEffect = host.getImmerseEffect();
                if (immerseEffect != null && immerseEffect.isActive()) {
                    immerseEffect.toggle();
                }
            }
        }
    }

    /**
     * Lets ObjectAnimator drive RelativeLayout.setClipBounds with Rect values; the get and set
     * calls need API 18, hence the NewApi suppression.
     */
    private static class ClipBoundsProperty extends Property<RelativeLayout, Rect> {
        public ClipBoundsProperty() {
            super(Rect.class, "clipBounds");
        }

        @SuppressLint("NewApi")
        @Override
        public Rect get(RelativeLayout object) {
            return object.getClipBounds();
        }

        @SuppressLint("NewApi")
        @Override
        public void set(RelativeLayout object, Rect value) {
            object.setClipBounds(value);
        }
    }

    // Fits the bitmap into the animation view, centered
    @Override
    protected Rect computeImageRect() {
        BitmapDrawable bitmapDrawable = getThumbnailBitmapDrawable();
        int bitmapWidth = bitmapDrawable.getBitmap().getWidth();
        int bitmapHeight = bitmapDrawable.getBitmap().getHeight();

        float screenWidth = getAnimationView().getWidth();
        float screenHeight = getAnimationView().getHeight();

        // The smaller ratio keeps the whole bitmap inside the view. Example: a 1000x500 bitmap in
        // a 1080x1920 view gives scale min(1.08, 3.84) = 1.08, size 1080x540, left 0, top
        // round(1380 / 2) = 690, so the Rect is (0, 690, 1080, 1230).
        float scale = Math.min(screenWidth / bitmapWidth, screenHeight / bitmapHeight);

        int widthInt = Math.round(bitmapWidth * scale);
        int rectLeft2 = Math.round((screenWidth - widthInt) / 2);
        int heightInt = Math.round(bitmapHeight * scale);
        int rectTop2 = Math.round((screenHeight - heightInt) / 2);
        return new Rect(rectLeft2, rectTop2, rectLeft2 + widthInt, rectTop2 + heightInt);
    }

    private BitmapDrawable getThumbnailBitmapDrawable() {
        // The thumbnail is either a BitmapDrawable or a TransitionDrawable whose layer 1 holds the
        // bitmap. Any other type fails the cast.
        Drawable drawable = ((ImageView) getAttachContainer().findViewById(R.id.attachment_thumbnail)).getDrawable();
        BitmapDrawable bitmapDrawable;
        if (drawable instanceof BitmapDrawable) {
            bitmapDrawable = (BitmapDrawable) drawable;
        } else {
            bitmapDrawable = (BitmapDrawable) ((TransitionDrawable) drawable).getDrawable(1);
        }
        return bitmapDrawable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A BitmapInfo held from before a configuration change makes onPageActivated skip a new
        // load.
        ValueBinder valueBinder = getValueBinder(savedInstanceState);
        if (valueBinder != null) {
            bitmapInfo = valueBinder.getBitmapInfo();
        }
    }

    @Nullable
    private ValueBinder getValueBinder(Bundle savedInstanceState) {
        ValueBinder valueBinder = null;
        try {
            if (savedInstanceState != null) {
                valueBinder = (ValueBinder) BundleCompat.getBinder(savedInstanceState, "bitmap_tag");
            }
        } catch (ClassCastException ignored) {
        }
        return valueBinder;
    }

    @Override
    protected void setErrorState(boolean dueToNetwork) {
        log.d("bitmap. setErrorState");
        disableImmerseEffect();
        setVisible(true, getErrorContainer());
        setVisible(false, getEmptyAttachView(), getImageView(), getProgressView(), getAnimationView(), getActionsPanel(), getInfoPanel());
        onViewStateChanged();
        // When the bitmap is missing because of the network, the network error view replaces the
        // generic error view, and the next line also hides the retry button. In every other case
        // the error view and retry button are shown.
        if (bitmapMissing && dueToNetwork) {
            setVisible(true, getNetworkErrorView());
            setVisible(false, getErrorView());
        }
        setVisible(!bitmapMissing || !dueToNetwork, getErrorView(), getRetryButton());
        removeClickListeners();
    }

    @Override
    public void onBitmapLoadFailed(boolean dueToNetwork) {
        log.d("bitmap. bitmap is null");
        // The missing flag must be set before setErrorState, which uses it to choose between the
        // network and generic error views.
        markBitmapMissing();
        onLoadFailed();
        setErrorState(dueToNetwork);
    }

    private void markBitmapMissing() {
        bitmapMissing = true;
    }

    @Override
    public void onBitmapLoaded(@NonNull BitmapInfo bitmapInfo) {
        this.bitmapInfo = bitmapInfo;
        getImageView().setDrawable(new BitmapDrawable(getResources(), bitmapInfo.getBitmap()), bitmapInfo.getOriginalSize());
        log.d("bitmap. postexecute image is set");
    }

    @Override
    protected void onPageActivated() {
        super.onPageActivated();
        // Only loads once per held bitmap; a page reactivated after a successful load keeps its
        // image.
        if (bitmapInfo == null) {
            requestImageLoad();
        }
    }

    private void requestImageLoad() {
        // If the view already holds a bitmap, no load is needed and the content is shown directly.
        if (!hasBitmap()) {
            getPresenter().loadBitmap(getScreenSize());
        } else {
            showContentView();
        }
    }

    private void removeClickListeners() {
        // Unlike releaseClickListeners, this keeps the click listener instance, so onResume can
        // reinstall the same one.
        getImageView().setOnClickListener(null);
        getImageView().setOnLongClickListener(null);
        getAnimationView().setOnClickListener(null);
    }

    private void setClickListeners() {
        // Recreates the listener after releaseClickListeners has dropped it.
        if (clickListener == null) {
            clickListener = new PageImageClickListener();
        }
        getImageView().setOnClickListener(clickListener);
        getImageView().setOnLongClickListener(longClickListener);
        getAnimationView().setOnClickListener(clickListener);
    }

    public boolean hasBitmap() {
        // The cast assumes the view's drawable is a BitmapDrawable, as set by onBitmapLoaded and
        // applyBitmapWhenLaidOut.
        return hasImage(imageView) && ((BitmapDrawable) imageView.getDrawable()).getBitmap() != null;
    }

    private void handleMenuAction(int actionId) {
        switch (actionId) {
            case ImageAttachOperationDialog.OPEN:
                getPresenter().open();
                break;
            case ImageAttachOperationDialog.SAVE:
                getPresenter().download();
                break;
            case ImageAttachOperationDialog.SAVE_AS:
                getPresenter().save();
                break;
            case ImageAttachOperationDialog.SHARE:
                getPresenter().share();
                break;
            case ImageAttachOperationDialog.SAVE_TO_CLOUD:
                getPresenter().saveToCloud();
                break;
        }
    }

    private ImageSize getScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The display's pixel size is the size the presenter is asked to load.
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return new ImageSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    private void releaseClickListeners() {
        getAnimationView().setOnClickListener(null);
        imageView.setOnClickListener(null);
        // After this, setClickListeners creates a new click listener before installing it.
        clickListener = null;
    }

    @Override
    public boolean onBackPressed() {
        // Listeners are dropped before the back-press handling in the superclass so a tap during
        // the close animation does nothing.
        releaseClickListeners();
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseClickListeners();
    }

    @Override
    protected void onCloseAnimationStart() {
        super.onCloseAnimationStart();
        // The live content is hidden and the animation view shown so the layered drawables are
        // what animate back to the card.
        contentLayout.setVisibility(View.INVISIBLE);
        getAnimationView().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onOpenAnimationEnd() {
        super.onOpenAnimationEnd();
        onPageShown();
    }

    @Override
    protected void prepareViewsToShow(Bundle savedInstanceState, View view) {
        log.d("ImageFragment: bitmap. prepareViewsToShow");
        super.prepareViewsToShow(savedInstanceState, view);
        // Visibility is restored only for a ready page; a saved error state wins over any image.
        if (isPageReady()) {
            setVisible(isErrorStateSaved(savedInstanceState), getErrorContainer());
            setVisibleAnimated(!isErrorStateSaved(savedInstanceState) && hasImage(getImageView()), getImageView());
            setVisible(!isErrorStateSaved(savedInstanceState) && !hasImage(getImageView()), getProgressView(), getAnimationView());
        }
    }

    @Override
    protected void showLoadingView() {
        log.d("bitmap. showLoadingView");
        // Skipped once a bitmap is held, so a loaded image is never replaced by the spinner.
        if (bitmapInfo == null) {
            setVisible(true, getProgressView(), getAnimationView());
            setVisible(false, getImageView(), getErrorContainer(), getNetworkErrorView(), getEmptyAttachView());
            onViewStateChanged();
        }
    }

    private void disableImmerseEffect() {
        AttachFragment.ImmersiveEffectHost host = getImmersiveEffectHost();
        // A locked immerse state is left as it is.
        if (host != null && !host.isImmerseLocked()) {
            ImmerseEffect immerseEffect = host.getImmerseEffect();
            if (immerseEffect != null && immerseEffect.isActive()) {
                immerseEffect.deactivate(true);
            }
        }
    }

    @Override
    protected void showContentView() {
        log.d("bitmap. showContentView " + isAnimating());
        applyBitmapWhenLaidOut();
        // Visibility is left alone while an open or close animation is running.
        if (!isAnimating()) {
            setVisible(!hasImage(getImageView()), getProgressView(), getAnimationView());
            setVisibleAnimated(hasImage(getImageView()), getImageView());
        }
        onViewStateChanged();
        setClickListeners();
    }

    @Override
    protected void showEmptyAttachWarning() {
        log.d("bitmap. showEmptyAttachWarning");
        disableImmerseEffect();
        setVisible(true, getEmptyAttachView());
        setVisible(false, getImageView(), getErrorContainer(), getProgressView(), getAnimationView(), getActionsPanel(), getInfoPanel(), getHeaderView());
    }

    private void applyBitmapWhenLaidOut() {
        // Covers a BitmapInfo restored or loaded before the view received its drawable. The
        // drawable is applied on the next global layout, once the view has its size, and the
        // listener removes itself so this runs once.
        if (bitmapInfo != null && imageView.getDrawable() == null) {
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    imageView.setDrawable(
                            new BitmapDrawable(getResources(), bitmapInfo.getBitmap()), bitmapInfo.getOriginalSize());
                }
            });
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        imageView = view.findViewById(com.vk.qr.R.id.image);
        progressView = view.findViewById(com.vk.qr.R.id.progress);
        contentLayout = view.findViewById(R.id.content_layout);
    }

    @Override
    protected View getProgressView() {
        return progressView;
    }

    private boolean hasImage(ImageTransformerView imageView) {
        // Also true when a bitmap is held but not yet applied to the view, so views switch to the
        // content state before the drawable is set.
        return (imageView != null && imageView.getDrawable() != null ) || bitmapInfo != null;
    }

    private AttachImageView getImageView() {
        return imageView;
    }

    @Override
    public ImmerseEffect createImmerseEffect() {
        // isInMultiWindowMode exists from API 24, so older devices always get the default effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity() != null && getActivity().isInMultiWindowMode()) {
            return ImmerseEffect.createForMultiWindow();
        }
        return ImmerseEffect.createDefault();
    }

    @Override
    public int getStatusBarColor() {
        return toolbarConfiguration.getStatusBarColor();
    }

    @Override
    protected void createPresenter(String attachId, String folderId, String name, boolean isDownloadAllowed, AttachHolder holder) {
        presenter = getPresenterFactory().createImageAttachPresenter(this, attachId, folderId, name, isDownloadAllowed, holder);
    }

    @Override
    protected ImageAttachPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.attach_media_page;
    }

    @Override
    protected List<Animator> createOpenAnimators(Rect rect, Rect toRect) {
        List<Animator> animators = new ArrayList<>(super.createOpenAnimators(rect, toRect));
        // The root layout's clip grows with the image from the card rectangle to the full-page
        // rectangle.
        animators.add(createClipBoundsAnimator(rect, toRect, getOpenDuration()));
        animators.add(createBoundsAnimator(previewDrawable, rect, toRect, getOpenDuration()));
        // The preview drawable fades out over 200 ms as the page opens.
        animators.add(createAlphaExitAnimator(previewDrawable));
        return animators;
    }

    @SuppressLint("NewApi")
    @Override
    protected List<Animator> createCloseAnimators(Rect drawableBounds, Rect rect1) {
        List<Animator> animators = new ArrayList<>(super.createCloseAnimators(drawableBounds, rect1));
        // The clip shrinks from whatever the root layout currently shows, not a fixed page
        // rectangle.
        animators.add(createClipBoundsAnimator(getRootLayout().getClipBounds(), getTargetClipBounds(), getCloseDuration()));

        // Copied because getBounds returns the drawable's own Rect, which the bounds animation
        // changes.
        Rect previewDrawableBounds = new Rect(previewDrawable.getBounds());
        animators.add(createBoundsAnimator(previewDrawable, previewDrawableBounds, drawableBounds, getCloseDuration()));

        // The fade-in is sized by the same open-progress calculation as the card snapshot's.
        animators.add(createAlphaEnterAnimator(previewDrawable));

        return animators;
    }

    public ObjectAnimator createClipBoundsAnimator(Rect rect1, Rect rect2, long duration) {
        // Each frame RectEvaluator interpolates the two rectangles and ClipBoundsProperty applies
        // the result to the root layout.
        ObjectAnimator animator = ObjectAnimator.ofObject(getRootLayout(), new ClipBoundsProperty(), new RectEvaluator(), rect1, rect2);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        return animator;
    }

    @Override
    protected List<Drawable> collectDrawables() {
        List<Drawable> drawables = super.collectDrawables();
        previewDrawable = getResources().getDrawable(R.drawable.preview_animation);
        // Inserted at index 0, so the preview sits under the content drawable and card snapshot in
        // the LayerDrawable.
        drawables.add(0, previewDrawable);
        return drawables;
    }

    @Override
    @SuppressLint("NewApi")
    protected void setAnimationBounds(Rect rect) {
        super.setAnimationBounds(rect);
        // Keeps the root layout's clip in step with the drawables when bounds are set without
        // animation.
        getRootLayout().setClipBounds(rect);
        previewDrawable.setBounds(rect);
    }

    @Override
    protected Drawable createContentDrawable() {
        BitmapDrawable bitmapDrawable = getThumbnailBitmapDrawable();
        // The content drawable is built from the card's thumbnail bitmap, not the full loaded
        // image.
        return new ScalableRoundDrawable(bitmapDrawable.getBitmap(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause removes the listeners, so they are installed again on every resume.
        setClickListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Activity activity = getActivity();
        if (activity != null && activity.isChangingConfigurations()) {
            // Saved only when the activity is changing configuration. The Binder carries the
            // reference within the process, so the bitmap is not parcelled, but it cannot outlive
            // the process.
            BundleCompat.putBinder(outState, "bitmap_tag", new ValueBinder(bitmapInfo));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        removeClickListeners();
    }

    @Override
    public void restoreImage() {
        // Runs only when the view holds a drawable or a bitmap is held.
        if (hasImage(imageView)) {
            imageView.restore();
        }
    }

    private static class ValueBinder extends Binder {
        private BitmapInfo bitmapInfo;

        private ValueBinder(BitmapInfo bitmapInfo) {
            this.bitmapInfo = bitmapInfo;
        }

        private BitmapInfo getBitmapInfo() {
            return bitmapInfo;
        }
    }
}
