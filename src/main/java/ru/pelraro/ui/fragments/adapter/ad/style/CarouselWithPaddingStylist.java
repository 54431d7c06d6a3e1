/*
 * Applies a provider frame to a carousel banner: when the current provider's background colour
 * differs from its default and the frame thickness is positive, the carousel cards container is
 * padded. The same amount is added to the bottom margins of both the body container and the
 * snippet view. It works on the containers that RbServerCarouselBannerHolder exposes through its
 * getters.
 */
package ru.pelraro.ui.fragments.adapter.ad.style;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Objects;

import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.rb.RbServerCarouselBannerHolder;
import ru.pelraro.utils.ViewUtils;

/**
 * Carousel version of BannerWithPaddingStylist.
 */
public class CarouselWithPaddingStylist implements BannerStylist<RbServerCarouselBannerHolder> {
    private AdvertisingBanner banner;
    private Context context;

    public CarouselWithPaddingStylist(AdvertisingBanner banner, Context context) {
        this.banner = banner;
        this.context = context;
    }

    @Override
    public void apply(RbServerCarouselBannerHolder holder) {
        AdsProvider currentProvider = banner.getCurrentProvider();
        AdsProviderWrapper providerWrapper = null;
        if (currentProvider != null) {
            providerWrapper = new AdsProviderWrapper(context, currentProvider);
        }
        // Objects.equals treats two nulls as equal, so a provider with neither colour set is left
        // unstyled.
        if (providerWrapper != null && !Objects.equals(providerWrapper.getBackgroundColor(), providerWrapper.getDefaultBackgroundColor())) {

            if (providerWrapper.getFrameThickness() > 0) {
                int padding = ViewUtils.dpToPx(providerWrapper.getFrameThickness(), context);
                Rect cRect = ViewUtils.getPaddingRect(holder.getCarouselCardsContent());
                // The check looks only at left and right; when both already reach the padding,
                // nothing is added again, so repeated applies on the same views do not grow the
                // margins.
                if (cRect.left < padding || cRect.right < padding) {
                    // With dy also equal to padding, top and bottom grow as well; for example,
                    // padding 8 on a rect of all zeros gives 8 on every side.
                    cRect.offset(padding, padding);
                    ViewUtils.setPaddingFromRect(holder.getCarouselCardsContent(), cRect);

                    RelativeLayout bodyContainer = holder.getAdBodyContainer();

                    // The cast assumes margin-type layout params on the body container; any other
                    // type throws ClassCastException.
                    ViewGroup.MarginLayoutParams bodyContainerLayoutParams = (ViewGroup.MarginLayoutParams) bodyContainer.getLayoutParams();
                    bodyContainerLayoutParams.bottomMargin += padding;
                    bodyContainer.setLayoutParams(bodyContainerLayoutParams);

                    // The snippet view, inherited from the parent holder, gets the same bottom
                    // margin increase as the body container.
                    TextView snippet = holder.snippetView;
                    ViewGroup.MarginLayoutParams snippetLayoutParams = (ViewGroup.MarginLayoutParams) snippet.getLayoutParams();
                    snippetLayoutParams.bottomMargin += padding;
                    snippet.setLayoutParams(snippetLayoutParams);
                }
            }
        }
    }
}
