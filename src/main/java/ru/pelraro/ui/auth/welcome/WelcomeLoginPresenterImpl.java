/*
 * Presenter that reads the icon type from the configuration when the view is created, and
 * dismisses the view on a back press.
 */
package ru.pelraro.ui.auth.welcome;

import android.content.Context;

import ru.pelraro.config.ConfigurationRepository;

public class WelcomeLoginPresenterImpl implements WelcomeLoginPresenter {

	private final View mView;
	private final Context mContext;

	public WelcomeLoginPresenterImpl(View view, Context context) {
		mView = view;
		mContext = context;
	}

	/**
	 * Reads the configuration on every call, so the icon matches the configuration as it stands
	 * when onViewCreated runs.
	 */
	private IconType resolveIconType() {
		return ConfigurationRepository.from(mContext).getConfiguration().getWelcomeLoginScreen().getIconType();
	}

	@Override
	public void onBackPressed() {
			mView.dismiss();
	}

	@Override
	public void onViewCreated() {
		mView.showIconType(resolveIconType());
	}
}
