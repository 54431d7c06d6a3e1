/*
 * bind walks a plate model from top to bottom. Header and body text go through bindText, which
 * hides a field when it is null or empty. The button row is rebuilt from scratch, the close icon
 * is set up, and the picture goes through bindImage, which subclasses may override. Button and
 * close clicks both use PlateButtonClickListener, which receives the button and this delegate.
 * onButtonClick runs the button's action against the presenter held here. toPlateDrawable turns a
 * bitmap into a circular drawable.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.my.mail.R;

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.presentation.PlatePresenter;
import ru.pelraro.uikit.utils.TypeFaceUtil;
import ru.pelraro.utils.Locator;

/**
 * Fills a plate's views from its view model: header, title and text, the buttons, the close
 * control and the picture. Every button click runs the button's action on the presenter.
 */
public class PlateBindDelegate {

    /**
     * One delegate can bind many plates; each action gets this same presenter when it is clicked.
     */
    private final PlatePresenter presenter;

    public PlateBindDelegate(PlatePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The holder of one plate; the whole item is both the view to show and the content to bind.
     */
    public static class BasePlateHolder extends RecyclerView.ViewHolder {

        public BasePlateHolder(@NonNull View itemView) {
            super(itemView);
        }

        public View getView() {
            return itemView;
        }

        /**
         * Returns the same view as getView here. bind looks up every plate view under the content
         * view, so a holder that returns a child view narrows that lookup.
         */
        public View getContentView() {
            return itemView;
        }
    }

    public void bind(BasePlateHolder holder, PlatePresenter.PlateViewModel plate) {
        View content = holder.getContentView();
        bindText(content.findViewById(R.id.plate_header), plate.getHeader());
        TextView title = content.findViewById(R.id.plate_title);
        // A styled title takes precedence over the plain title string.
        if (plate.getTitleInfo() != null) {
            bindText(title, plate.getTitleInfo());
        } else {
            // A plain title string takes the plate's text colour.
            title.setVisibility(TextUtils.isEmpty(plate.getTitle()) ? View.GONE : View.VISIBLE);
            title.setText(plate.getTitle());
            title.setTextColor(plate.getTextColor());
        }
        bindText(content.findViewById(R.id.plate_text), plate.getText());

        LinearLayout llButtons = content.findViewById(R.id.plate_buttons);
        // Holders are recycled. Without this removal, buttons from a plate bound earlier would
        // stay and the new ones would be appended after them.
        llButtons.removeAllViews();
        // Primary first, then secondary, left to right. With both null the row has no children and
        // is hidden.
        addButton(llButtons, plate.getPrimaryButton());
        addButton(llButtons, plate.getSecondaryButton());
        llButtons.setVisibility(llButtons.getChildCount() == 0 ? View.GONE : View.VISIBLE);

        ImageView close = content.findViewById(R.id.plate_close);
        PlatePresenter.PlateViewModel.CloseButton closeButton = plate.getCloseButton();
        // The icon is shown only when the plate is closeable and has a close-button model.
        // Otherwise the listener is cleared so a recycled view cannot run an earlier plate's close
        // action.
        if (plate.isCloseable() && closeButton != null) {
            close.setVisibility(View.VISIBLE);
            close.setImageResource(closeButton.getIconRes());
            close.setOnClickListener(new PlateButtonClickListener(closeButton, this));
        } else {
            close.setVisibility(View.GONE);
            close.setOnClickListener(null);
        }

        bindImage(content.findViewById(R.id.plate_image), plate, llButtons);
    }

    /**
     * The picture comes from the model's drawable, its URL or the current account's avatar, as
     * its image info says; with none the image is hidden.
     */
    protected void bindImage(ImageView image, PlatePresenter.PlateViewModel plate, LinearLayout llButtons) {
        Context context = image.getContext();
        // A Java switch on a null enum throws NullPointerException, so the image info must be set.
        switch (plate.getImageInfo()) {
            case DRAWABLE:
                image.setVisibility(View.VISIBLE);
                image.setImageDrawable(plate.getImage());
                break;
            case URL:
                // The view is shown before the asynchronous load finishes; the callback receives
                // the bitmap later.
                image.setVisibility(View.VISIBLE);
                Locator.locate(context, ImageLoaderRepository.class).getImageLoader().loadImage(plate.getImageUrl(),
                        new BaseBitmapDownloadedCallback(image, new PlateDrawableMapper(image)),
                        new RequestOptions(), context, null);
                break;
            case AVATAR:
                image.setVisibility(View.VISIBLE);
                // Loads the avatar of the account whose token is current, using that login's image
                // loader.
                String login = CommonDataManager.getInstance(context).getCurrentToken();
                Locator.locate(context, ImageLoaderRepository.class).getImageLoader(login)
                        .loadAvatar(image, null, context, null);
                break;
            default:
                // Any other image-info value hides the picture.
                image.setVisibility(View.GONE);
                break;
        }
    }

    private void bindText(TextView view, @Nullable PlatePresenter.PlateViewModel.TextInfo info) {
        if (info == null || TextUtils.isEmpty(info.getTextValue())) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(info.getTextValue());
        // Colour 0 means none was given: the layout's colour stays.
        if (info.getColor() != 0) {
            view.setTextColor(info.getColor());
        }
        // The font is applied by name only when one is given; otherwise the view keeps its current
        // typeface.
        if (!TextUtils.isEmpty(info.getFontName())) {
            view.setTypeface(TypeFaceUtil.getTypeface(view.getContext(), info.getFontName()));
        }
    }

    private void addButton(LinearLayout llButtons, @Nullable PlatePresenter.PlateViewModel.TextButton button) {
        if (button == null) {
            return;
        }
        // Buttons are created in code on each bind rather than inflated.
        Button view = new Button(llButtons.getContext());
        view.setText(button.getTitle());
        view.setTextColor(button.getTextButtonColor());
        view.setBackgroundTintList(ColorStateList.valueOf(button.getFillColor()));
        view.setOnClickListener(new PlateButtonClickListener(button, this));
        // Zero width with weight 1 makes the buttons split the row evenly, for example two buttons
        // at half width each.
        llButtons.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Static, so it reaches the presenter only through the delegate passed in.
     */
    static void onButtonClick(PlatePresenter.PlateViewModel.Button button, PlateBindDelegate delegate, View view) {
        button.getAction().onAction(delegate.presenter);
    }

    /**
     * A loaded plate picture is shown round.
     */
    static Drawable toPlateDrawable(ImageView imageView, Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
        // Crops the bitmap to a circle within the image's bounds.
        drawable.setCircular(true);
        return drawable;
    }
}
