/*
 * Chooses one informational plate from the current configuration, renders it through the view and
 * turns later user callbacks into actions, analytics and counted events on that plate. onCreate
 * scans the configured plates in order. It can first add default show rules, and it keeps the
 * first plate whose rules all pass in the shared plate field. The callbacks (onDismiss,
 * onActionClicked, onPlateShown, onConfirmed) all read that field and leave the plate untouched
 * while it is null. So onCreate must find a plate before the callbacks have anything to act on.
 * Each report reads its counters and sequence index from the plate's own show rules.
 */
package ru.pelraro.ui.presentation;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.StorageProvider;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.plates.CounterRule;
import ru.pelraro.logic.plates.OnePlatePerDayRule;
import ru.pelraro.logic.plates.Period;
import ru.pelraro.logic.plates.ShowDaysSequenceRule;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.logic.plates.TutorialRule;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.presentation.EventsAcceptor.Event;
import ru.pelraro.ui.presentation.Plate.PlateActionExecutor;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

@LogConfig(logTag = "PlatePresenterImpl")
public class PlatePresenterImpl implements PlatePresenter {

	/**
	 * Built once in the constructor; decides whether every scanned plate gets the default rule set
	 * added before its rules are checked.
	 */
	private ExtraPlateSupplier extraPlateSupplier;
	private final TimeProvider timeProvider;
	private final PlateActionExecutor plateActionExecutor;
	private final View view;
	private final Context context;
	private final PermissionsDelegate permissionsDelegate;
	private final StorageProvider storageProvider;
	private ConfigurationRepository configurationRepository;
	private final MailAppAnalytics analytics;
	/**
	 * The plate on screen. It stays null until showFirstAvailablePlate finds a passing plate, and
	 * onDismiss sets it back to null when the plate may no longer be shown.
	 */
	private Plate plate;
	private Log log = Log.getLog(PlatePresenterImpl.class);

	public PlatePresenterImpl(View view,
	                          ConfigurationRepository configurationRepository,
	                          StorageProvider storageProvider,
	                          PlateActionExecutor plateActionExecutor,
	                          PermissionsDelegate permissionsDelegate,
	                          Context context) {
		// Fills the time provider and analytics from the context so callers only pass the UI-side
		// collaborators.
		this(view,
				configurationRepository,
				storageProvider,
				plateActionExecutor,
				permissionsDelegate,
				TimeUtils.Time.getTimeProvider(context),
				context,
				MailAppDependencies.analytics(context)
		);
	}

	@VisibleForTesting
	PlatePresenterImpl(View view,
	                   ConfigurationRepository configurationRepository,
	                   StorageProvider storageProvider,
	                   PlateActionExecutor plateActionExecutor,
	                   PermissionsDelegate permissionsDelegate,
	                   TimeProvider timeProvider,
	                   Context context,
	                   MailAppAnalytics analytics
	) {
		this.view = view;
		this.configurationRepository = configurationRepository;
		this.storageProvider = storageProvider;
		this.plateActionExecutor = plateActionExecutor;
		this.permissionsDelegate = permissionsDelegate;
		this.context = context;
		this.timeProvider = timeProvider;
		this.analytics = analytics;
		// The settings flag is read once here and stored as a final boolean, so a later change of
		// the setting is not seen by this presenter instance.
		extraPlateSupplier = new ExtraPlateSupplier(BaseSettingsActivity.isExtraPlatesEnabled(context));
	}
	
	/**
	 * Adds the rule only when none of that type exists, so running onCreate again on the same
	 * plate objects does not stack duplicate rules.
	 */
	private void ensureOnePlatePerDayRule(Plate plate) {
		for (ShowRule showRule : plate.getShowRules()) {
			if (showRule instanceof OnePlatePerDayRule) {
				return;
			}
		}
		plate.addShowRules(Collections.singletonList(
				createOnePlatePerDayRule(plate.getId(), storageProvider)
		));
	}
	
	@Keep
	private String getLocation() {
		if (plate == null) {
			return "";
		}

		// Lowercased with Locale.ENGLISH so the analytics value does not depend on the device
		// locale's case rules.
		return plate.getLocation().toString().toLowerCase(Locale.ENGLISH);
	}
	
