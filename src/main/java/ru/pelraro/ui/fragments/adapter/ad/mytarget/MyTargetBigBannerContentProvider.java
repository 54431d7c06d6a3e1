/*
 * Fills a big myTarget banner holder from the shared ad. Text fields are set directly, and
 * optional fields (age restrictions, domain, sponsor, icon) are hidden when empty and shown
 * otherwise. The rating bar appears only for store navigation. It ends by registering the ad
 * container with the views that should react to clicks.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.ad.mtbanners.InteractedMyTargetAd;
import ru.pelraro.ui.fragments.adapter.ad.BigBannerContentProvider;

public class MyTargetBigBannerContentProvider extends BigBannerContentProvider<MyTargetBigBannerHolder> {

    private final InteractedMyTargetAd ad;

    private MyTargetBigBannerContentProvider(@NonNull InteractedMyTargetAd ad) {
        this.ad = ad;
    }

    /**
     * Static factory; the ad passed in is the binder's instance, so this provider reads whatever
     * that ad holds when provide runs.
     */
    public static MyTargetBigBannerContentProvider create(@NonNull InteractedMyTargetAd ad) {
        return new MyTargetBigBannerContentProvider(ad);
    }

    @Override
    public void provide(@NonNull MyTargetBigBannerHolder holder) {
        holder.titleView.setText(ad.getTitle());

        String ageRestrictions = ad.getAgeRestrictions();
        if (TextUtils.isEmpty(ageRestrictions)) {
            holder.ageRestrictions.setVisibility(View.GONE);
        } else {
            holder.ageRestrictions.setVisibility(View.VISIBLE);
            holder.ageRestrictions.setText(ageRestrictions);
        }

        holder.descriptionView.setText(ad.getBodyText());

        String domain = ad.getDomain();
        if (TextUtils.isEmpty(domain)) {
            holder.additionalInfo.setVisibility(View.GONE);
        } else {
            holder.additionalInfo.setText(domain);
            holder.additionalInfo.setVisibility(View.VISIBLE);
        }


        String adChoicesType = ad.getSponsor();
        if (TextUtils.isEmpty(adChoicesType)) {
            holder.appType.setVisibility(View.GONE);
        } else {
            holder.appType.setText(adChoicesType);
            holder.appType.setVisibility(View.VISIBLE);
        }


        holder.ctaView.setText(ad.getCtaTitle());

        // Only the exact string "store" shows the rating, cast from the ad's rating to float; any
        // other navigation type hides the bar.
        if (ad.getNavigationType().equals("store")){
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating((float) ad.getRating());
        } else {
            holder.ratingBar.setVisibility(View.GONE);
        }

        holder.labelView2.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(ad.getIconUrl())) {
            holder.iconCard.setVisibility(View.GONE);
        } else {
            holder.iconCard.setVisibility(View.VISIBLE);
        }


        // Six views are registered as clickable, including the media and ad views; the age, domain
        // and sponsor labels are not in the list.
        List<View> clickableViews = new ArrayList<>(Arrays.asList(holder.titleView, holder.descriptionView, holder.ctaView, holder.iconView, holder.mediaView, holder.adView));

        ad.registerView(holder.adContainer, clickableViews);

    }

}
