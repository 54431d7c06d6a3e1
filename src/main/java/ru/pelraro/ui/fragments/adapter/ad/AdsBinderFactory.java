/*
 * Defines the per-provider factories that build the binders an ad slot needs: an inline banner
 * binder, an interstitial binder, a parallax banner binder and a read-email banner binder, plus an
 * availability check. Each nested class covers one provider or format. Some build concrete binders
 * directly and pass the listeners and banner straight through; others hand themselves to the
 * static BannerBinders helpers along with the arguments. Subclasses override only the methods
 * whose binder differs and inherit the rest from their parent. The interface is Serializable;
 * Facebook and GoogleWeb keep instance fields, while every other factory holds only static
 * constants.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdSize;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.facebook.ads.FacebookAdsConnector;
import ru.pelraro.facebook.ads.FacebookViewFactory;
import ru.pelraro.ui.fragments.MyTargetInterstitial;
import ru.pelraro.ui.fragments.adapter.ad.facebook.FacebookBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleInterstitial;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleMultiformatBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleReadEmailBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.google.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.google.web.GoogleWebBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetMultiformatBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetWebBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.rb.ParallaxBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.rb.PubNativeBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.rb.PubNativeCarouselBannerBinder;
import ru.pelraro.ui.fragments.adapter.ad.rb.RbMultiformatBannerBinder;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;
import ru.pelraro.utils.feature.Features;

/**
 * Callers are expected to ask isAvailable before requesting binders. In the shown code only
 * Facebook makes that order matter, because its banner binder throws without a view factory, and
 * isAvailable may still fetch that factory late.
 */
public interface AdsBinderFactory extends Serializable {

