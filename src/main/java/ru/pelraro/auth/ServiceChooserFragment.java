/*
 * Shows a list of email services parsed from an XML resource, plus a create-account button, and
 * passes the user's choice on. A chosen service is sent to the host activity as a
 * START_LOGIN_SCREEN message and reported to analytics. The host must implement
 * AuthMessageCallback, because onAttach casts it. The create-account button starts the
 * registration activity through the static startRegistration helpers, but only when the network is
 * up. Both back paths finish the host activity. The callback reference is held only between
 * onAttach and onDetach.
 */
package ru.pelraro.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;
import androidx.fragment.app.FragmentActivity;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.logscollector.LongClickCounterListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.widget.EmailServicesAdapter;
import ru.pelraro.widget.EmailServicesView;

@LogConfig(logLevel = Level.D, logTag = "ServiceChooserFragment")
@AndroidEntryPoint
public class ServiceChooserFragment extends Hilt_ServiceChooserFragment implements EmailServiceChooserCallback, BaseToolbarActivity.OnBackPressedCallback {

    private static final Log log = Log.getLog(ServiceChooserFragment.class);

    @Inject
    Analytics analytics;
    private AuthMessageCallback authMessageCallback;

    /**
     * Converts the screen height from dp to pixels, then subtracts the header and footer
     * dimensions to get the height left for the service list. For example, 640dp at density 2.0
     * gives 1280px; subtracting a 112px header and a 96px footer leaves 1072px.
     */
    private int computeListHeight() {
        Resources resources = getActivity().getResources();
        int footerHeight = resources.getDimensionPixelSize(R.dimen.footer_height);
        int headerHeight = resources.getDimensionPixelSize(R.dimen.header_height);
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, resources.getConfiguration().screenHeightDp, resources.getDisplayMetrics())) - footerHeight - headerHeight;
    }

    private void startLoginScreen(EmailServiceResources.MailServiceResources service) {
        // Tags the host activity's own intent with its origin before the login message is sent.
        getActivity().getIntent().putExtra("from", "Service_Chooser");
        // Relies on authMessageCallback, which onAttach sets and onDetach clears.
        authMessageCallback.onMessageHandle(new Message(Message.Id.START_LOGIN_SCREEN, null, service));
        analytics.loginSelectService(service.getService());
    }

    public static void startRegistration(Activity activity) {
        startRegistrationFrom(activity, "Service_Chooser");
    }

    public static void startRegistrationFrom(Activity activity, String from) {
        startRegistrationWithExtras(activity, from, Bundle.EMPTY);
    }

    /**
     * Builds a registration intent restricted to this app's package. The proxy restore params are
     * copied from the caller's extras first, then the origin is added, then the caller's
     * parameters. A key in parameters therefore overrides an earlier key of the same name. The
     * result comes back to the activity under request code 0xD8A.
     */
    public static void startRegistrationWithExtras(Activity activity, String from, Bundle parameters) {
        Intent registrationIntent = new Intent();
        registrationIntent.setAction("ru.pelraro.auth.REGISTRATION");
        AuthUtil.copyExtra(registrationIntent, activity.getIntent().getExtras(), "proxy_auth_restore_params");
        registrationIntent.setPackage(activity.getApplicationContext().getPackageName());
        registrationIntent.putExtra("extra_registration_from", from);
        registrationIntent.putExtras(parameters);
        activity.startActivityForResult(registrationIntent, 0xD8A);
    }

    @Override
    public boolean handleToolbarBack() {
        dismiss();
        return true;
    }

    /**
     * Subclasses can override this to change the resource that onCreateView parses into the
     * service list.
     */
    @XmlRes
    protected int getXmlResId() {
        return R.xml.email_services;
    }

    /**
     * Both back handlers use this, and each returns true to report the press as consumed. The
     * default closes the whole host activity rather than just this fragment.
     */
    protected void dismiss() {
        getActivity().finish();
    }

    @Override
    public void onServiceChosen(EmailServiceResources.MailServiceResources resources, int position) {
        startLoginScreen(resources);
    }

    @Override
    public boolean handleHardwareBack() {
        dismiss();
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement AuthMessageCallback.
        authMessageCallback = (AuthMessageCallback) activity;
    }

    private final View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When offline, an error message is shown instead of starting registration. The
            // analytics event is logged in both cases.
            if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                startRegistration(getActivity());
            } else {
                showErrorMessage(getString(R.string.network_unavailable));
            }
            analytics.createMailAcc();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_chooser, container, false);
        EmailServicesView emailServicesView = (EmailServicesView) view.findViewById(R.id.email_services_view);
        // The available height is set before the adapter, so the list is sized from the screen
        // minus the header and footer.
        emailServicesView.setAvailableHeight(computeListHeight());
        MailServiceParser parser = new MailServiceParser(getContext());
        // Each long-click event is forwarded only if the host activity implements
        // LongClickCounterListener; otherwise it is ignored.
        emailServicesView.setOnLongClickEvents(new EmailServicesView.OnLongClickEvents() {
            @Override
            public void onFirstLongClick() {
                FragmentActivity activity = requireActivity();
                if (activity instanceof LongClickCounterListener) {
                    ((LongClickCounterListener) activity).countFirstLongClick();
                }
            }

            @Override
            public void onSecondLongClick() {
                FragmentActivity activity = requireActivity();
                if (activity instanceof LongClickCounterListener) {
                    ((LongClickCounterListener) activity).countSecondLongClick();
                }
            }
        });
        // The fragment itself is the chooser callback, so taps on a service arrive in
        // onServiceChosen.
        emailServicesView.setAdapter(new EmailServicesAdapter(parser.parse(getXmlResId()), ServiceChooserFragment.this));
        view.findViewById(R.id.create_account).setOnClickListener(registerClickListener);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity it has left.
        authMessageCallback = null;
    }
}
