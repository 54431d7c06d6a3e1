/*
 * Shows one banner on the read-email screen, picking its layout from whichever provider the
 * arbiter binder currently holds. loadBanner maps the provider type to a BannerType, inflates and
 * caches one holder per type, gives the holder and the arbiter to the host, and finally lets the
 * arbiter bind into the holder. The adapter registers itself with the arbiter as the
 * provider-switch listener, so a provider switch reruns loadBanner and may swap in a different
 * holder. The attach, detach and visible callbacks are empty, and release only forwards to the
 * host.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.BannerArbiterBinder.AdsProviderSwitchListener;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld.BannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld.StaticBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleBigBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.rb.RbServerBigBannerHolder;

public class ReadEmailAdAdapter implements
        AdsProviderSwitchListener,
        BannerLifecycleController,
        OnBannerVisibleListener {
    /**
     * Each constant pairs a layout resource with the holder class built on it; BIG_RB_BANNER and
     * BIG_MY_TARGET_BANNER share both layout and class but are separate map keys, so each gets its
     * own cached holder.
     */
    public enum BannerType {

        DEFAULT_BANNER(R.layout.mail_list_banner_snippets_avatars) {
            @Override
            protected StaticBannerHolder createHolder(ViewGroup itemView, OnBannerItemClickListener<BannerHolder, TrackAction> clickListener, BannerLifecycleController visibleListener, Configuration.AdConfig.DesignConfig designConfig) {
                return new AvatarHolder(itemView, clickListener, visibleListener, designConfig);
            }
        },
        BIG_RB_BANNER(R.layout.rb_email_list_big_banner) {
            @Override
            protected StaticBannerHolder createHolder(ViewGroup itemView, OnBannerItemClickListener<BannerHolder, TrackAction> clickListener, BannerLifecycleController visibleListener, Configuration.AdConfig.DesignConfig designConfig) {
                return new RbServerBigBannerHolder(itemView, clickListener, visibleListener, designConfig);
            }
        },
        BIG_GOOGLE_BANNER(R.layout.google_email_list_big_banner) {
            @Override
            protected StaticBannerHolder createHolder(ViewGroup itemView, OnBannerItemClickListener<BannerHolder, TrackAction> clickListener, BannerLifecycleController visibleListener, Configuration.AdConfig.DesignConfig designConfig) {
                return new GoogleBigBannerHolder(itemView, clickListener, visibleListener, designConfig);
            }
        },
        BIG_MY_TARGET_BANNER(R.layout.rb_email_list_big_banner) {
            @Override
            protected StaticBannerHolder createHolder(ViewGroup itemView, OnBannerItemClickListener<BannerHolder, TrackAction> clickListener, BannerLifecycleController visibleListener, Configuration.AdConfig.DesignConfig designConfig) {
                return new RbServerBigBannerHolder(itemView, clickListener, visibleListener, designConfig);
            }
        };

        protected abstract StaticBannerHolder createHolder(ViewGroup itemView, OnBannerItemClickListener<BannerHolder, TrackAction> clickListener, BannerLifecycleController visibleListener, Configuration.AdConfig.DesignConfig designConfig);

        @LayoutRes
        private final int mLayoutRes;

        BannerType(@LayoutRes int layoutRes) {
            mLayoutRes = layoutRes;

        }

        @LayoutRes
        int getLayout() {
            return mLayoutRes;
        }
    }

    /**
     * Host-side hooks driven by loadBanner: isEnabled gates the whole load, then attachHolder,
     * bindArbiter and bindHolder run in that order before the arbiter binds.
     */
    public interface AdHostProvider {

        OnBannerItemClickListener<BannerHolder, TrackAction> getClickListener();

        void attachHolder(BannerType type, StaticBannerHolder holder);

        boolean isEnabled();

        void bindArbiter(BannerArbiterBinder binder);

        void bindHolder(StaticBannerHolder holder);

        void onRelease();
    }


    /**
     * At most one holder per BannerType, kept for the adapter's lifetime; release does not clear
     * it, so a holder built once is reused on every later load of the same type.
     */
    @NonNull
    private final Map<BannerType, StaticBannerHolder> holders = new HashMap<BannerType, StaticBannerHolder>();
    @NonNull
    private final LayoutInflater inflater;
    @NonNull
    private final AdHostProvider adHost;
    @NonNull
    private final Configuration.AdConfig.DesignConfig designConfig;

    @NonNull
    private final BannerArbiterBinder arbiterBinder;

    public ReadEmailAdAdapter(@NonNull Activity activity, @NonNull AdvertisingBanner banner, @NonNull AdHostProvider adHost, AdLocation.Type locationType) {

        // The adapter is passed twice, as switch listener and as lifecycle listener, so provider
        // switches call onSwitchProvider on it.
        arbiterBinder = new BannerArbiterBinder(activity.getApplicationContext(), activity, banner, locationType, this, this, false);
        inflater = activity.getLayoutInflater();
        this.adHost = adHost;
        // The design config is read once here, so every holder this adapter builds uses the same
        // config even if the configuration changes later.
        this.designConfig = ConfigurationRepository.from(activity).getConfiguration().getAdConfig().getDesignConfig();

    }

    /**
     * Any provider type other than the three big formats, for example a small or unknown type,
     * falls through to DEFAULT_BANNER and its avatar holder.
     */
    @NonNull
    private BannerType resolveBannerType() {
        switch (arbiterBinder.getProvider().getType()) {
            case GOOGLE_BIG:
                return BannerType.BIG_GOOGLE_BANNER;
            case RB_SERVER_BIG:
                return BannerType.BIG_RB_BANNER;
            case MY_TARGET_BIG:
                return BannerType.BIG_MY_TARGET_BANNER;
            default:
                return BannerType.DEFAULT_BANNER;
        }
    }

    @NonNull
    private StaticBannerHolder getOrCreateHolder(@NonNull BannerType bannerType) {
        // Example: two loads with a Google big provider resolve to BIG_GOOGLE_BANNER both times;
        // the first inflates and stores a holder, the second returns that same instance without
        // inflating.
        StaticBannerHolder holder = holders.get(bannerType);
        if (holder == null) {
            // Inflated with a null parent, so the root view is not attached anywhere and its
            // layout parameters are not resolved against a parent; the host places it through
            // attachHolder.
            ViewGroup container = (ViewGroup) inflater.inflate(bannerType.getLayout(), null);
            holder = bannerType.createHolder(container, adHost.getClickListener(), this, designConfig);
            holders.put(bannerType, holder);
        }
        return holder;
    }

    @Override
    public void onBannerVisible(@NotNull BannerHolder holder) {

    }

    @Override
    public void onBannerAttached(AdvertisingBanner banner) {

    }

    @Override
    public void onBannerDetached(AdvertisingBanner banner) {

    }

    /**
     * Does nothing when the host is disabled; otherwise the host receives the holder and the
     * arbiter before the arbiter binds, so the host has its references in place by the time
     * binding runs.
     */
    public void loadBanner() {
        if (adHost.isEnabled()) {
            BannerType bannerType = resolveBannerType();
            StaticBannerHolder bannerHolder = getOrCreateHolder(bannerType);
            adHost.attachHolder(bannerType, bannerHolder);
            adHost.bindArbiter(arbiterBinder);
            adHost.bindHolder(bannerHolder);

            arbiterBinder.bind(bannerHolder);

        }
    }

    public void release() {
        adHost.onRelease();
    }

    /**
     * The arbiter has a new provider, so the banner type is resolved again; the holder for the
     * previous type stays cached and is not detached here.
     */
    @Override
    public void onSwitchProvider(BannerArbiterBinder binder) {
        loadBanner();
    }
}
