/*
 * Shows the filters of the account named in the "account_name" argument and lets the user add,
 * open, edit and delete them. onCreate reads the account, prepares a progress dialog and asks for
 * a manual, expedited sync. onCreateView builds the toolbar and list. It fills the adapter from
 * the data manager's cached filters, or, when that list is empty, shows progress and dispatches
 * GetFiltersEvent. FiltersObserver is registered with the data manager while the view exists and
 * re-reads the cache on every change. onResume dispatches RefreshFiltersEvent, and a confirmed
 * delete dialog reloads the filters and reports an analytics event.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.provider.ContactsProvider;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCompleteListener;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.FilterActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.DeleteFilterDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.adapter.FiltersSettingsAdapter;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "FiltersSettingsFragment")
public class FiltersSettingsFragment extends AbstractAccessFragment {

	private ListView filterListView;
	private CommonDataManager dataManager;
	private FiltersSettingsAdapter adapter;
	private String accountName;
	private View emptyView;
	private ResourceObserver filtersObserver = new FiltersObserver(Filter.CONTENT_TYPE);
	private ProgressDialog progressDialog;

	/**
	 * Access event that asks the data manager to update account info for the account in the
	 * owner's arguments. The owner or data manager lookups may throw AccessibilityException. Its
	 * call handler is an EmptyCompleteListener, so nothing happens here when it completes.
	 */
	private static class RefreshFiltersEvent extends FragmentAccessEvent<FiltersSettingsFragment, DataManager.OnCompleteListener> {
		private static final long serialVersionUID = 8972854634705380026L;

		protected RefreshFiltersEvent(FiltersSettingsFragment fragment) {
			super(fragment);
		}

		@Override
		public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
			Bundle arguments = getOwnerOrThrow().getArguments();
			getDataManagerOrThrow().updateAccountInfo(callBackHolder, arguments.getString("account_name"), this);
		}

		@Override
		public boolean onCancelled() {
			return false;
		}

		@NonNull
		@Override
		protected DataManager.OnCompleteListener getCallHandler(@NonNull FiltersSettingsFragment fragment) {
			return new EmptyCompleteListener();
		}
	}

	/**
	 * Fills the adapter, attaches the empty view and closes the progress dialog shown by
	 * onCreateView once the dispatched load completes.
	 */
	private static class GetFiltersEvent extends ru.pelraro.logic.content.GetFiltersEvent<FiltersSettingsFragment> {
		private static final long serialVersionUID = -546199459996981090L;

		protected GetFiltersEvent(FiltersSettingsFragment fragment, String account) {
			super(fragment, account);
		}

		@Override
		protected void onFiltersLoadingCompleted(@NonNull FiltersSettingsFragment where, @NonNull List<Filter> filters) {
			where.adapter.setFilters(filters);
			where.updateEmptyView();
			where.dismissProgress();
		}
	}

	/**
	 * Inner class, not static, because it reads the fragment's adapter and accountName. It watches
	 * Filter.CONTENT_TYPE and reloads synchronously from the data manager's cache.
	 */
	private class FiltersObserver extends ResourceObserver {

		public FiltersObserver(String... resourcesUris) {
			super(resourcesUris);
		}

		@Override
		public void onChanged() {
			adapter.setFilters(dataManager.getFilters(accountName));
			updateEmptyView();
			dismissProgress();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	}

	private View.OnClickListener editClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clicked view's tag must hold its Filter, or the cast fails.
			Filter filter = (Filter) v.getTag();
			Intent intent = Locator.from(getContext()).locate(Navigator.class).createIntentForAction(R.string.action_edit_filter);

			intent.putExtra("filter_id", filter.getId());
			intent.putExtra("account_name", accountName);
			startActivity(intent);
		}
	};

	private View.OnClickListener filterInfoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Unlike the edit and delete listeners, the Filter is read from the R.id.filter_info
			// child of the clicked row, not from the row itself.
			View filterInfoView = view.findViewById(R.id.filter_info);
			Filter filter = (Filter) filterInfoView.getTag();
			openFilterEditor(filter);
		}
	};

	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Filter filter = (Filter) v.getTag();
			// The filter id is passed as a String. Targeting this fragment with DELETE_FILTER
			// routes the dialog's result to handleRequestResult.
			ResultReceiverDialog deleteFilterDialog = DeleteFilterDialog.newInstance(accountName,
					String.valueOf(filter.getId()));
			deleteFilterDialog.setTargetWithCode(FiltersSettingsFragment.this, RequestCode.DELETE_FILTER);
			// commitAllowingStateLoss lets the dialog be added even after the fragment state was
			// saved, at the price of losing it if that state is restored.
			getFragmentManager().beginTransaction().add(deleteFilterDialog, "DeleteFilterDialog").commitAllowingStateLoss();
		}
	};

	private void loadFilters(String account) {
		// The result arrives in GetFiltersEvent.onFiltersLoadingCompleted.
		getAccessProcessor().dispatchAccessEvent(new GetFiltersEvent(this, account));
	}

	private void setupToolbar(View view) {
		View toolbarShadow = view.findViewById(R.id.action_bar_shadow);
		CustomToolbar toolbar = (CustomToolbar) view.findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.filters);
		// The up icon and the menu resource both come from the configuration that
		// ToolbarConfigurator builds for this activity.
		ToolbarManager toolbarManager = new ToolbarConfigurator().configure(getActivity(),toolbar, toolbarShadow);
		toolbar.setNavigationIcon(toolbarManager.getConfiguration().getUpIcon());
		toolbar.inflateMenu(toolbarManager.getConfiguration().getFiltersMenu());
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Only the new-filter item is consumed. Returning false leaves other items to
				// other handlers.
				if (item.getItemId() == R.id.toolbar_action_new_filter) {
					Intent intent = Locator.locate(getContext(), Navigator.class).createIntentForAction(R.string.action_add_filter);
					intent.putExtra("account_name", accountName);
					startActivity(intent);
					return true;
				}
				return false;
			}
		});

	}

	public static FiltersSettingsFragment newInstance(String accountName) {
		FiltersSettingsFragment fragmnet = new FiltersSettingsFragment();
		Bundle arguments = new Bundle();
		// The account name travels in the arguments so that onCreate and RefreshFiltersEvent can
		// read it back after recreation.
		arguments.putString("account_name", accountName);
		fragmnet.setArguments(arguments);
		return fragmnet;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments, so the fragment must be created through newInstance.
		accountName = getArguments().getString("account_name");
		dataManager = CommonDataManager.getInstance(getActivity());

		// Created here but shown only from onCreateView when the cached list is empty.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getActivity().getString(R.string.progress_load_filters));

		requestAccountSync();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.filters_settings, null);
		setupToolbar(view);

		filterListView = (ListView) view.findViewById(R.id.listView);
		emptyView = view.findViewById(R.id.empty);
		adapter = new FiltersSettingsAdapter(getActivity());
		// Meta folder names are allowed only when a thread feature is enabled for this account's
		// profile.
		adapter.setMetaFolderNameAllowed(ThreadPreferenceActivity.isAnyThreadFeatureEnabled(getActivity(), new MailboxProfile(accountName)));
		adapter.setItemClickListener(filterInfoClickListener);
		adapter.setEditClickListener(editClickListener);
		adapter.setDeleteClickListener(deleteClickListener);
		filterListView.setAdapter(adapter);

		List<Filter> filters = dataManager.getFilters(accountName);
		// A size of 0 is treated as not yet loaded, so an account that truly has no filters also
		// triggers a load and the progress dialog on each view creation.
		if (filters.size() == 0) {
			progressDialog.show();
			loadFilters(accountName);
		} else {
			adapter.setFilters(filters);
			updateEmptyView();
		}
		// Registered after the first fill and unregistered in onDestroyView, so the observer never
		// touches a destroyed view.
		dataManager.registerObserver(filtersObserver);
		return view;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		dataManager.unregisterObserver(filtersObserver);
		// Closes the dialog so it does not outlive the view it belongs to.
		dismissProgress();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including a return from the add or edit screens.
		refreshFilters();
	}

	private void onFilterDeleted() {
		loadFilters(accountName);
		MailAppDependencies.analytics(getContext()).onFilterDeleted();
	}

	@Override
	public void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
		// Only an OK result for DELETE_FILTER reloads the list. Cancelled dialogs and other
		// request codes are ignored.
		if (Activity.RESULT_OK == resultCode && RequestCode.DELETE_FILTER == requestCode) {
			onFilterDeleted();
		}
	}

	private void refreshFilters() {
		getAccessProcessor().dispatchAccessEvent(new RefreshFiltersEvent(this));
	}

	private void requestAccountSync() {
		// Uses the profile of the current mailbox context, not accountName. When no profile is
		// set, no sync is requested.
		MailboxProfile profile = dataManager.getMailboxContext().getProfile();
		if (profile != null) {
			Account account = new Account(profile.getLogin(), "com.my.mail");
			Bundle syncExtras = new Bundle();
			// With the manual and expedited extras, the sync framework treats the request as
			// user-initiated and schedules it ahead of normal syncs.
			syncExtras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
			syncExtras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
			dataManager.requestAccountSync(account, ContactsProvider.Companion.getAuthority(), syncExtras);
		}
	}

	private void updateEmptyView() {
		// The ListView shows emptyView whenever the adapter is empty, so this is re-applied after
		// each fill.
		filterListView.setEmptyView(emptyView);
	}

	private void openFilterEditor(Filter filter) {
		Intent intent = new Intent(getActivity(), FilterActivity.class);
		intent.putExtra("filter_id", filter.getId());
		intent.putExtra("account_name", accountName);
		startActivity(intent);
	}

	private void dismissProgress() {
		// Checking isShowing makes repeated calls from the observer, the event and onDestroyView
		// do nothing after the first dismissal.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
