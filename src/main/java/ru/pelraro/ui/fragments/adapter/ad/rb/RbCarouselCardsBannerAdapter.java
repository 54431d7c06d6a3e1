/*
 * Recycler adapter for the cards of a carousel banner. Each row inflates the card layout, and each
 * bind loads that card's image at the adapter's image size through the app's image loader. Row ids
 * come from card ids.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.ad.AdsCardImageSize;
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerAdapter;
import ru.pelraro.utils.Locator;

public class RbCarouselCardsBannerAdapter
        extends AbstractBannerAdapter<RbCarouselCardsBannerAdapter.RbCarouselCardHolder, AdsCard> {

    private AdsCardImageSize imageSize;

    @Override
    public long getItemId(int position) {
        // The row id is the card's own id, so ids stay tied to cards rather than positions.
        return getItem(position).getId();
    }

    @Override
    protected void bindItemTag(RbCarouselCardHolder holder, int position) {
        // Base tag binding runs first, then the row's card image is loaded on every bind.
        super.bindItemTag(holder, position);
        holder.loadCardImage(getItem(position));
    }

    @Override
    public RbCarouselCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rb_carousel_card_item, parent, false);
        // Each holder gets the adapter's image size, used to choose the card image URL.
        return new RbCarouselCardHolder(view, imageSize);
    }

    static class RbCarouselCardHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final AdsCardImageSize imageSize;

        RbCarouselCardHolder(View itemView, AdsCardImageSize imageSize) {
            super(itemView);
            imageView = itemView.findViewById(R.id.card_image);
            this.imageSize = imageSize;
        }

        /**
         * Picks the card image URL for the holder's size, then loads it into imageView at the
         * view's current width and height through the located image loader.
         */
        void loadCardImage(AdsCard item) {
            Locator.from(itemView.getContext()).locate(ImageLoaderRepository.class)
                    .getImageLoader()
                    .loadImage(imageSize.getImageUrl(item.getCardImages()),
                            new BaseBitmapDownloadedCallback(imageView),
                            imageView.getWidth(), imageView.getHeight(),
                            imageView.getContext(), null);
        }
    }
}
