package ru.pelraro.ui.fragments.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.kaspersky.logo.KasperskyLogoView;
import ru.pelraro.kaspersky.logo.KasperskyLogoViewModel;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.utils.FinishActivityListener;
import ru.pelraro.ui.fragments.utils.SectionedRecyclerViewAdapter;
import ru.pelraro.ui.fragments.utils.StaticViewAdapter;
import ru.pelraro.ui.fragments.view.VerticalParallaxHeaderView;
import ru.pelraro.ui.fragments.view.VerticalRecyclerView;
import ru.pelraro.ui.fragments.view.statusbar.BackgroundConsideredStatusBar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.InsetUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Insets;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

@LogConfig(logLevel = Level.D, logTag = "AboutActivity")
public class AboutActivity extends BaseMailActivity {
    /**
     * ScrollListener dereferences this field without a null check, so createAdapter must run
     * before any ScrollListener is built. It is assigned only in createHeaderAdapter and never
     * cleared.
     */
    private HeaderAdapter headerAdapter;

    /**
     * Section order is the on-screen order: header, then acknowledgements, then advertising
     * settings. The last row needs a build that is neither ad-free nor hides ad settings, and a
     * configuration that allows disabling ads. shouldShowAds is checked last, so the configuration
     * lookup is skipped for those builds.
     */
    private SectionedRecyclerViewAdapter createAdapter() {
        SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter = new SectionedRecyclerViewAdapter();
        sectionedRecyclerViewAdapter.addSection(createHeaderAdapter());
        sectionedRecyclerViewAdapter.addSection(new FooterAdapter());
        if (!BuildVariantHelper.isAdFreeBuild() && !BuildVariantHelper.isAdSettingsHiddenBuild() && shouldShowAds()) {
            sectionedRecyclerViewAdapter.addSection(new AdvertisingSettingsAdapter());
        }
        return sectionedRecyclerViewAdapter;
    }

    private HeaderAdapter createHeaderAdapter() {
        HeaderAdapter headerAdapter = new HeaderAdapter();
        this.headerAdapter = headerAdapter;
        return headerAdapter;
    }

    /**
     * Parses build_date as day.month.year and reformats it for the device locale; flags 20 are
     * FORMAT_SHOW_DATE (16) plus FORMAT_SHOW_YEAR (4). A value in dd.MM.yyyy form becomes a
     * localized date with year, while text that fails to parse is returned unchanged.
     */
    private String formatBuildDate() {
        try {
            return DateUtils.formatDateTime(this, new SimpleDateFormat("dd.MM.yyyy").parse(getString(R.string.build_date)).getTime(), 20);
        } catch (ParseException unused) {
            return getString(R.string.build_date);
        }
    }

    private void setupCopyright() {
        TextView textView = (TextView) findViewById(R.id.copyright);
        if (textView != null) {
            textView.setText(getCopyrightText());
            textView.append(Html.fromHtml("<br><b>Patched by:&nbsp;</b><font color=\"#FF9300\"><a href=https://forum.example/memberlist.php?mode=viewprofile&u=1000>patcher</a></font> 👻"));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setGravity(1);
            InsetUtils.applyInsets(textView, Insets.BOTTOM);
        }
    }

