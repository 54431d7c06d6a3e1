/*
 * Builds the open and close animations shared by attachment gallery pages, which morph the
 * attachment's thumbnail card into the full page and back. collectDrawables builds two drawables:
 * a subclass-supplied content drawable and a bitmap snapshot of the card, stacked in a
 * LayerDrawable by createAnimationDrawable. The open and close animator builders add to the
 * inherited animators: each drawable's bounds move between the card and page rectangles while the
 * snapshot fades out on open and back in on close. The drawables must be collected before
 * setAnimationBounds or any animator builder runs, because those read the fields collectDrawables
 * fills.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.adapter.AttachViewBinder;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "BaseAttachFragment")
public abstract class BaseAttachFragment extends AttachFragment {
    private static final Log log = Log.getLog(BaseAttachFragment.class);
    private View attachContainer;

    /**
     * Both are assigned only in collectDrawables and stay null until the animation drawable has
     * been built.
     */
    private Drawable contentDrawable;
    private Drawable viewDrawable;
    protected ThemeToolbarConfiguration toolbarConfiguration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per creation; ImageFragment reads it for its status bar colour.
        toolbarConfiguration = createToolbarConfiguration();
    }

    protected abstract Drawable createContentDrawable();

    // Snapshot of the attachment view without its icons and thumbnail image
    private Drawable createViewDrawable(View view) {
        // The bitmap takes the view's current size, and Bitmap.createBitmap rejects a zero width
        // or height, the same case isSourceViewReady reports as not ready.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        view.findViewById(R.id.preview_default_extension).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.attachment_icon).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.attachment_attachlink_icon).setVisibility(View.INVISIBLE);

        ImageView imageView = view.findViewById(R.id.attachment_thumbnail);

        Drawable drawable = imageView.getDrawable();
        // The thumbnail is removed only for the duration of draw and put back afterwards, so the
        // snapshot shows the card frame while the content drawable supplies the image.
        imageView.setImageDrawable(null);
        view.findViewById(R.id.attachment_thumbnail).setBackgroundResource(0);
        view.draw(canvas);
        imageView.setImageDrawable(drawable);

        return new BitmapDrawable(getResources(), bitmap);
    }

    private ThemeToolbarConfiguration createToolbarConfiguration() {
        return new ThemeConfigToolbarConfigurationCreator(getContext()).create();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        attachContainer = view.findViewById(R.id.attach_container);
    }

    protected View getAttachContainer() {
        return attachContainer;
    }

    @Override
    protected List<Animator> createCloseAnimators(Rect rect, Rect toRect) {
        List<Animator> list = new ArrayList<>(super.createCloseAnimators(rect, toRect));

        // Drawable.getBounds returns the drawable's own Rect, which setBounds changes in place, so
        // a copy fixes the animation's start value.
        Rect contentBounds = new Rect(contentDrawable.getBounds());
        list.add(createBoundsAnimator(contentDrawable, contentBounds, rect, getCloseDuration()));

        Rect viewDrawableBounds = new Rect(viewDrawable.getBounds());
        list.add(createBoundsAnimator(viewDrawable, viewDrawableBounds, rect, getCloseDuration()));

        // On close, the card snapshot fades back in over the shrinking content.
        list.add(createAlphaEnterAnimator(viewDrawable));

        return list;
    }

    @Override
    protected List<Animator> createOpenAnimators(Rect rect, Rect rect1) {
        List<Animator> list = new ArrayList<>(super.createOpenAnimators(rect, rect1));

        // The content drawable is placed on the start rectangle first so it does not show at stale
        // bounds before the animator's first frame.
        contentDrawable.setBounds(rect);
        list.add(createBoundsAnimator(contentDrawable, rect, rect1, getOpenDuration()));
        list.add(createBoundsAnimator(viewDrawable, rect, rect1, getOpenDuration()));

        // On open, the card snapshot fades out over 200 ms, revealing the content drawable
        // underneath.
        list.add(createAlphaExitAnimator(viewDrawable));

        return list;
    }

    @Override
    protected Drawable createAnimationDrawable() {
        // LayerDrawable draws its layers in list order, so later entries cover earlier ones: the
        // snapshot lies over the content drawable.
        List<Drawable> drawables = collectDrawables();
        Drawable[] drawablesArray = new Drawable[drawables.size()];
        return new LayerDrawable(drawables.toArray(drawablesArray));
    }

    @Override
    protected void setAnimationBounds(Rect rect) {
        contentDrawable.setBounds(rect);
        viewDrawable.setBounds(rect);
    }

    @Override
    public boolean shouldAnimate() {
        // Animation also requires the card's thumbnail to be ready, since both drawables are built
        // from it.
        return super.shouldAnimate() && AttachViewBinder.isThumbnailReady(getContext(), getAttachContainer(), getAttach());
    }

    @Override
    protected boolean isSourceViewReady() {
        // A card that has not been laid out yet, with a zero dimension, cannot be snapshotted.
        return attachContainer != null && attachContainer.getHeight() != 0 && attachContainer.getWidth() != 0;
    }

    protected List<Drawable> collectDrawables() {
        List<Drawable> list = new ArrayList<>();
        // Assigns the fields that setAnimationBounds and the animator builders rely on.
        contentDrawable = createContentDrawable();
        viewDrawable = createViewDrawable(attachContainer);
        list.add(contentDrawable);
        list.add(viewDrawable);

        return list;
    }

    protected ObjectAnimator createAlphaEnterAnimator(Drawable drawable) {

        // The fade-in length mirrors how far the open animation got, capped at 200 ms. Example:
        // open duration 300 ms at open progress 0.5 gives 150, under 200, so progress becomes
        // 0.75, the fade starts at ArgbEvaluator's blend from 255 toward 0 at 0.75, and it lasts
        // 150 ms.
        float progress = getOpenDuration() * getOpenProgress();
        if (progress > getAnimationDuration()) {
            progress = 1;
        } else {
            progress /= getAnimationDuration();
        }
        Integer startValue = (Integer) new ArgbEvaluator().evaluate(progress, 255, 0);
        long duration = (long) (getAnimationDuration() * progress);

        ObjectAnimator animator = createAlphaAnimator(drawable, startValue, 255, duration);

        // Progress 1 means the open animation ran at least 200 ms. The snapshot then starts fully
        // transparent, and the start delay makes the full 200 ms fade end with the close
        // animation. Example: close duration 300 gives a 100 ms delay.
        if (progress == 1) {
            drawable.setAlpha(0);
            animator.setStartDelay(getCloseDuration() - duration);
        }
        return animator;
    }

    protected ObjectAnimator createAlphaExitAnimator(Drawable drawable) {
        // The fade-out always lasts 200 ms, independent of the open duration.
        ObjectAnimator animator = createAlphaAnimator(drawable, 255, 0, getAnimationDuration());
        return animator;
    }

    protected ObjectAnimator createAlphaAnimator(Drawable drawable, int from, int to, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "alpha", from, to);
        animator.setDuration(duration);
        return animator;
    }

    private int getAnimationDuration() {
        return 200;
    }
}