	@Keep
	private Plate getPlate() {
		return plate;
	}

	@Keep
	private int getShowSequenceIndex() {
		// -1 is also what a plate without any ShowDaysSequenceRule yields.
		if (plate == null) {
			return -1;
		}

		int index = -1;
		int days = DaysOfUsageCounter.getDaysOfUsage(context);
		// The loop does not stop at a match, so if several sequence rules exist the last one
		// decides the index.
		for (ShowRule showRule : plate.getShowRules()) {
			if (showRule instanceof ShowDaysSequenceRule) {
				index = ((ShowDaysSequenceRule) showRule).getSequence().getIndexWithinSequence(days);
			}
		}

		return index;
	}

	@Keep
	private int getTimesShown() {
		if (plate == null) {
			return 0;
		}

		int timesShown = 0;

		// As with the sequence index, the last IMPRESSION counter wins; a plate without one
		// reports 0.
		for (ShowRule showRule : plate.getShowRules()) {
			if (showRule instanceof CounterRule) {
				final CounterRule counterRule = (CounterRule) showRule;
				if (counterRule.getEvent() == Event.IMPRESSION) {
					timesShown = counterRule.getPeriod().get();
				}
			}
		}

		return timesShown;
	}

	/**
	 * Works for any event despite the parameter name; the creator is called only when no
	 * CounterRule for that event exists yet.
	 */
	private void addCounterRuleIfAbsent(Plate plate, Event postponed, RuleCreator ruleCreator) {
		if (!hasCounterRule(plate.getShowRules(), postponed)) {
			plate.addShowRules(Collections.singletonList(
					ruleCreator.create(plate.getId(), storageProvider)
			));
		}
	}
	
	private void addTutorialRuleIfAbsent(Plate plate) {
		for (ShowRule showRule : plate.getShowRules()) {
			if (showRule instanceof TutorialRule) {
				return;
			}
		}
		plate.addShowRules(Collections.singletonList(new TutorialRule()));
	}

	@Keep
	private boolean isLeelooEnabled() {
		return true;
	}

	// Adds the default show rules to each plate when enabled
	private class ExtraPlateSupplier {
		private final boolean enabled;

		private ExtraPlateSupplier(boolean enabled) {
			this.enabled = enabled;
		}

		/**
		 * With the flag off, plates keep exactly the rules the configuration gave them.
		 */
		private void applyExtraPlateRules(Plate plate) {
			if (enabled) {
				addDefaultRules(plate);
			}
		}
	}

	/**
	 * Adds postponed and abandoned counters, then the once-per-day limit, then the tutorial rule;
	 * each step is skipped when the plate already has that rule.
	 */
	private void addDefaultRules(Plate plate) {
		addCounterRuleIfAbsent(plate, Event.POSTPONED,
				(id, provider) -> postponedRuleFor(plate, id, provider));
		addCounterRuleIfAbsent(plate, Event.ABANDONED,
				(id, provider) -> abandonedRuleFor(plate, id, provider));
		ensureOnePlatePerDayRule(plate);
		addTutorialRuleIfAbsent(plate);
	}

	/**
	 * All rules must allow the plate. Checking stops at the first rule that denies it, and an
	 * empty rule list counts as allowed.
	 */
	private boolean areRulesAllowed(List<ShowRule> showRules) {
		for (ShowRule rule : showRules) {
			if (!rule.isVisible(context)) {
				log.d("Plate can not be shown. Denying rule == " + rule);
				return false;
			}
		}
		return true;
	}

	/**
	 * Only the contacts and external-storage plate types depend on a runtime permission; every
	 * other type passes.
	 */
	private boolean hasRequiredPermission(Plate plate) {
		switch (plate.getType()) {
			case PERMISSION_CONTACTS:
				return permissionsDelegate.checkPermission(Permission.READ_CONTACTS);
			case PERMISSION_EXTERNAL_STORAGE:
				return permissionsDelegate.checkPermission(Permission.WRITE_EXTERNAL_STORAGE);
			default:
				return true;
		}
	}

	@Nullable
	private String getPlateLabel(Plate plate) {
		return plate == null ? null : plate.getLabel();
	}

	@Nullable
	private String getPlateKey(Plate plate) {
		return plate == null ? null : plate.getTitle();
	}

