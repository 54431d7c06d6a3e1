/*
 * Loads every wrapped app-wall ad at once and blocks until each has reported either a load or no
 * ad. It then turns each ad that returned banners into a titled MyTargetSection, keeping the input
 * order. A latch shared by one listener per ad is the only synchronisation. The command runs on
 * the advertising executor.
 */
package ru.pelraro.logic.mytarget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.my.target.nativeads.NativeAppwallAd;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "LoadMyTargetAdsCommand", logLevel = Level.D)
public class LoadMyTargetAdsCommand extends Command<Void, List<MyTargetSection>> {

	private final static Log log = Log.getLog(LoadMyTargetAdsCommand.class);

	private final Context context;
	private List<AppwallAdWrapper> wrappers;

	public LoadMyTargetAdsCommand(Context context, List<AppwallAdWrapper> wrappers) {
		super(null);
		this.context = context;
		this.wrappers = wrappers;
	}

	@Override
	protected List<MyTargetSection> onExecute(ExecutorSelector executorSelector) {
		List<MyTargetSection> sections = new ArrayList<>();

		// The count equals the number of wrappers. With an empty list, await returns at once and
		// the result is empty.
		final CountDownLatch latch = new CountDownLatch(wrappers.size());

		for (AppwallAdWrapper adWrapper : wrappers) {
			// The listener is attached before load() so the ad's outcome reaches the latch.
			// Otherwise await below would not return.
			adWrapper.getAd().setListener(new LatchedLoadListener(latch));
			adWrapper.getAd().load();
		}

		try {
			// There is no timeout. An interrupt is swallowed, and the loop below reads whatever
			// banners each ad holds at that point.
			latch.await();
		} catch (InterruptedException ignored) {
		}

		log.d("Loaded sections " + wrappers.size());
		for (AppwallAdWrapper adWrapper : wrappers) {
			List<NativeAppwallBanner> banners = adWrapper.getAd().getBanners();

			// An ad that reported no ad or delivered zero banners produces no section.
			if (banners.size() == 0) {
				continue;
			}

			MyTargetSection section = new MyTargetSection(adWrapper.getSectionId());

			section.setTitle(adWrapper.getTitle(context));
			for (NativeAppwallBanner banner : banners) {
				// A single banner asking for highlighting marks the whole section highlighted.
				if (banner.isRequireCategoryHighlight()) {
					section.setHighlighted(true);
				}

				if (banner.isSubItem()) {
					section.addSubItem(banner);
				}else {
					section.addItem(banner);
				}
			}

			sections.add(section);
		}
		return sections;
	}

	@NonNull
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("ADVERTISING");
	}

	/**
	 * Counts down once for success and once for no ad. Click, display and dismiss events leave the
	 * latch untouched.
	 */
	private static class LatchedLoadListener implements NativeAppwallAd.AppwallAdListener {
		private final CountDownLatch latch;

		LatchedLoadListener(CountDownLatch latch) {
			this.latch = latch;
		}

		@Override
		public void onLoad(NativeAppwallAd ad) {
			latch.countDown();
		}

		@Override
		public void onNoAd(String reason, NativeAppwallAd ad) {
			latch.countDown();
		}

		@Override
		public void onClick(NativeAppwallBanner banner, NativeAppwallAd ad) {
		}

		@Override
		public void onDisplay(@NonNull NativeAppwallAd ad) {
		}

		@Override
		public void onDismiss(NativeAppwallAd ad) {
		}
	}
}
