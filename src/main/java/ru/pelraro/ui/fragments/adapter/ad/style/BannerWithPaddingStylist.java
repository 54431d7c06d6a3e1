/*
 * Adds a frame-sized inset to a big banner when the current provider's background colour differs
 * from its default. The frame thickness becomes extra left and right padding on the image view and
 * extra bottom margin on the body container. Nothing changes when the provider is null, the two
 * colours are equal, or the thickness is not positive.
 */
package ru.pelraro.ui.fragments.adapter.ad.style;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.Objects;

import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.utils.ViewUtils;

public class BannerWithPaddingStylist implements BannerStylist<BannersAdapterOld.BigBannerHolder> {
    private AdvertisingBanner banner;
    private Context context;

    public BannerWithPaddingStylist(AdvertisingBanner banner, Context context) {
        this.banner = banner;
        this.context = context;
    }

    public static BannerWithPaddingStylist create(@NonNull AdvertisingBanner banner, @NonNull Context context) {
        return new BannerWithPaddingStylist(banner, context);
    }

    @Override
    public void apply(BannersAdapterOld.BigBannerHolder holder) {
        AdsProvider currentProvider = banner.getCurrentProvider();
        AdsProviderWrapper providerWrapper = null;
        if (currentProvider != null) {
            providerWrapper = new AdsProviderWrapper(context, currentProvider);
        }
        // Objects.equals treats two nulls as equal, so a provider with neither colour set also
        // skips styling.
        if (providerWrapper != null && !Objects.equals(providerWrapper.getBackgroundColor(), providerWrapper.getDefaultBackgroundColor())) {

            if (providerWrapper.getFrameThickness() > 0) {
                int padding = ViewUtils.dpToPx(providerWrapper.getFrameThickness(), context);
                Rect cRect = ViewUtils.getPaddingRect(holder.getImageView());
                // Skipped when both sides already reach the padding, so a second apply on the same
                // views does not stack padding and margin; for example, with padding 8 and left 0,
                // right 0 they become 8 and 8, and a later check finds 8 < 8 false on both sides.
                if (cRect.left < padding || cRect.right < padding) {
                    // offset adds padding to both left and right; with dy 0, top and bottom stay
                    // unchanged.
                    cRect.offset(padding, 0);
                    ViewUtils.setPaddingFromRect(holder.getImageView(), cRect);

                    RelativeLayout bodyContainer = holder.getBodyContainer();
                    // The cast assumes the body container's layout params are margin params; any
                    // other type throws ClassCastException.
                    ViewGroup.MarginLayoutParams bodyContainerLayoutParams = (ViewGroup.MarginLayoutParams) bodyContainer.getLayoutParams();
                    bodyContainerLayoutParams.bottomMargin += padding;
                    // Setting the params again makes the container lay out with the enlarged
                    // margin.
                    bodyContainer.setLayoutParams(bodyContainerLayoutParams);
                }
            }
        }
    }
}