	/**
	 * Date and counter storage are both keyed by plate id plus the event name, so each plate keeps
	 * separate abandoned history.
	 */
	private ShowRule createAbandonedRule(String id, StorageProvider storageProvider) {
		final Event event = Event.ABANDONED;
		return new CounterRule(
				0,
				0,
				event,
				new Period.DatePeriod(storageProvider.getDateStorage(id, event.name()), 0, 1, timeProvider),
				timeProvider,
				storageProvider.getCounterStorage(id, event.name())
		);
	}

	/**
	 * The date storage key "_root" with an empty name does not depend on the id, so every plate's
	 * OnePlatePerDayRule reads and writes the same date record.
	 */
	private ShowRule createOnePlatePerDayRule(String id, StorageProvider storageProvider) {
		return new OnePlatePerDayRule(
				id,
				storageProvider.getDateStorage("_root", ""),
				timeProvider
		);
	}

	private ShowRule createPostponedRule(String id, StorageProvider storageProvider) {
		final Event event = Event.POSTPONED;
		return new CounterRule(
				0,
				0,
				event,
				new Period.DatePeriod(storageProvider.getDateStorage(id, event.name()), 0, 1, timeProvider),
				timeProvider,
				storageProvider.getCounterStorage(id, event.name())
		);
	}

	private boolean hasCounterRule(List<ShowRule> showRules, Event postponedEvent) {
		for (ShowRule showRule : showRules) {
			if (showRule instanceof CounterRule) {
				if (((CounterRule) showRule).getEvent() == postponedEvent)
					return true;
			}
		}

		return false;
	}

	/**
	 * The rule creators' entry points.
	 */
	static ShowRule postponedRuleForPlate(PlatePresenterImpl presenter, Plate plate, String id, StorageProvider storageProvider) {
		return presenter.postponedRuleFor(plate, id, storageProvider);
	}

	static ShowRule abandonedRuleForPlate(PlatePresenterImpl presenter, Plate plate, String id, StorageProvider storageProvider) {
		return presenter.abandonedRuleFor(plate, id, storageProvider);
	}

	/**
	 * Builds the rule from plate.getId() and the presenter's own storage provider.
	 */
	private ShowRule postponedRuleFor(Plate plate, String id, StorageProvider storageProvider) {
		return createPostponedRule(plate.getId(), this.storageProvider);
	}

	private ShowRule abandonedRuleFor(Plate plate, String id, StorageProvider storageProvider) {
		return createAbandonedRule(plate.getId(), this.storageProvider);
	}

	private void showFirstAvailablePlate(Configuration configuration) {
		// Iterates over a copy of the list, but the Plate objects are shared, so rules added below
		// stay on the configuration's plates.
		ArrayList<Plate> platesList = new ArrayList<>(configuration.getPlates());
		log.d("Omicron platesList == " + Arrays.toString(platesList.toArray()));
		for (Plate plate : platesList) {
			// Default rules are added before the check so they take part in deciding whether this
			// plate may show.
			extraPlateSupplier.applyExtraPlateRules(plate);
			if (!areRulesAllowed(plate.getShowRules())) {
				log.d("Plate can not be shown. " + plate);
				continue;
			}

			// The first passing plate wins and later ones are not examined. If none passes, the
			// field keeps its previous value and nothing is rendered.
			this.plate = plate;
			plate.markShown();
			showPlateView();
			log.d("Show plate" + plate);
			return;
		}
	}

	private void reportDisableChildModeShown() {
		// Only these two ids produce a child-mode report; any other id reports nothing.
		switch (plate.getId()) {
			case "DISABLE_CHILDMODE_PARENT":
				analytics.onShowDisableChildModePlate("parent");
				log.d("DisableChildMode Plate shown. Reason = parent");
				break;
			case "DISABLE_CHILDMODE_AGE":
				analytics.onShowDisableChildModePlate("age");
				log.d("DisableChildMode Plate shown. Reason = age");
				break;
		}
	}

