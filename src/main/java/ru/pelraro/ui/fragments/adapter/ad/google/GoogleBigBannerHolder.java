/*
 * View holder for the big Google banner layout that adds icon, rating, vote count, store, extra
 * info, age and media views to the base big banner views. It finds these views, tints and rounds
 * the icon, clears both images on reuse, and swaps the icon for a progress indicator while an ad
 * loads.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.imageloader.RoundedImageView;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.AdsIconTinter;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

public class GoogleBigBannerHolder extends BannersAdapterOld.BigBannerHolder {
    /**
     * These fields have no initializers, so any value findViews assigns while the superclass
     * constructor runs is kept.
     */
    RoundedImageView icon;
    RatingBar ratingBar;
    TextView voteNumber;
    TextView appType;
    TextView additionalInfo;
    TextView ageRestriction;
    MediaView mediaView;

    public GoogleBigBannerHolder(ViewGroup root, OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener, BannerLifecycleController controller, Configuration.AdConfig.DesignConfig designConfig) {
        super(root, clickListener, controller);
        // Tinting reads icon, so icon must already be found by this point.
        AdsIconTinter.tintImageIcon(this, icon, designConfig);
    }

    @Override
    public void clearState() {
        super.clearState();
        // Both images are cleared so a reused holder does not show the previous ad's pictures.
        icon.setImageDrawable(null);
        imageView.setImageDrawable(null);
    }

    @Override
    protected void findViews() {
        super.findViews();
        icon = itemView.findViewById(R.id.ad_icon);
        ratingBar = itemView.findViewById(R.id.ad_social_rating);
        voteNumber = itemView.findViewById(R.id.vote_number);
        appType = itemView.findViewById(R.id.app_type);
        additionalInfo = itemView.findViewById(R.id.additional_info);
        ageRestriction = itemView.findViewById(R.id.age_restriction);
        mediaView = itemView.findViewById(R.id.ad_media);
        icon.applyRounding();
    }

    @Override
    public void onLoadStarted() {
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        // The icon is made invisible rather than gone so the layout keeps its size while progress
        // shows. bringToFront draws the progress views above the others.
        icon.setVisibility(View.INVISIBLE);

        progressBar.bringToFront();
        progressText.bringToFront();
    }

    @Override
    public void onLoadFinished() {
        // Progress views are removed from layout entirely once loading ends, and the icon comes
        // back.
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
    }
}