    private void setupCorpInscription() {
        // Visible (0) and tinted with corp_inscription_logo only in corporate builds. Other builds
        // set it to GONE (8) so it takes no space; a layout without the view is left alone.
        ImageView imageView = (ImageView) findViewById(R.id.corp_inscription);
        if (imageView != null) {
            if (BuildVariantHelper.isCorpBuild()) {
                imageView.setVisibility(0);
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.corp_inscription_logo)));
                return;
            }
            imageView.setVisibility(8);
        }
    }

    private void setupStatusBar() {
        // Uses the same bg_placeholder color that the header background is created with.
        StatusBarConfigurator.apply(this, new BackgroundConsideredStatusBar(ContextCompat.getColor(this, R.color.bg_placeholder)));
    }

    private void setupToolbar() {
        // The layout must contain the toolbar, since it is used without a null check. The
        // navigation button finishes the activity, top insets keep the toolbar below the status
        // bar, and corporate builds get their own toolbar configuration.
        CustomToolbar customToolbar = (CustomToolbar) findViewById(R.id.toolbar);
        customToolbar.setNavigationOnClickListener(new FinishActivityListener(this));
        customToolbar.setTitle(R.string.mapp_set_other_about);
        InsetUtils.applyInsets(customToolbar, Insets.TOP);
        if (BuildVariantHelper.isCorpBuild()) {
            new ToolbarConfigurator().configureCorpToolbar(this, customToolbar);
        } else {
            new ToolbarConfigurator().configure(this, customToolbar);
        }
    }

    private boolean shouldShowAds() {
        // True only when ads management is CAN_DISABLE. Any other value hides the
        // advertising-settings row.
        return Locator.from(getApplicationContext()).locate(ConfigurationRepository.class).getConfiguration().getAdsManagement() == Configuration.AdsManagement.CAN_DISABLE;
    }

    @SuppressLint({"StringFormatMatches"})
    public String getCopyrightText() {
        return getString(R.string.copyright, new Object[]{Integer.valueOf(ConfigurationRepository.from(this).getConfiguration().getCopyrightYear()), getString(R.string.copyright_app_name)});
    }

    public String getAppVersionName() {
        // Falls back to an empty string when package info can't be read, so the version text still
        // formats.
        PackageInfo packageInfo = PackageManagerUtil.from(this).getPackageInfo(getPackageName(), 0).withDefault(null).getResult();
        return packageInfo != null ? packageInfo.versionName : "";
    }

    public String getVersionText() {
        // Combines the version name and the formatted build date through the mapp_vers template.
        return getString(R.string.mapp_vers, new Object[]{getAppVersionName(), formatBuildDate()});
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content view must be set first, because every setup step below looks up views in it.
        setContentView(R.layout.about);
        setupToolbar();
        BackgroundFromNetworkSetter.applyWindowBackground(this);
        setupStatusBar();
        setupCorpInscription();
        setupCopyright();
        VerticalRecyclerView verticalRecyclerView = (VerticalRecyclerView) findViewById(R.id.legal_information);
        // The adapter is attached before the ScrollListener is made, because the listener's
        // constructor reads headerAdapter, which createAdapter sets.
        verticalRecyclerView.setAdapter(createAdapter());
        verticalRecyclerView.setOnScrollListener(new ScrollListener(verticalRecyclerView));
        // Reports the About screen to analytics on every onCreate, including each re-creation of
        // the activity.
        MailAppDependencies.analytics(this).settingsAbout();
    }

    /**
     * First section: one header row whose fixed height comes from about_header_height. It keeps
     * the parallax area of the view it last created so scrolling can move it, and drops that
     * reference when the row is recycled.
     */
    private class HeaderAdapter extends StaticViewAdapter {
        private final int headerHeight;
        private VerticalParallaxHeaderView parallaxHeaderView;

        private HeaderAdapter() {
            this.headerHeight = AboutActivity.this.getResources().getDimensionPixelSize(R.dimen.about_header_height);
        }

        @Override // ru.pelraro.ui.fragments.utils.StaticViewAdapter
        public int getItemHeight(int position) {
            return this.headerHeight;
        }

        @Override // ru.pelraro.ui.fragments.utils.StaticViewAdapter
        protected View createView(ViewGroup parent) {
            View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.about_header, parent, false);
            // Saved for ScrollListener; it is null until the view is created and null again after
            // recycling.
            this.parallaxHeaderView = (VerticalParallaxHeaderView) header.findViewById(R.id.parallax_area);
            TextView textView = (TextView) header.findViewById(R.id.version);
            AboutActivity aboutActivity = AboutActivity.this;
            textView.setText(aboutActivity.getVersionText());
            // The network background is applied only outside corporate builds.
            if (!BuildVariantHelper.isCorpBuild()) {
                BackgroundFromNetworkSetter.create(AboutActivity.this, (ImageView) header.findViewById(R.id.picture_background), R.color.bg_placeholder).apply();
            }
            LinearLayout kasperskyContainer = (LinearLayout) header.findViewById(R.id.kaspersky_container);
            // Only layouts that include this container get the logo and ad-info setup; otherwise
            // the header is returned without it.
            if (kasperskyContainer != null) {
                LinearLayout adInfoContainer = (LinearLayout) kasperskyContainer.findViewById(R.id.kaspersky_ad_info_container);
                ImageView logo = (ImageView) kasperskyContainer.findViewById(R.id.kaspersky_logo);
                TextView infoButton = (TextView) kasperskyContainer.findViewById(R.id.ad_info_btn);
                ((TextView) kasperskyContainer.findViewById(R.id.ad_title)).setText(aboutActivity.getString(R.string.advertising_title).toLowerCase(Locale.ROOT));
                View popupView = View.inflate(logo.getContext(), R.layout.info_ad_popup, null);
                popupView.measure(-2, -2);
                // Combines the container, ad-info area, logo, info button and measured popup into
                // one view tagged with the "about" source. Its view model is obtained against the
                // host activity and bound back to that view.
                KasperskyLogoView kasperskyLogoView = new KasperskyLogoView(kasperskyContainer, adInfoContainer, logo, infoButton, "about", popupView, false);
                kasperskyLogoView.setViewModel(ViewModelObtainerKt.obtainViewModel(aboutActivity.asFragmentActivity(), KasperskyLogoViewModel.class, kasperskyLogoView));
            }
            return header;
        }

        public VerticalParallaxHeaderView getParallaxHeaderView() {
            return this.parallaxHeaderView;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
            // Clearing the reference makes updateHeaderScroll skip until createView runs again, so
            // a header that is no longer shown stops being moved.
            this.parallaxHeaderView = null;
        }
    }

    /**
     * One row of list_item_height, labelled with the acknowledgements string; tapping it opens
     * AcknowledgementsActivity.
     */
    class FooterAdapter extends StaticViewAdapter {
        private final int itemHeight;

        private FooterAdapter() {
            this.itemHeight = AboutActivity.this.getResources().getDimensionPixelSize(R.dimen.list_item_height);
        }

        /**
         * Static wrapper that calls launchAcknowledgements on the given adapter.
         */
        public static void openAcknowledgements(FooterAdapter footerAdapter, View view) {
            footerAdapter.launchAcknowledgements(view);
        }

        private void launchAcknowledgements(View view) {
            // The explicit class and setPackage together keep the intent inside this app's own
            // package.
            AboutActivity.this.startActivity(new Intent(AboutActivity.this, AcknowledgementsActivity.class).setPackage(AboutActivity.this.getPackageName()));
        }

        @Override // ru.pelraro.ui.fragments.utils.StaticViewAdapter
        public int getItemHeight(int position) {
            return this.itemHeight;
        }

        @Override // ru.pelraro.ui.fragments.utils.StaticViewAdapter
        protected View createView(ViewGroup parent) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item, parent, false);
            TextSetterCompat.setText((TextView) item.findViewById(R.id.settings_name), R.string.acknowlegements);
            item.setOnClickListener(new FooterClickListener(this));
            return item;
        }
    }

    /**
     * Same row shape as the footer, labelled with advertising_title, and it opens
     * AdvertisingSettingsActivity. createAdapter adds this row only when ads can be disabled.
     */
    class AdvertisingSettingsAdapter extends StaticViewAdapter {
        private final int itemHeight;

        private AdvertisingSettingsAdapter() {
            this.itemHeight = AboutActivity.this.getResources().getDimensionPixelSize(R.dimen.list_item_height);
        }

        public static void openAdvertisingSettings(AdvertisingSettingsAdapter advertisingSettingsAdapter, View view) {
            advertisingSettingsAdapter.launchAdvertisingSettings(view);
        }

        private void launchAdvertisingSettings(View view) {
            AboutActivity.this.startActivity(new Intent(AboutActivity.this, AdvertisingSettingsActivity.class).setPackage(AboutActivity.this.getPackageName()));
        }

        @Override // ru.pelraro.ui.fragments.utils.StaticViewAdapter
        public int getItemHeight(int position) {
            return this.itemHeight;
        }

        @Override // ru.pelraro.ui.fragments.utils.StaticViewAdapter
        protected View createView(ViewGroup parent) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item, parent, false);
            TextSetterCompat.setText((TextView) item.findViewById(R.id.settings_name), R.string.advertising_title);
            item.setOnClickListener(new AdvertisingSettingsClickListener(this));
            return item;
        }
    }

    /**
     * Keeps the header's parallax area in step with the list's vertical scroll offset. It pushes
     * the offset once at construction, once after the next layout, and then after every scroll.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        public ScrollListener(VerticalRecyclerView verticalRecyclerView) {
            updateHeaderScroll(verticalRecyclerView.getScrollOffset());
            // A one-shot layout listener reads the offset again once the next layout has placed
            // the items. It removes itself before doing so, so later layouts don't trigger it.
            verticalRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override // android.view.View.OnLayoutChangeListener
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    view.removeOnLayoutChangeListener(this);
                    ScrollListener.this.updateHeaderScroll(verticalRecyclerView.getScrollOffset());
                }
            });
        }

        private void updateHeaderScroll(int scrollOffset) {
            // Does nothing while the header view hasn't been created or has been recycled.
            if (AboutActivity.this.headerAdapter.getParallaxHeaderView() != null) {
                AboutActivity.this.headerAdapter.getParallaxHeaderView().setScrollOffset(scrollOffset);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast requires this listener to be attached only to a VerticalRecyclerView, which
            // onCreate ensures.
            updateHeaderScroll(((VerticalRecyclerView) recyclerView).getScrollOffset());
        }
    }
}
