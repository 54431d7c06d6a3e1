/*
 * View holder for the big myTarget banner layout. findViews looks up the myTarget icon and media
 * views and the extra labels, and also assigns the inherited title, description, call-to-action
 * and ad views from this layout's ids. onLoadStarted shows the progress views and makes every
 * content view INVISIBLE, keeping its layout space; onLoadFinished reverses that and makes every
 * content view VISIBLE. Because onLoadFinished also shows fields that
 * MyTargetBigBannerContentProvider.provide hides when empty, provide's choices hold only if it
 * runs afterwards.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.my.mail.R;
import com.my.target.nativeads.views.IconAdView;
import com.my.target.nativeads.views.MediaAdView;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.AdsIconTinter;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

public class MyTargetBigBannerHolder extends BannersAdapterOld.BigBannerHolder {

    /**
     * None of these fields has an initializer, so values set by findViews while the superclass
     * constructor runs are not overwritten afterwards.
     */
    TextView appType;

    TextView additionalInfo;

    TextView ageRestrictions;

    RatingBar ratingBar;

    TextView votes;

    IconAdView iconView;

    CardView iconCard;

    MediaAdView mediaView;

    TextView labelView2;

    public MyTargetBigBannerHolder(ViewGroup root,
                                   OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> onBannerItemClickListener,
                                   BannerLifecycleController bannerLifecycleController,
                                   Configuration.AdConfig.DesignConfig designConfig) {
        super(root, onBannerItemClickListener, bannerLifecycleController);

        // Uses iconCard, which is set only in findViews, so that lookup must already have happened
        // when this line runs.
        AdsIconTinter.tintCardIcon(this, iconCard, designConfig);
    }

    @Override
    public void clearState() {
        super.clearState();
        // Drops the media image so a reused holder does not show the previous ad's picture.
        mediaView.getImageView().setImageDrawable(null);
    }

    @Override
    protected void findViews() {
        super.findViews();
        iconCard = (CardView) itemView.findViewById(R.id.ad_icon);
        iconView = (IconAdView) itemView.findViewById(R.id
                .nativeads_icon);
        additionalInfo = (TextView) itemView.findViewById(R.id.additional_info);
        ageRestrictions = (TextView) itemView.findViewById(R.id.nativeads_age_restrictions);
        appType = (TextView) itemView.findViewById(R.id.app_type);
        ratingBar = (RatingBar) itemView.findViewById(R.id.nativeads_rating);
        votes = (TextView) itemView.findViewById(R.id.vote_number);
        mediaView = (MediaAdView) itemView.findViewById(R.id.nativeads_media_view);
        titleView = (TextView) itemView.findViewById(R.id.nativeads_title);
        descriptionView = (TextView) itemView.findViewById(R.id.nativeads_description);
        ctaView = (TextView) itemView.findViewById(R.id.nativeads_call_to_action);
        adView = itemView.findViewById(R.id.nativeads_ad_view);
        labelView2 = (TextView) itemView.findViewById(R.id.label);
    }

    @Override
    public View getImageView() {
        return mediaView;
    }

    @Override
    public void onLoadStarted() {
        progressText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps each view's space in the layout while loading.
        iconCard.setVisibility(View.INVISIBLE);
        ctaView.setVisibility(View.INVISIBLE);
        additionalInfo.setVisibility(View.INVISIBLE);
        iconView.setVisibility(View.INVISIBLE);
        ageRestrictions.setVisibility(View.INVISIBLE);
        appType.setVisibility(View.INVISIBLE);
        ratingBar.setVisibility(View.INVISIBLE);
        votes.setVisibility(View.INVISIBLE);
        mediaView.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        descriptionView.setVisibility(View.INVISIBLE);
        labelView2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadFinished() {
        progressText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        // votes is made visible here although the content provider never sets its text.
        iconCard.setVisibility(View.VISIBLE);
        ctaView.setVisibility(View.VISIBLE);
        additionalInfo.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        ageRestrictions.setVisibility(View.VISIBLE);
        appType.setVisibility(View.VISIBLE);
        ratingBar.setVisibility(View.VISIBLE);
        votes.setVisibility(View.VISIBLE);
        mediaView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        descriptionView.setVisibility(View.VISIBLE);
        labelView2.setVisibility(View.VISIBLE);
    }
}