    /**
     * Builds the inline banner binder for one banner at one location type. The activity may be
     * null, and Facebook, Google, GoogleWeb, GoogleMultiformat and the MyTarget family do not pass
     * it on at all.
     */
    AbstractBannerBinder createBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
    										@NotNull OnAdLoadCompleteListener loadListener, @NotNull OnBannerVisibleListener visibleListener);

    /**
     * Interstitials need a FragmentActivity rather than a plain Context. Only Google and MyTarget,
     * and the subclasses that inherit from them, construct one here; every other factory defers to
     * BannerBinders.createInterstitialBinder.
     */
    InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity activity, @NotNull Interstitial interstitial, @NotNull OnInterstitialLoadListener loadListener);

    /**
     * Parallax binders take only a visibility listener, so callers get no load-complete callback
     * through this path. PubNative, PubNativeCarousel and RbMultiformat build ParallaxBannerBinder
     * directly; the rest ask BannerBinders, passing themselves.
     */
    ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                    @NotNull OnBannerVisibleListener visibleListener);

	/**
	 * Read-email binders get neither a location type nor listeners. Google and GoogleVideo build
	 * GoogleReadEmailBannerBinder from the application's ads manager; every other factory defers
	 * to BannerBinders.createReadEmailBinder.
	 */
	ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner);

	/**
	 * Facebook is the only factory that decides this locally; all others defer to
	 * BannerBinders.isSupported with their own instance.
	 */
	boolean isAvailable();

    /**
     * Base for the PubNative-style factories. Its banner binder receives the activity, and
     * PubNativeCarousel and RbMultiformat inherit its parallax method unchanged.
     */
    class PubNative implements AdsBinderFactory {
        private static final long serialVersionUID = -575445202243779121L;

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                       @NotNull OnAdLoadCompleteListener loadListener, @NotNull OnBannerVisibleListener visibleListener) {
            // PubNativeBannerBinder takes the visibility listener before the load listener, the
            // reverse of this method's parameter order. Argument order varies between binder
            // constructors, so check each one when editing a call.
            return new PubNativeBannerBinder(context, activity, banner, type, visibleListener, loadListener);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity activity, @NotNull Interstitial interstitial, @NotNull OnInterstitialLoadListener loadListener) {
            // Passes this, so the helper receives the concrete factory instance; the subclasses
            // that override this method pass theirs the same way.
            return BannerBinders.createInterstitialBinder(this, activity, interstitial, loadListener);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                               @NotNull OnBannerVisibleListener visibleListener) {
            // Built directly with the activity, whereas most factories route parallax through
            // BannerBinders.
            return new ParallaxBannerBinder(context, activity, banner, type, visibleListener);
        }

		@Override
		public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner) {
			return BannerBinders.createReadEmailBinder(this, context, banner);
		}

		@Override
		public boolean isAvailable() {
			return BannerBinders.isSupported(this);
		}
	}

    /**
     * Carousel variant: only the banner binder differs from PubNative, and the parallax binder is
     * inherited.
     */
    class PubNativeCarousel extends PubNative {
        private static final long serialVersionUID = -6151680291668848666L;

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                       @NotNull OnAdLoadCompleteListener loadListener, @NotNull OnBannerVisibleListener visibleListener) {
            // Here the load listener comes before the visibility listener, matching this method's
            // parameter order.
            return new PubNativeCarouselBannerBinder(context, activity, banner, type, loadListener, visibleListener);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity activity, @NotNull Interstitial interstitial, @NotNull OnInterstitialLoadListener loadListener) {
            return BannerBinders.createInterstitialBinder(this, activity, interstitial, loadListener);
        }

		@Override
		public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner) {
			return BannerBinders.createReadEmailBinder(this, context, banner);
		}

		@Override
		public boolean isAvailable() {
			return BannerBinders.isSupported(this);
		}
	}

    /**
     * Same shape as PubNativeCarousel, but builds RbMultiformatBannerBinder; the parallax binder
     * is again inherited from PubNative.
     */
    class RbMultiformat extends PubNative {

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                       @NotNull OnAdLoadCompleteListener loadListener, @NotNull OnBannerVisibleListener visibleListener) {
            // The load listener comes before the visibility listener, as for the carousel.
            return new RbMultiformatBannerBinder(context, activity, banner, type, loadListener, visibleListener);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity activity, @NotNull Interstitial interstitial, @NotNull OnInterstitialLoadListener loadListener) {
            return BannerBinders.createInterstitialBinder(this, activity, interstitial, loadListener);
        }

		@Override
		public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner) {
			return BannerBinders.createReadEmailBinder(this, context, banner);
		}

		@Override
		public boolean isAvailable() {
			return BannerBinders.isSupported(this);
		}
	}

    /**
     * Holds a view factory looked up from the feature registry. The lookup can come back empty at
     * construction, and isAvailable retries it; createBannerBinder only uses whatever is stored.
     */
    class Facebook implements AdsBinderFactory {
        private static final long serialVersionUID = 2169036309959738412L;
        /**
         * Null until a FacebookAdsConnector feature is found. It is assigned only by the
         * constructor and by isAvailable, and it is protected so subclasses can read it.
         */
        @Nullable
        protected FacebookViewFactory mFacebookViewFactory;

        @Nullable
        private FacebookViewFactory createViewFactory() {
            FacebookAdsConnector facebookAdsConnector = Features.getInstance().getFeature(FacebookAdsConnector.class);
            // A null connector turns into a null factory instead of an exception, which leaves the
            // field null until a later retry.
            return facebookAdsConnector == null ? null : facebookAdsConnector.getViewFactory();
        }

        public Facebook() {
            mFacebookViewFactory = createViewFactory();
        }

        @Override
        public FacebookBannerBinder createBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                       @NotNull OnAdLoadCompleteListener loadListener, @NotNull OnBannerVisibleListener visibleListener) {
            // The factory is not looked up again here. Call isAvailable first so that a connector
            // registered after construction gets picked up; otherwise this throws
            // IllegalStateException.
            if (mFacebookViewFactory == null) {
                throw new IllegalStateException("Unable to create binder without view factory");
            }
            // Unlike the other factories' banner binders, this one receives the view factory and
            // no activity.
            return new FacebookBannerBinder(context, banner, type, loadListener, visibleListener, mFacebookViewFactory);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity activity, @NotNull Interstitial interstitial, @NotNull OnInterstitialLoadListener loadListener) {
            return BannerBinders.createInterstitialBinder(this, activity, interstitial, loadListener);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                               @NotNull OnBannerVisibleListener visibleListener) {
            // Delegates with this Facebook instance; the stored view factory is not consulted on
            // this path.
            return BannerBinders.createParallaxBinder(this, context, activity, banner, type, visibleListener);
        }

		@Override
		public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner) {
			return BannerBinders.createReadEmailBinder(this, context, banner);
		}

		@Override
        public boolean isAvailable() {
            // Retries the lookup only while the field is null. Once a factory is found it is kept
            // and never replaced.
            if (mFacebookViewFactory == null) {
                mFacebookViewFactory = createViewFactory();
            }
            return mFacebookViewFactory != null;
        }
    }

    /**
     * Builds Google binders directly for banners, interstitials and read-email banners; only
     * parallax and availability go through BannerBinders.
     */
    class Google implements AdsBinderFactory {
        private static final long serialVersionUID = -5692829579597641244L;

        @Override
        public GoogleBannerBinder createBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                     @NotNull OnAdLoadCompleteListener loadListener, @NotNull OnBannerVisibleListener visibleListener) {
            // The binder gets context, banner, type and both listeners, but no activity.
            return new GoogleBannerBinder<>(context, banner, type, loadListener, visibleListener);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity activity, @NotNull Interstitial interstitial, @NotNull OnInterstitialLoadListener loadListener) {
            // A new interstitial binder is created on each call; GoogleVideo inherits this method.
            return new GoogleInterstitial(activity, interstitial, loadListener);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                               @NotNull OnBannerVisibleListener visibleListener) {
            return BannerBinders.createParallaxBinder(this, context, activity, banner, type, visibleListener);
        }

		@Override
		public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner) {
			// Casts the application context to MailApplication, so an application of any other
			// class throws ClassCastException. The ads manager is reached through that
			// application's data manager.
			final MailApplication application = (MailApplication) context.getApplicationContext();
			return new GoogleReadEmailBannerBinder(context, application.getDataManager().getAdsManager(), banner);
		}

		@Override
		public boolean isAvailable() {
			return BannerBinders.isSupported(this);
		}
	}

    /**
     * Banner, interstitial and read-email binders are the same as Google's. It differs only in
     * being the instance handed to BannerBinders for parallax and availability.
     */
    class GoogleVideo extends Google {
        @Override
        public GoogleBannerBinder createBannerBinder(@NonNull Context context, @Nullable Activity activity, @NonNull AdvertisingBanner banner, @NonNull AdLocation.Type type,
                                                     @NonNull OnAdLoadCompleteListener loadListener, @NonNull OnBannerVisibleListener visibleListener) {
            // Returns exactly what Google builds for the same arguments.
            return super.createBannerBinder(context, activity, banner, type, loadListener, visibleListener);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                               @NotNull OnBannerVisibleListener visibleListener) {
            // Passes the GoogleVideo instance rather than a plain Google one.
            return BannerBinders.createParallaxBinder(this, context, activity, banner, type, visibleListener);
        }

		@Override
		public boolean isAvailable() {
			return BannerBinders.isSupported(this);
		}
	}

    /**
     * Web banner factory bound to one AdSize, fixed at construction. It has no no-argument
     * constructor, unlike the other factories.
     */
    class GoogleWeb implements AdsBinderFactory {
        /**
         * Passed unchanged to every GoogleWebBannerBinder this factory creates, so all of its
         * banners share one size.
         */
        private final AdSize adSize;

        public GoogleWeb(AdSize adSize) {
            this.adSize = adSize;
        }

        @Override
        public AbstractBannerBinder createBannerBinder(@NonNull Context context, @Nullable Activity activity, @NonNull AdvertisingBanner banner, @NonNull AdLocation.Type type,
                                                       @NonNull OnAdLoadCompleteListener loadListener, @NotNull OnBannerVisibleListener visibleListener) {
            // This constructor takes the visibility listener before the load listener.
            return new GoogleWebBannerBinder(context, banner, type, visibleListener, loadListener, adSize);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity activity, @NotNull Interstitial interstitial, @NotNull OnInterstitialLoadListener loadListener) {
            return BannerBinders.createInterstitialBinder(this, activity, interstitial, loadListener);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                               @NotNull OnBannerVisibleListener visibleListener) {
            return BannerBinders.createParallaxBinder(this, context, activity, banner, type, visibleListener);
        }

		@Override
		public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner) {
			return BannerBinders.createReadEmailBinder(this, context, banner);
		}

		@Override
        public boolean isAvailable() {
            return BannerBinders.isSupported(this);
        }
    }

    /**
     * Builds MyTarget banner and interstitial binders directly. It is the parent of MyTargetBig,
     * MyTargetWeb and MyTargetMultiformat, all of which inherit its interstitial method.
     */
    class MyTarget implements AdsBinderFactory {
        private static final long serialVersionUID = 295238352876757059L;

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                       @NotNull OnAdLoadCompleteListener loadListener, @NotNull OnBannerVisibleListener visibleListener) {
            // No activity is passed; the binder gets context, banner, type and both listeners in
            // parameter order.
            return new MyTargetBannerBinder(context, banner, type, loadListener, visibleListener);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity activity, @NotNull Interstitial interstitial, @NotNull OnInterstitialLoadListener loadListener) {
            // Built directly on each call; all three subclasses reuse this method.
            return new MyTargetInterstitial(activity, interstitial, loadListener);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                               @NotNull OnBannerVisibleListener visibleListener) {
            return BannerBinders.createParallaxBinder(this, context, activity, banner, type, visibleListener);
        }

		@Override
		public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner) {
			return BannerBinders.createReadEmailBinder(this, context, banner);
		}

		@Override
		public boolean isAvailable() {
			return BannerBinders.isSupported(this);
		}
	}

    /**
     * Builds the same MyTargetBannerBinder with the same arguments as MyTarget. What sets it apart
     * is the instance passed to BannerBinders for parallax, read-email and availability.
     */
    class MyTargetBig extends MyTarget {
        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                       @NotNull OnAdLoadCompleteListener loadListener, @NotNull OnBannerVisibleListener visibleListener) {
            return new MyTargetBannerBinder(context, banner, type, loadListener, visibleListener);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                               @NotNull OnBannerVisibleListener visibleListener) {
            return BannerBinders.createParallaxBinder(this, context, activity, banner, type, visibleListener);
        }

		@Override
		public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner) {
			return BannerBinders.createReadEmailBinder(this, context, banner);
		}

		@Override
		public boolean isAvailable() {
			return BannerBinders.isSupported(this);
		}
	}

    /**
     * Web variant of MyTarget: only the banner binder class changes, and interstitials are
     * inherited.
     */
    class MyTargetWeb extends MyTarget {
        @Override
        public AbstractBannerBinder createBannerBinder(@NonNull Context context, @Nullable Activity activity, @NonNull AdvertisingBanner banner, @NonNull AdLocation.Type type,
                                                       @NonNull OnAdLoadCompleteListener loadListener, @NotNull OnBannerVisibleListener visibleListener) {
            // The visibility listener comes before the load listener for this constructor.
            return new MyTargetWebBannerBinder(context, banner, type, visibleListener, loadListener);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                               @NotNull OnBannerVisibleListener visibleListener) {
            return BannerBinders.createParallaxBinder(this, context, activity, banner, type, visibleListener);
        }

		@Override
		public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner) {
			return BannerBinders.createReadEmailBinder(this, context, banner);
		}

		@Override
		public boolean isAvailable() {
			return BannerBinders.isSupported(this);
		}
	}

    /**
     * Multiformat variant of MyTarget: only the banner binder class changes, and interstitials are
     * inherited.
     */
    class MyTargetMultiformat extends MyTarget {
        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                       @NotNull OnAdLoadCompleteListener loadListener, @NotNull OnBannerVisibleListener visibleListener) {
            // As with the web variant, the visibility listener comes before the load listener.
            return new MyTargetMultiformatBannerBinder(context, banner, type, visibleListener, loadListener);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                               @NotNull OnBannerVisibleListener visibleListener) {
            return BannerBinders.createParallaxBinder(this, context, activity, banner, type, visibleListener);
        }

		@Override
		public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner) {
			return BannerBinders.createReadEmailBinder(this, context, banner);
		}

		@Override
		public boolean isAvailable() {
			return BannerBinders.isSupported(this);
		}
	}

    /**
     * Independent of Google, so nothing is inherited. Interstitials and read-email banners go
     * through BannerBinders instead of GoogleInterstitial and the application's ads manager.
     */
    class GoogleMultiformat implements AdsBinderFactory {

        @Override
        public AbstractBannerBinder createBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                       @NotNull OnAdLoadCompleteListener loadListener, @NotNull OnBannerVisibleListener visibleListener) {
            // The binder gets context, banner, type and both listeners, but no activity.
            return new GoogleMultiformatBannerBinder(context, banner, type, loadListener, visibleListener);
        }

        @Override
        public InterstitialsBinder createInterstitialsBinder(@NotNull FragmentActivity activity, @NotNull Interstitial interstitial, @NotNull OnInterstitialLoadListener loadListener) {
            return BannerBinders.createInterstitialBinder(this, activity, interstitial, loadListener);
        }

        @Override
        public ParallaxBannerBinder createParallaxBannerBinder(@NotNull Context context, @Nullable Activity activity, @NotNull AdvertisingBanner banner, @NotNull AdLocation.Type type,
                                                               @NotNull OnBannerVisibleListener visibleListener) {
            return BannerBinders.createParallaxBinder(this, context, activity, banner, type, visibleListener);
        }

		@Override
		public ReadEmailBannerBinder createReadEmailBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner) {
			return BannerBinders.createReadEmailBinder(this, context, banner);
		}

		@Override
		public boolean isAvailable() {
			return BannerBinders.isSupported(this);
		}
	}
}
