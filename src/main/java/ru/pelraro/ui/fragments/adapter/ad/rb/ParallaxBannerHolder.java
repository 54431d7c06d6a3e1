package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.my.mail.R;

import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

/**
 * Letter-list row of a parallax banner: the provider's parallax image and a close button.
 */
public class ParallaxBannerHolder extends BannersAdapterOld.BannerHolder {

    ImageView imageView;

    public ParallaxBannerHolder(ViewGroup itemView,
                                OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener,
                                BannerLifecycleController lifecycleController) {
        super(itemView, clickListener, lifecycleController);
    }

    /**
     * Runs from the base constructor, so the fields are set here and have no initializers.
     */
    @Override
    protected void findViews() {
        super.findViews();
        imageView = (ImageView) itemView.findViewById(R.id.ad_image);
        View closeView = itemView.findViewById(R.id.ad_close);
        closeView.setOnClickListener(new ParallaxBannerClickListener(this));
    }

    /**
     * Closing hands the banner to the lifecycle controller, as the other banner rows do.
     */
    public static void onCloseClick(ParallaxBannerHolder holder, View view) {
        holder.getLifecycleController().onBannerAttached(holder.banner);
    }

    @Override
    public void clearState() {
        super.clearState();
        // A recycled row must not show the previous banner's image.
        imageView.setImageDrawable(null);
    }
}
