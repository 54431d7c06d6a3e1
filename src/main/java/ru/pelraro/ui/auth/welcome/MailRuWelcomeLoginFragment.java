/*
 * Welcome screen with a login button and a registration button. onCreate gets the presenter from
 * the PresenterFactory found through Locator, and onCreateView inflates the layout and wires the
 * icon and both buttons. onViewCreated then calls the presenter, which calls back showIconType
 * with the icon from the configuration. The host activity is cast to ActionBarController, to hide
 * the action bar in onStart and show it again in onStop, and to LoginFragmentInitializer when
 * login is chosen. A hardware back press goes to the presenter, which finishes the activity
 * through dismiss.
 */
package ru.pelraro.ui.auth.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.ActionBarController;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.auth.LoginFragmentInitializer;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "MailRuWelcomeLoginFragment")
public class MailRuWelcomeLoginFragment extends Fragment implements WelcomeLoginPresenter.View, BaseToolbarActivity.OnBackPressedCallback {

	private static final Log log = Log.getLog(MailRuWelcomeLoginFragment.class);

	protected WelcomeLoginPresenter mPresenter;
	protected FrameLayout mContainer;
	protected ImageView mIconView;

	@Override
	public boolean handleToolbarBack() {
		return false;
	}

	@Override
	public void showIconType(IconType iconType) {
		Context context = getContext();
		// The callback can arrive when the fragment has no context; the icon then stays as it was
		// and only an error is logged.
		if (context == null) {
			log.e("Context is null");
			return;
		}

		boolean isNeedContainerIconBg = iconType.isNeedContainerIconBg();
		// The colour value 0 is fully transparent, so variants without the flag lose any earlier
		// contrast background.
		mContainer.setBackgroundColor(isNeedContainerIconBg ? ContextCompat.getColor(context, R.color.contrast_primary) : 0);
		mContainer.findViewById(R.id.white_arc).setVisibility(isNeedContainerIconBg ? View.VISIBLE : View.GONE);
		mIconView.setImageResource(iconType.getResId());
	}

	@Override
	public void dismiss() {
		final Activity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	public boolean handleHardwareBack() {
		// The back press is always consumed, because this method returns true, and the presenter
		// decides what to do; the presenter shown here finishes the activity.
		mPresenter.onBackPressed();
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView and onViewCreated, so mPresenter is already set when
		// onViewCreated uses it.
		mPresenter = createPresenter();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.welcome_login_fragment, container, false);

		mContainer = view.findViewById(R.id.icon_container);
		// The icon id comes from the com.vk.qr R class, and a view with this id must sit inside
		// icon_container, because findViewById would otherwise return null and setting the
		// listener would throw.
		mIconView = mContainer.findViewById(com.vk.qr.R.id.icon);
		mIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MailAppDependencies.analytics(getContext()).sendAnalyticOnClickByImage();
			}
		});

		view.findViewById(R.id.start_auth).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MailAppDependencies.analytics(getContext()).sendAnalyticStartAuthScreen();
				openLogin();
			}
		});
		view.findViewById(R.id.start_registration).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MailAppDependencies.analytics(getContext()).sendAnalyticStartRegScreen();
				openRegistration();
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Ties this fragment to activities that implement ActionBarController; onStop shows the
		// action bar again, so the hiding lasts only while the fragment is started.
		CastUtils.checkedCastTo(getActivity(), ActionBarController.class).hideActionBar();
		MailAppDependencies.analytics(getContext()).sendAnalyticOnShownScreen();
	}

	@Override
	public void onStop() {
		super.onStop();
		CastUtils.checkedCastTo(getActivity(), ActionBarController.class).showActionBar();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPresenter.onViewCreated();
	}

	/**
	 * Protected so a subclass can supply a different presenter; it runs from onCreate and passes
	 * this fragment as the presenter's view.
	 */
	protected WelcomeLoginPresenter createPresenter() {
		return Locator.from(getContext()).locate(PresenterFactory.class).createWelcomeLoginPresenter(this, getContext());
	}

	protected void openLogin() {
		if (getActivity() == null) {
			log.e("Activity is null");
			return;
		}
		CastUtils.checkedCastTo(getActivity(), LoginFragmentInitializer.class).openLoginFragment();
	}

	protected void openRegistration() {
		if (getActivity() == null) {
			log.e("Activity is null");
			return;
		}
		// Builds an implicit intent, limited by setPackage to this app's own package. It carries
		// only the proxy_auth_restore_params extra, copied from the intent that launched the
		// activity.
		Intent registrationIntent = new Intent();
		registrationIntent.setAction("ru.pelraro.auth.REGISTRATION");
		AuthUtil.copyExtra(registrationIntent, getActivity().getIntent().getExtras(), "proxy_auth_restore_params");
		registrationIntent.setPackage(getActivity().getApplicationContext().getPackageName());
		// The activity starts the registration screen, so the result with request code 3466 goes
		// to the activity's onActivityResult and not to this fragment.
		getActivity().startActivityForResult(registrationIntent, 3466);
	}
}
