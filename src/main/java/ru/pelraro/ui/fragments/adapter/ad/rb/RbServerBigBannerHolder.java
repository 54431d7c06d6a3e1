/*
 * View holder for a large server banner that adds icon, extra info, age, vote count, app type and
 * rating views to the base big banner holder. The icon is rounded when it is looked up and tinted
 * from the design config after construction. While loading, a progress bar and text replace the
 * icon, and clearing state empties both the main image and the icon.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.imageloader.RoundedImageView;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.AdsIconTinter;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

public class RbServerBigBannerHolder extends BannersAdapterOld.BigBannerHolder {
    RoundedImageView iconView;
    TextView additionalInfoView;
    TextView ageRestrictionView;
    TextView voteNumberView;
    TextView appTypeView;
    RatingBar ratingBar;

    public RbServerBigBannerHolder(ViewGroup parentView,
                                   OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener,
                                   BannerLifecycleController lifecycleController,
                                   Configuration.AdConfig.DesignConfig designConfig) {
        super(parentView, clickListener, lifecycleController);
        // Tints the icon from the design config once the base constructor has returned.
        AdsIconTinter.tintImageIcon(this, iconView, designConfig);
    }

    @Override
    protected void findViews() {
        // Base lookups run first, then this layout's extra views; rounding is applied as soon as
        // the icon is found.
        super.findViews();
        iconView = itemView.findViewById(R.id.ad_icon);
        additionalInfoView = itemView.findViewById(R.id.additional_info);
        ageRestrictionView = itemView.findViewById(R.id.age_restriction);
        appTypeView = itemView.findViewById(R.id.app_type);
        ratingBar = itemView.findViewById(R.id.ad_social_rating);
        voteNumberView = itemView.findViewById(R.id.vote_number);
        iconView.applyRounding();
    }

    @Override
    public void clearState() {
        super.clearState();
        // Both the main image and the icon are emptied, so a reused holder shows no old images.
        imageView.setImageDrawable(null);
        iconView.setImageDrawable(null);
    }

    @Override
    public void onLoadStarted() {
        // Replaces the base behaviour without calling it. The icon becomes INVISIBLE rather than
        // GONE, so it keeps its layout space while progress shows.
        progressText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadFinished() {
        // Reverses onLoadStarted: progress views go GONE and the icon is shown again.
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
    }
}