	private void reportPlateShown() {
		// Statistics go out through the ads manager obtained from the application context.
		CommonDataManager.from(getContext()).getAdsManager().createTrackerForStatistics(plate.getStatistics()).show();

		// Analytics are sent only when the plate has a title key. The statistics above are sent
		// in either case.
		String plateKey = getPlateKey(getPlate());
		if (plateKey != null) {
			analytics.messageListPanelView(
					plateKey,
					getPlateLabel(getPlate()),
					getTimesShown(),
					getLocation(),
					getShowSequenceIndex(),
					isLeelooEnabled()
			);
		}
	}

	private void showPlateView() {
		final PlateViewModel viewModel = plate.getViewModelMapper().createPlateViewModel(plate, context);
		// Popup plates go through showPlate, header plates through updatePlate plus the child-mode
		// report; any other location throws IllegalStateException.
		switch (plate.getLocation()) {
			case MESSAGE_LIST_POPUP:
				view.showPlate(viewModel);
				break;
			case MESSAGE_LIST_HEADER:
				view.updatePlate(viewModel);
				reportDisableChildModeShown();
				break;
			default:
				throw new IllegalStateException();
		}
	}

	@Override
	public void onDismiss() {
		if (plate != null) {
			// Rules and permission are rechecked at this point. On success the IMPRESSION event is
			// counted before reporting, so the reported times-shown includes it; otherwise the
			// plate is dropped and hidden.
			if (areRulesAllowed(plate.getShowRules()) && hasRequiredPermission(plate)) {
				plate.acceptEvent(Event.IMPRESSION);
				reportPlateShown();
			} else {
				plate = null;
				view.hidePlate();
			}
		}
	}

	@Override
	public void onActionClicked() {
		// Analytics are gathered before the plate receives its event, so the times-shown value
		// comes from the counter before this click.
		String plateKey = getPlateKey(getPlate());
		if (plateKey != null) {
			analytics.messageListPanelAction1(
					plateKey,
					getPlateLabel(getPlate()),
					getTimesShown(),
					getLocation(),
					getShowSequenceIndex(),
					isLeelooEnabled()
			);
		}
		// A closable plate is only re-rendered. Otherwise the show action runs, POSTPONED is
		// counted and the view is hidden, while the plate field stays set.
		if (plate != null && plate.isClosable()) {
			showPlateView();
		} else if (plate != null) {
			plateActionExecutor.execute(plate, plate.getShowAction());
			plate.acceptEvent(Event.POSTPONED);
			plate.markShown();
			view.hidePlate();
		}
	}

	@Override
	public void onPlateShown() {
		String plateKey = getPlateKey(getPlate());
		if (plateKey != null) {
			analytics.messageListPanelActionSkip(
					plateKey,
					getPlateLabel(getPlate()),
					getTimesShown(),
					getLocation(),
					getShowSequenceIndex(),
					isLeelooEnabled()
			);
		}
		// Runs the close action and records ABANDONED before hiding; markShown is called again
		// after the event.
		if (plate != null) {
			plateActionExecutor.execute(plate, plate.getCloseAction());
			plate.acceptEvent(Event.ABANDONED);
			plate.markShown();
			view.hidePlate();
		}
	}

	@Keep
	public Context getContext() {
		// Returns the application context rather than the one passed in.
		return context.getApplicationContext();
	}

	@Override
	public void onConfirmed() {
		String plateKey = getPlateKey(getPlate());
		if (plateKey != null) {
			analytics.messageListPanelAction2(
					plateKey,
					getPlateLabel(getPlate()),
					getTimesShown(),
					getLocation(),
					getShowSequenceIndex(),
					isLeelooEnabled()
			);
		}
		if (plate != null && plate.isVisible()) {
			showPlateView();
		} else if (plate != null) {
			// Runs the click action, records ACTION, marks the plate shown and hides it. The plate
			// field keeps its value afterwards.
			plateActionExecutor.execute(plate, plate.getClickAction());
			plate.acceptEvent(Event.ACTION);
			plate.markShown();
			view.hidePlate();
		}
	}

	@Override
	public void onCreate() {
		// Reads the configuration each time it is called, so each call reselects the plate from
		// current data.
		showFirstAvailablePlate(configurationRepository.getConfiguration());
	}

	/**
	 * A single-method interface, which lets addDefaultRules pass lambdas that defer rule
	 * construction until a rule is missing.
	 */
	interface RuleCreator {
		ShowRule create(String id, StorageProvider storageProvider);
	}

}
