/*
 * Fills a carousel banner holder from the banner's current provider, in this order: rating, label
 * with age, close and disclaimer buttons, header icon, then the cards. Listeners are set through
 * package-private builder methods after create and are read when provide runs, so they must be set
 * before binding; any left unset go to the views as null. The load-complete listener is shared
 * with the card binding and with a weakly held Glide listener, so icon load failures reach it.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.OnItemClickListener;
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider;
import ru.pelraro.ui.fragments.adapter.ad.OnAdLoadCompleteListener;

public class RbCarouselBannerContentProvider implements BannerContentProvider<RbServerCarouselBannerHolder> {

    private final Context context;
    private final OnAdLoadCompleteListener loadListener;
    /**
     * Set by withCardClickListener; null until then and passed to bindCards as is.
     */
    private OnItemClickListener<AdsCard> cardClickListener;
    private View.OnClickListener disclaimerClickListener;
    private View.OnClickListener closeClickListener;
    private final AdvertisingBanner banner;

    private RbCarouselBannerContentProvider(Context context, AdvertisingBanner banner,
                                            OnAdLoadCompleteListener loadListener) {
        this.context = context;
        this.banner = banner;
        this.loadListener = loadListener;
    }

    public static RbCarouselBannerContentProvider create(@NonNull Context context,
                                                         @NonNull AdvertisingBanner banner,
                                                         @NonNull OnAdLoadCompleteListener loadListener) {
        return new RbCarouselBannerContentProvider(context, banner, loadListener);
    }

    @Override
    public void provide(@NonNull RbServerCarouselBannerHolder holder) {
        // A negative rating hides the bar, and zero or above is shown. Example: -1 gives GONE,
        // while 0 shows an empty rating.
        float socialRating = (float) getProvider().getRating();
        if (socialRating >= 0) {
            holder.socialRating.setRating(socialRating);
            holder.socialRating.setVisibility(View.VISIBLE);
        } else {
            holder.socialRating.setVisibility(View.GONE);
        }
        // The label text appears only when both parts are non-empty, joined by one space; for
        // example "Ad" and "18+" become "Ad 18+".
        if (hasLabelAndAgeRestrictions()) {
            holder.ageRestrictionLabel.setText(getLabelAndAgeText());
            holder.ageRestrictionLabel.setVisibility(View.VISIBLE);
        } else {
            holder.ageRestrictionLabel.setVisibility(View.GONE);
        }
        // The close button is shown and wired only for a banner that can be closed.
        if (banner.canBeClosed()) {
            holder.closeButton.setOnClickListener(closeClickListener);
            holder.closeButton.setVisibility(View.VISIBLE);
        } else {
            holder.closeButton.setVisibility(View.GONE);
        }
        // A non-empty disclaimer title is both the button's text and the condition for showing it.
        if (!TextUtils.isEmpty(getProvider().getDisclaimerTitle())) {
            holder.disclaimerButton.setText(getProvider().getDisclaimerTitle());
            holder.disclaimerButton.setOnClickListener(disclaimerClickListener);
            holder.disclaimerButton.setVisibility(View.VISIBLE);
        } else {
            holder.disclaimerButton.setVisibility(View.GONE);
        }
        loadIcon(holder);
        // Cards are bound in sorted order with the stored card listener and the shared load
        // listener.
        holder.bindCards(getSortedCards(), cardClickListener, loadListener);
    }

    private void loadIcon(@NonNull RbServerCarouselBannerHolder holder) {
        // The holder's state keeps the last requested icon URL under "last_icon_url". A new
        // request starts only for a different URL or when the icon view has no drawable, so
        // rebinding the same banner does not restart it.
        String lastLoadedUrl = holder.getState().getString("last_icon_url");
        String iconUrl = getProvider().getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            if (!iconUrl.equals(lastLoadedUrl) || holder.adIcon.getDrawable() == null) {
                holder.getState().putString("last_icon_url", iconUrl);
                // The holder enters its loading state before the request, and a failure reaches
                // loadListener through IconLoadListener.
                holder.onLoadStarted();
                Glide.with(context).load(getProvider().getIconUrl())
                        .listener(new IconLoadListener(loadListener))
                        .into(holder.adIcon);
            }
        } else {
            // An empty URL clears any old icon but leaves the remembered URL in the state.
            holder.adIcon.setImageDrawable(null);
        }
    }

    private AdsProvider getProvider() {
        return banner.getCurrentProvider();
    }

    private List<AdsCard> getSortedCards() {
        // Copies the cards so sorting does not reorder the provider's own list; the order follows
        // AdsCard's natural ordering.
        List<AdsCard> sortedCards = new ArrayList<>(getProvider().getCards());
        Collections.sort(sortedCards);
        return sortedCards;
    }

    private String getLabelAndAgeText() {
        return getProvider().getAdvertisingLabel() + " " + getProvider().getAgeRestrictions();
    }

    private boolean hasLabelAndAgeRestrictions() {
        return     !TextUtils.isEmpty(getProvider().getAdvertisingLabel())
                && !TextUtils.isEmpty(getProvider().getAgeRestrictions());
    }

    /**
     * Builder-style setters return this, so they chain after create.
     */
    RbCarouselBannerContentProvider withCardClickListener(OnItemClickListener<AdsCard> cardClickListener) {
        this.cardClickListener = cardClickListener;
        return this;
    }

    RbCarouselBannerContentProvider withCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
        return this;
    }

    RbCarouselBannerContentProvider withDisclaimerClickListener(View.OnClickListener disclaimerClickListener) {
        this.disclaimerClickListener = disclaimerClickListener;
        return this;
    }

    private static class IconLoadListener implements RequestListener<Drawable> {

        /**
         * Weak, so a pending Glide request does not keep the listener alive; a collected listener
         * gets no failure report.
         */
        private final WeakReference<OnAdLoadCompleteListener> listenerRef;

        IconLoadListener(@NonNull OnAdLoadCompleteListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            OnAdLoadCompleteListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdLoadFailed();
            }
            // Returning false lets Glide carry on with its normal failure handling for the target.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Returning false lets Glide put the drawable into the icon view as usual.
            return false;
        }
    }
}
