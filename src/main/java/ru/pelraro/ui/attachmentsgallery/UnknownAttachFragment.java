/*
 * Renders a gallery page for an attachment as a file-type icon, with an optional cloud badge and
 * action buttons, and animates between the small icon container and the full page. The overridden
 * hooks supply the layout, the drawables collected for animation, their bounds on every bounds
 * change, and which views show in the empty, loaded, ready and error states. Bounds updates and
 * animator creation depend on iconDrawable, which collectDrawables sets. For contact-type files,
 * showDocument replaces the default cloudInfo, which then steers the buttons, the menu and how a
 * loaded file opens.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.FileType;
import ru.pelraro.ui.fragments.adapter.AttachMimetypeFactory;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Insets;
import ru.pelraro.utils.IntentUtils;
import ru.pelraro.utils.UtilExtensionsKt;
import ru.pelraro.utils.immerse.ImmerseEffect;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class UnknownAttachFragment extends BaseAttachFragment implements UnknownAttachPresenter.View {

    private UnknownAttachPresenter presenter;
    private Button openInCloudButton;
    private Button saveToCloudButton;
    /**
     * Set in collectDrawables. onBoundsChanged and both animator builders use it without a null
     * check, so collectDrawables must run before them.
     */
    private Drawable iconDrawable;
    /**
     * Stays null unless the attach is a link or a cloud item, and every use checks for null first.
     */
    private Drawable cloudIconDrawable;
    private View unknownFileIconContainer;
    private View attachIconView;
    /**
     * Both flags start false, so the hidden open button, the removed and inflated menu items, and
     * intent-based opening stay off until showDocument replaces this object.
     */
    private OpenAttachmentInCloudInfo cloudInfo = new OpenAttachmentInCloudInfo(false, false);

    /**
     * Maps the attachment's file extension to a FileType through a new AttachMimetypeFactory on
     * each call. The result provides both the icon and the info-preview resources.
     */
    private FileType getFileType() {
        String extension = AttachmentHelper.getFileExtension(getContext(), getAttach());
        return new AttachMimetypeFactory().createType(
                extension,
                getActivity());
    }

    /**
     * Pins the cloud badge to the top-left corner of the given bounds at fixed dimension sizes.
     * For example, bounds with left 10 and top 20 and an icon of 24x16 give (10, 20, 34, 36).
     */
    private Rect computeCloudIconBounds(Rect bounds) {
        int iconWidth = getResources().getDimensionPixelSize(R.dimen.attach_gallery_cloud_icon_width);
        int iconHeight = getResources().getDimensionPixelSize(R.dimen.attach_gallery_cloud_icon_height);
        return new Rect(bounds.left, bounds.top, bounds.left + iconWidth, bounds.top + iconHeight);
    }

    private Drawable createIconDrawable() {
        int resource = getFileType().getIconRes();
        if (resource == 0) {
            // No icon for this type: render the default extension view into a bitmap instead
            View unknownTypeMarker = getAttachContainer().findViewById(R.id.preview_default_extension);
            // The marker is made visible before drawing, and its current width and height size the
            // bitmap. It must already be laid out, because Bitmap.createBitmap throws
            // IllegalArgumentException for a zero dimension.
            unknownTypeMarker.setVisibility(View.VISIBLE);
            Bitmap bitmap = Bitmap.createBitmap(unknownTypeMarker.getWidth(), unknownTypeMarker.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            unknownTypeMarker.draw(canvas);
            return new BitmapDrawable(getResources(), bitmap);
        }
        // When a resource exists, the type's own icon is loaded from the context instead.
        return getContext().getDrawable(resource);
    }

    private Rect computeIconBounds(Rect bounds) {
        // Centers a box the size of attachIconView horizontally inside the bounds, anchored at the
        // top edge. For example, a bounds width of 300 and an icon width of 100 give a margin of
        // 100 on each side, leaving a box 100 wide.
        int iconMargin = Math.round((bounds.width() - attachIconView.getWidth()) / 2f);
        Rect iconBounds = new Rect(bounds.left + iconMargin,
                bounds.top, bounds.right - iconMargin, bounds.top + attachIconView.getHeight());

        boolean isEbook = MimetypeFactory.isEbook(AttachmentHelper.getFileExtension(getContext(), getAttach()), getActivity());
        // Non-ebook types are pushed down by the top-margin dimension, while ebooks stay flush
        // with the top.
        if (!isEbook) {
            int offset = getResources().getDimensionPixelSize(R.dimen.attach_gallery_icon_top_margin);
            iconBounds.offset(0, offset);
        }

        return iconBounds;
    }

    private Rect computeAttachmentIconBounds(Rect bounds) {
        View attachmentIcon = getAttachContainer().findViewById(R.id.attachment_icon);
        int attachmentIconHeight = attachmentIcon.getHeight();
        // Uses the in-page attachment icon's height both for the horizontal margin and for the box
        // height, which makes the box square. For example, a width of 200 with a height of 80
        // gives a margin of 60 and an 80x80 box.
        int iconMargin = Math.round((bounds.width() - attachmentIconHeight) / 2f);
        return new Rect(bounds.left + iconMargin, bounds.top,
                bounds.right - iconMargin, bounds.top + attachmentIconHeight);
    }

    /**
     * These handlers are attached as method references: save-to-cloud and install in showDocument,
     * depending on availability, and open-in-cloud in onViewReady.
     */
    private void onSaveToCloudClicked(View view) {
        getPresenter().release();
    }

    private void onInstallCloudAppClicked(View view) {
        getPresenter().downloadCloudFile();
    }

    private void onOpenInCloudClicked(View view) {
        getPresenter().onShareClick();
    }

    @Override
    protected void showLoadedState() {
        // In the loaded state, preview and content show while progress, its text, the open and
        // cancel buttons, status and error are hidden. refreshState runs only after the visibility
        // is settled.
        setViewsVisibility(true,
            getPreviewView(),
            getContentView());
        setViewsVisibility(false,
            getProgressView(),
            getProgressTextView(),
            getOpenButton(),
            getCancelButton(),
            getStatusView(),
            getErrorView());
        refreshState();
    }

    @Override
    protected void showErrorState(boolean rollback) {
        // Mirrors showLoadedState, but the error view takes the preview's place and the content
        // stays visible.
        setViewsVisibility(true,
            getErrorView(),
            getContentView());
        setViewsVisibility(false,
            getProgressView(),
            getProgressTextView(),
            getOpenButton(),
            getCancelButton(),
            getStatusView(),
            getPreviewView());
        refreshState();
    }

    @Override
    public void refreshOnResume() {
        super.refreshOnResume();
        // Reloads only when the gallery host exists and has a current attach that is not yet
        // loaded. The null checks keep the chained host calls from throwing.
        if (getGalleryHost() != null && getGalleryHost().getCurrentAttach() != null &&
                !getGalleryHost().getCurrentAttach().isLoaded()) {
            getGalleryHost().reload();
        }
    }

    @Override
    public void showDownloadNotice() {
        // requireContext throws IllegalStateException if the fragment is not attached when this
        // notice is shown.
        IntentUtils.openPackage(requireContext(),
                "ru.pelraro.cloud", true);
    }

    /**
     * As on the picture pages: the navigation bar hides too, except in multi-window mode.
     */
    @Override
    public ImmerseEffect createImmerseEffect() {
        // isInMultiWindowMode exists only from API 24 (N), hence the version check before calling
        // it. A null activity falls through to the default effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && getActivity() != null && getActivity().isInMultiWindowMode()) {
            return ImmerseEffect.createForMultiWindow();
        }
        return ImmerseEffect.createDefault();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        unknownFileIconContainer = view.findViewById(R.id.unknown_file_icon_container);
        attachIconView = view.findViewById(R.id.attachment_attach_icon);
        openInCloudButton = (Button) view.findViewById(R.id.open_in_cloud_btn);
        saveToCloudButton = (Button) view.findViewById(R.id.save_to_cloud_btn);
        // The save-to-cloud button gets a margin listener for the bottom inset.
        UtilExtensionsKt.setMarginInsetsListener(saveToCloudButton, Insets.BOTTOM);
    }

    @Override
    protected void updateOpenInCloudVisibility(boolean inCloudAppAvailable) {
        super.updateOpenInCloudVisibility(inCloudAppAvailable);
        // After the base update, the open button is hidden whenever cloud opening is supported,
        // whatever flag was passed in.
        if (cloudInfo.isCloudOpenSupported()) {
            setViewsVisibility(false, getOpenButton());
        }
    }

    @Override
    protected void createPresenter(String mailId, String folderId, String fileName, boolean isLink, AttachHolder attach) {
        // getPresenter returns this stored presenter, so every click handler and showDocument rely
        // on this having run first.
        presenter = getPresenterFactory().createUnknownAttachPresenter(this, mailId, folderId, fileName, isLink, attach);
    }

    @Override
    public void updateMenu(@NonNull Menu menu, boolean isOptionsMenuCreated) {
        super.updateMenu(menu, isOptionsMenuCreated);
        // Removes the save-to-cloud item once the cloud app counts as installed. findItem returns
        // null when the menu never contained that item.
        MenuItem saveToCloudItem = menu.findItem(R.id.toolbar_action_save_to_cloud);
        if (saveToCloudItem != null && cloudInfo.isCloudAppInstalled()) {
            menu.removeItem(saveToCloudItem.getItemId());
        }
    }

    @Override
    protected void onBoundsChanged(Rect bounds) {
        super.onBoundsChanged(bounds);
        // Both drawables are repositioned on every bounds change; the badge only if present, the
        // main icon always.
        if (cloudIconDrawable != null) {
            cloudIconDrawable.setBounds(computeCloudIconBounds(bounds));
        }
        iconDrawable.setBounds(computeIconBounds(bounds));
    }

    @Override
    protected Drawable createContentDrawable() {
        // The content drawable is the file type's info-preview resource.
        return getResources().getDrawable(getFileType().getInfoPreviewRes());
    }

    @Override
    protected List<Drawable> collectDrawables() {
        final List<Drawable> drawables = super.collectDrawables();
        // The assignment inside add keeps a reference for bounds updates and animators. The icon
        // is appended after whatever the base class collected.
        drawables.add(iconDrawable = createIconDrawable());
        if (AttachmentHelper.isLink(getAttach()) ||
                AttachmentHelper.isCloud(getAttach())) {
            // The cloud badge is added only for link or cloud attachments, and it goes after the
            // type icon.
            drawables.add(cloudIconDrawable = getContext().getDrawable(R.drawable.ic_attach_cloud));
        }
        return drawables;
    }

    @Override
    public void showLoadedFile(@NonNull File file) {
        // With the cloud app installed, the file opens through an intent typed by its MIME type
        // instead of the base behavior.
        if (cloudInfo.isCloudAppInstalled()) {
            String mimeType = FileUtils.getMimeType(file, false, null);
            openIntent(new AttachIntent(getContext(), mimeType).build(file));
        } else {
            super.showLoadedFile(file);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void updateClipBounds() {
        super.updateClipBounds();
        // The animating and background views are clipped to the same rect as the base. The lint
        // suppression covers View.setClipBounds, which needs API 18.
        getAnimatingView().setClipBounds(getClipRect());
        getBackgroundView().setClipBounds(getClipRect());
    }

    @Override
    public void showDocument(@NonNull File document) {
        final String fileName = AttachmentHelper.getFileExtension(getContext(), getAttach());
        // Only contact-type extensions go further. For any other type, the method returns and
        // leaves cloudInfo and the buttons unchanged.
        if (!MimetypeFactory.isContact(fileName, requireActivity())) {
            return;
        }
        String mimeType = FileUtils.getMimeType(document, false, null);
        Intent openCloudIntent = new AttachIntent(getContext(), mimeType).build(document);
        // Availability means some activity resolves the open intent, and a null result counts as
        // unavailable.
        boolean isAvailable = PackageManagerUtil.from(requireContext()).resolveActivity(openCloudIntent).withDefault(null).getResult() != null;
        cloudInfo = new OpenAttachmentInCloudInfo(true, isAvailable);
        // The save button's label and handler are chosen from availability before both cloud
        // buttons are made visible.
        if (isAvailable) {
            saveToCloudButton.setText(R.string.save_to_cloud_app_title);
            saveToCloudButton.setOnClickListener(this::onSaveToCloudClicked);
        } else {
            saveToCloudButton.setText(R.string.install_and_open_cloud_app);
            saveToCloudButton.setOnClickListener(this::onInstallCloudAppClicked);
        }
        getPresenter().showCloudFile();
        setViewsVisibility(true, openInCloudButton, saveToCloudButton);
    }

    @Override
    protected UnknownAttachPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.attach_unknown_page;
    }

    @Override
    protected void showEmptyState() {
        // In the empty state, progress, its text and the cancel button show while actions, open,
        // status, error and preview stay hidden.
        setViewsVisibility(true,
                getProgressView(),
                getProgressTextView(),
                getCancelButton()
        );
        setViewsVisibility(false,
                getActionsView(),
                getOpenButton(),
                getStatusView(),
                getErrorView(),
                getPreviewView());
        refreshState();
    }

    @Override
    protected List<Animator> createOpenAnimators(Rect from, Rect to) {
        // Copies the base animators into a new list so extras can be added. Each extra starts from
        // a new Rect copy of the drawable's current bounds, and its end bounds are computed from
        // the from rect.
        List<Animator> animators = new ArrayList<>(super.createOpenAnimators(from, to));
        if (cloudIconDrawable != null) {
            Rect cloudInitialBounds = new Rect(cloudIconDrawable.getBounds());
            animators.add(createBoundsAnimator(cloudIconDrawable,
                    cloudInitialBounds, computeCloudIconBounds(from), getInterpolator()));
        }
        Rect initialBounds = new Rect(iconDrawable.getBounds());
        // The main icon uses the icon interpolator, while the cloud badge uses the general one.
        animators.add(createBoundsAnimator(iconDrawable,
                initialBounds, computeAttachmentIconBounds(from), getIconInterpolator()));
        return animators;
    }

    @Override
    protected void onOpenAnimationStart() {
        super.onOpenAnimationStart();
        // The page view stays hidden for the whole open animation, and onOpenAnimationEnd restores
        // it.
        setViewsVisibility(false, getPageView());
    }

    @Override
    protected void onOpenAnimationEnd() {
        super.onOpenAnimationEnd();
        // INVISIBLE keeps the icon container's layout space, so computeStartBounds can still
        // measure it later. The page then shows and the content fades in.
        unknownFileIconContainer.setVisibility(View.INVISIBLE);
        getPageView().setVisibility(View.VISIBLE);
        fadeIn(getContentView());
    }

    @Override
    protected void onCloseAnimationEnd() {
        super.onCloseAnimationEnd();
        // Content is hidden once the close animation finishes.
        getContentView().setVisibility(View.INVISIBLE);
    }

    /**
     * The icon container's window position minus the pager parent's window position gives a rect
     * relative to the pager.
     */
    @Override
    protected Rect computeStartBounds() {
        int[] locationPager = new int[2];
        ((View) getPageView().getParent()).getLocationInWindow(locationPager);

        int[] locationIcon = new int[2];
        unknownFileIconContainer.getLocationInWindow(locationIcon);

        // For example, an icon at window position (120, 400), a pager at (0, 80) and an icon size
        // of 96x96 give (120, 320, 216, 416).
        int left = locationIcon[0] - locationPager[0];
        int right = left + unknownFileIconContainer.getWidth();
        int top = locationIcon[1] - locationPager[1];
        int bottom = top + unknownFileIconContainer.getHeight();

        return new Rect(left, top, right, bottom);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The extra menu is inflated only when the cloud app counts as installed, the same
        // condition under which updateMenu removes save-to-cloud.
        if (cloudInfo.isCloudAppInstalled()) {
            menuInflater.inflate(R.menu.attachments_gallery_pdf, menu);
        }
    }

    @Override
    protected List<Animator> createCloseAnimators(Rect from, Rect to) {
        // Both start and end bounds are computed here, so unlike the open animators nothing
        // depends on the drawables' current bounds. The main icon moves from the in-page square at
        // from to the computeIconBounds box at to.
        List<Animator> animators = new ArrayList<>(super.createCloseAnimators(from, to));
        if (cloudIconDrawable != null) {
            animators.add(createBoundsAnimator(cloudIconDrawable,
                    computeCloudIconBounds(from), computeCloudIconBounds(to), getInterpolator()));
        }
        animators.add(createBoundsAnimator(iconDrawable,
                computeAttachmentIconBounds(from), computeIconBounds(to), getInterpolator()));
        return animators;
    }

    @Override
    protected int getBackgroundColor() {
        Context context = getContext();
        // Falls back to white when getContext returns null, which happens while the fragment is
        // detached.
        return context == null ? Color.WHITE : ContextCompat.getColor(context, R.color.bg);
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState, View view) {
        // The content visibility animation starts before the base onViewReady runs, and the
        // open-in-cloud listener is attached after it.
        animateViewsVisibility(true, getContentView());
        super.onViewReady(savedInstanceState, view);
        openInCloudButton.setOnClickListener(this::onOpenInCloudClicked);
    }

    @Override
    protected void showReadyState() {
        // The ready state hides every loading and error view and the preview, then animates the
        // content and actions in and reports the content as shown.
        setViewsVisibility(false,
                getErrorView(),
                getProgressView(),
                getProgressTextView(),
                getCancelButton(),
                getPreviewView());
        refreshState();
        animateViewsVisibility(true, getContentView(), getActionsView());
        onContentShown();
    }

    @Override
    public int getCurrentIndex() {
        // The index is the position held by pageInfo, which is not declared in this class.
        return pageInfo.getPosition();
    }
}
