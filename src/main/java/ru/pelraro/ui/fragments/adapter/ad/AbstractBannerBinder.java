/*
 * Holds one advertising banner and binds it onto a reusable list holder, remembering which holder
 * it currently occupies. bind records the holder, hands it the banner, lets the subclass fill
 * content, then runs the style and content-provider pipelines and sets the divider. The divider
 * flag and the mailbox login are read once in the constructor, so later configuration or account
 * changes do not reach an existing binder. Missing-field data built by createMissingFieldsInfo
 * feeds reportBadAdView, which turns it into analytics events.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.my.mail.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleNativeBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.style.BannerStylistPipeline;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

public abstract class AbstractBannerBinder<T extends BannersAdapterOld.BannerHolder> {

    @NonNull
    private final Context context;
    @NonNull
    private final AdvertisingBanner banner;
    @NonNull
    private AdLocation.Type locationType;
    /**
     * Read from configuration once at construction; updateDivider only applies it.
     */
    private final boolean showDivider;

    @NotNull
    protected final OnBannerVisibleListener visibleListener;
    private T currentHolder;
    /**
     * Starts true; only setVisible changes it and isVisible reports it.
     */
    private boolean visible = true;
    private BannerStylistPipeline stylistPipeline = new BannerStylistPipeline();
    private BannerContentProviderPipeline contentProviderPipeline = new BannerContentProviderPipeline();
    private AdChoicePosition adChoicePosition = AdChoicePosition.TOP_RIGHT;
    /**
     * Mailbox login taken from the current context at construction and attached to each analytics
     * event sent from reportBadAdView.
     */
    private String mailbox;

    protected AbstractBannerBinder(@NonNull Context context,
                                   @NonNull AdvertisingBanner banner,
                                   @NonNull AdLocation.Type locationType,
                                   @NotNull OnBannerVisibleListener visibleListener) {
        this.context = context;
        this.banner = banner;
        this.locationType = locationType;
        showDivider = ConfigurationRepository.from(context).getConfiguration().isAdsDividerEnabled();
        this.visibleListener = visibleListener;
        mailbox = MailboxContextUtil.getLoginOrEmpty(CommonDataManager.getInstance(context).getCurrentContext());
    }

    protected void notifyBannerVisible(BannersAdapterOld.BannerHolder holder) {
        visibleListener.onBannerVisible(holder);
    }

    public void onBannerBound(BannersAdapterOld.BannerHolder holder) {
        // do nothing
    }

    protected abstract void bindContent();

    public void onBannerHidden() {
    }

    public void setAdChoicePosition(AdChoicePosition adChoicePosition) {
        this.adChoicePosition = adChoicePosition;
    }

    void setVisible(boolean value) {
        visible = value;
    }

    protected abstract String getAdTag();

    public void clearHolder() {
        currentHolder = null;
    }

    protected void bindGoogleHolder(GoogleNativeBannerHolder holder) {
        holder.clearAdViews();
    }

    @DrawableRes
    protected int getSelectableBackgroundRes() {
        return R.drawable.selectable_item_bg_border;
    }

    @DrawableRes
    protected int getButtonBackgroundRes() {
        return R.drawable.banner_button_bg;
    }

    protected BannerContentProviderPipeline getContentProviderPipeline() {
        return contentProviderPipeline;
    }

    /**
     * Appends errorName to result only when value is null and returns what add returns; a non-null
     * value leaves the list untouched and yields false. The method's own T is a separate type
     * parameter, unrelated to the holder type.
     */
    public <T> boolean addIfMissing(List<String> result, T value, String errorName) {
        if (value == null) {
            return result.add(errorName);
        }
        return false;
    }

    /**
     * Order matters: the holder gets the banner before bindContent and both pipelines run, so they
     * can read it from the holder, and the divider is set last.
     */
    public void bind(T holder) {
        // Runs clearHolder while currentHolder still points at the previous holder, so an
        // overriding clearHolder sees the old one before it is replaced.
        if (currentHolder != null) {
            clearHolder();
        }
        currentHolder = holder;
        holder.banner = banner;
        bindContent();
        stylistPipeline.dispatch(holder);
        contentProviderPipeline.dispatch(holder);
        updateDivider(holder);
    }

    protected void updateDivider(BannersAdapterOld.BannerHolder holder) {
        // Layouts without a divider view are left alone.
        View divider = holder.itemView.findViewById(R.id.divider);
        if (divider == null) {
            return;
        }
        if (showDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the internal view into containerView only when it currently has a different parent; if
     * it already sits in containerView or has no parent, nothing changes.
     */
    protected void attachView(ViewGroup containerView, @NotNull BannersAdapterOld.BaseBannerHolder holder) {
        View internalView = holder.internalView;
        ViewGroup parent = (ViewGroup) internalView.getParent();
        if (parent != null && parent != containerView) {
            parent.removeView(internalView);
            containerView.addView(internalView);
        }
    }

    public boolean isEnabled() {
        return true;
    }

    public void onHolderBound(T holder) {
        // do nothing
    }

    public void reportBadAdView(String providerName, String consoleErrorMessage) {
        // The base info has a null error message, so unless a subclass fills it in, only the
        // adViewInfo event below is sent.
        AbstractBannerBinder.MissingFieldsInfo missingFieldsInfo = createMissingFieldsInfo();
        if (!TextUtils.isEmpty(missingFieldsInfo.getErrorMessage())) {
            MailAppDependencies.analytics(getContext()).badAdView(
                    BaseSettingsActivity.getAnalyticsLabel(getContext()),
                    providerName,
                    missingFieldsInfo.getErrorMessage(),
                    consoleErrorMessage,
                    missingFieldsInfo.getMissingFields(),
                    mailbox);
        }
        // Sent on every call, whether or not the bad-view event above was sent.
        MailAppDependencies.analytics(getContext())
                .adViewInfo(BaseSettingsActivity.getAnalyticsLabel(getContext()),
                providerName, consoleErrorMessage, missingFieldsInfo.getMissingFields(), mailbox);
    }

    /**
     * Unlike a direct clearHolder call, does nothing when no holder is bound.
     */
    public void releaseHolder() {
        if (currentHolder != null) {
            clearHolder();
        }
    }

    public String getMailbox() {
        return mailbox;
    }

    public AdChoicePosition getAdChoicePosition() {
        return adChoicePosition;
    }

    @StringRes
    protected int getAdvertisingStringRes() {
        return R.string.advertising;
    }

    @NonNull
    public AdvertisingBanner getBanner() {
        return banner;
    }

    /**
     * Finds this banner's index among all banners of its content by equals, counting from 0: if it
     * is the third entry the result is 2, and -1 means no entry is equal.
     */
    public int getBannerPosition() {
        int pos = 0;
        for (AdvertisingBanner anotherBanner : banner.getBannersContent().getBanners()) {
            if (anotherBanner.equals(banner)) {
                return pos;
            }
            pos++;
        }
        return -1;
    }

    public int getMediationPosition() {
        return banner.getCurrentMediationPosition();
    }

    protected AdsProvider getProvider() {
        return banner.getCurrentProvider();
    }

    public T getHolder() {
        return currentHolder;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public AdLocation.Type getLocationType() {
        return locationType;
    }


    protected AbstractBannerBinder.MissingFieldsInfo createMissingFieldsInfo() {
        return new MissingFieldsInfo();
    }

    protected BannerStylistPipeline getStylistPipeline() {
        return stylistPipeline;
    }

    public boolean canShowBanner() {
        return true;
    }

    protected boolean isAdReady() {
        return true;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Collects which ad fields were absent, keyed by field name, plus an optional error message,
     * for reportBadAdView.
     */
    public static class MissingFieldsInfo {
        private String errorMessage;

        private Map<String, String> missingFields;

        public MissingFieldsInfo() {
            this.missingFields = new HashMap<>();
        }

        public Map<String, String> getMissingFields() {
            return missingFields;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        /**
         * Stores the flag as the text true or false. A repeated key replaces the earlier value,
         * and a null value throws NullPointerException.
         */
        public void addMissingField(String key, Boolean value) {
            missingFields.put(key, value.toString());
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }
}
