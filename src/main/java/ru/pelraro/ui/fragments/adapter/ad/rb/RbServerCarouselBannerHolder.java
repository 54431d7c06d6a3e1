/*
 * View holder for a carousel ad banner: findViews looks up the icon, rating, card list, buttons
 * and a disclaimer panel whose close button hides it. Card data arrives through bindCards and the
 * holder is attached through onShown, and both calls go to the same cardsController. onLoadStarted
 * and onLoadFinished swap the content and icon with the progress views. The two container getters
 * expose the views that CarouselWithPaddingStylist pads and shifts.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.imageloader.RoundedImageView;
import ru.pelraro.ui.fragments.NestedHorizontalRecyclerView;
import ru.pelraro.ui.fragments.adapter.OnItemClickListener;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;

public class RbServerCarouselBannerHolder extends BannersAdapterOld.StaticBannerHolder {

    RelativeLayout adBodyContainer;

    RelativeLayout carouselCardsContent;
    NestedHorizontalRecyclerView carouselCardsList;

    Button ageRestrictionLabel;
    Button disclaimerButton;
    ImageView closeButton;
    RelativeLayout disclaimerDialogView;
    TextView disclaimerDescription;
    ImageView disclaimerCloseButton;
    RoundedImageView adIcon;
    RatingBar socialRating;

    /**
     * Receives the card list from bindCards and the holder itself from onShown.
     */
    private RbCarouselCardsViewController cardsController;

    private void initDisclaimerClose() {
        disclaimerCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE removes the panel from the layout entirely, so it takes no space until it
                // is made visible again.
                disclaimerDialogView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onShown() {
        cardsController.bindHolder(this);
    }

    @Override
    public void clearState() {
        super.clearState();
        // Runs after the parent's reset and drops the icon drawable, so a reused holder does not
        // keep showing the previous ad's icon.
        adIcon.setImageDrawable(null);
    }

    @Override
    protected void findViews() {
        super.findViews();
        adIcon = (RoundedImageView) itemView.findViewById(R.id.ad_icon);
        socialRating = (RatingBar) itemView.findViewById(R.id.ad_social_rating);
        carouselCardsContent = (RelativeLayout) itemView.findViewById(R.id.carousel_cards_content);
        carouselCardsList = (NestedHorizontalRecyclerView) itemView.findViewById(R.id.carousel_cards_lv);
        ageRestrictionLabel = (Button) itemView.findViewById(R.id.age_restriction_label);
        disclaimerButton = (Button) itemView.findViewById(R.id.disclaimer_button);
        closeButton= (ImageView) itemView.findViewById(R.id.close_button);
        disclaimerDialogView = (RelativeLayout) itemView.findViewById(R.id.disclaimer_dialog_view);
        // These two lookups search inside disclaimerDialogView, so that panel must be found first;
        // a null panel here would throw.
        disclaimerDescription = (TextView) disclaimerDialogView.findViewById(R.id.disclaimer_description);
        disclaimerCloseButton = (ImageView) disclaimerDialogView.findViewById(R.id.disclaimer_view_close_btn);
        adBodyContainer = (RelativeLayout) itemView.findViewById(R.id.ad_body_container);
        ageRestrictionLabel.setClickable(true);
        // A clickable view consumes the taps it receives, so taps on the open panel do not fall
        // through to the views beneath it.
        disclaimerDialogView.setClickable(true);

        // Called only after the lookups, because it sets a listener on disclaimerCloseButton,
        // which must already be assigned.
        initDisclaimerClose();
        adIcon.applyRounding();
    }

    public void bindCards(List<AdsCard> cards, final OnItemClickListener<AdsCard> clickListener, OnAdLoadCompleteListener mOnLoadCompleteListener) {
        cardsController.setCards(cards, clickListener, mOnLoadCompleteListener);
    }

    public RelativeLayout getAdBodyContainer() {
        return adBodyContainer;
    }

    public RelativeLayout getCarouselCardsContent() {
        return carouselCardsContent;
    }

    @Override
    public void onLoadStarted() {
        // INVISIBLE keeps the content's space in the layout while the progress views show, so the
        // row does not collapse during loading.
        internalView.setVisibility(View.INVISIBLE);
        adIcon.setVisibility(View.INVISIBLE);
        progressText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinished() {
        // Progress views go GONE rather than INVISIBLE, which gives their space back once the
        // content is visible again.
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        internalView.setVisibility(View.VISIBLE);
        adIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Protected, so only subclasses and same-package code can create it; all three parent
     * arguments are null.
     */
    protected RbServerCarouselBannerHolder() {
        super(null, null, null);
    }
}
