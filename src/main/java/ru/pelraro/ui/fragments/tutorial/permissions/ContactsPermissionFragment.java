/*
 * Shows a contact-access screen with grant and skip buttons, a title naming the app, and a
 * description with terms and privacy links. The links come from configuration, with
 * string-resource fallbacks. The grant button requests READ_CONTACTS through the base class. The
 * result reaches onRequestPermissionsResult, which tells the presenter, the parent listener and
 * analytics the outcome. onAttach must run before onCreateView because the view code reads the
 * configuration repository that onAttach sets.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.color.MaterialColors;
import com.my.mail.R;

import java.util.Collections;

import kotlin.Pair;

import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.addressbook.permission.ContactPermissionPresenter;
import ru.pelraro.logic.addressbook.permission.ContactPermissionPresenterImpl;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.LicenseDataUtil;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.span.OpenUrlSpan;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;

@LogConfig(logLevel = Level.D, logTag = "ContactsPermissionFragment")
public class ContactsPermissionFragment extends PermissionsFragment {

    /**
     * Created in onAttach and null before it. Both result handlers call it.
     */
    private ContactPermissionPresenter permissionPresenter;
    private ConfigurationRepository configurationRepository;


    /**
     * The order is: presenter first, then the listener found by the base class, then the analytics
     * event "Granted".
     */
    private void handleContactAccessGranted() {
        Context context = getContext();
        permissionPresenter.onPermissionGranted();
        notifyPermissionGranted();
        MailAppDependencies.analytics(context).contactAccessViewResolutionState("Granted");
    }

    /**
     * Used only when the permission can still be requested. Otherwise showPermissionDenied runs,
     * and the presenter and listener are not called.
     */
    private void handleContactAccessDenied() {
        Context context = getContext();
        permissionPresenter.onPermissionDenied();
        notifyPermissionDenied();
        MailAppDependencies.analytics(context).contactAccessViewResolutionState("Denied");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        configurationRepository = ConfigurationRepository.from(context);
        // The backuper factory is looked up through the host activity, so the fragment must
        // already be attached.
        SystemContactsBackuperFactory systemContactsBackuperFactory = Locator.locate(requireActivity(), SystemContactsBackuperFactory.class);
        permissionPresenter = new ContactPermissionPresenterImpl(configurationRepository, systemContactsBackuperFactory);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ViewGroup entryView = (ViewGroup) inflater.inflate(R.layout.contacts_permission_fragment, container, false);
        entryView.findViewById(R.id.button_grand_permission).setOnClickListener(new RequestPermitListener());
        entryView.findViewById(R.id.button_skip).setOnClickListener(new FinishListener());

        TextView permissionTitle = (TextView) entryView.findViewById(R.id.message_title);
        String titleMessageFormat = getString(R.string.permission_contacts_description_new);
        // The first placeholder of the title format receives the app label.
        String permissionTitleMessage = String.format(titleMessageFormat, getString(R.string.app_label_mail));
        permissionTitle.setText(permissionTitleMessage);
        TextView permissionDescriptionTextView = (TextView) entryView.findViewById(R.id.message_description);
        String serviceAgreementKeyword = getString(R.string.license_terms);
        String policyPrivacyKeyword = getString(R.string.license_privacy_policy);

        Configuration configuration = configurationRepository.getConfiguration();
        // The first value of the pair is the service agreement link and the second is the privacy
        // policy link. An empty value is replaced by the matching string resource below.
        Pair<String, String> licenseData = LicenseDataUtil.INSTANCE.getLicenseData(configuration);
        String serviceAgreementLink = licenseData.getFirst();
        String privacyPolicyLink = licenseData.getSecond();
        if (serviceAgreementLink.isEmpty()) {
            serviceAgreementLink = requireContext().getString(R.string.user_agreement_link);
        }
        if (privacyPolicyLink.isEmpty()) {
            privacyPolicyLink = requireContext().getString(R.string.privacy_policy_link);
        }

        // The description format receives four arguments in this order: agreement keyword,
        // agreement link, privacy keyword, privacy link.
        String permissionDescriptionText = String.format(getString(R.string.permission_contacts_description_policy), serviceAgreementKeyword, serviceAgreementLink, policyPrivacyKeyword, privacyPolicyLink);
        // Nougat and later use the compact HTML mode. Older systems use the single-argument form.
        Spannable formattedDescription = SdkUtils.isAtLeastNougat() ?
                (Spannable) Html.fromHtml(permissionDescriptionText, Html.FROM_HTML_MODE_COMPACT) :
                (Spannable) Html.fromHtml(permissionDescriptionText);
        // Both colours are resolved from the container's theme, so container must not be null
        // here.
        int colorLink = MaterialColors.getColor(container, R.attr.vkuiColorTextAccent);
        int colorText = MaterialColors.getColor(container, R.attr.vkuiColorTextTertiary);
        // Each URLSpan is replaced by an OpenUrlSpan over the same start and end. The original
        // span is removed so only the styled span handles taps. getSpans returns an array, so
        // changing spans inside the loop does not affect the iteration.
        for (URLSpan urlSpan : formattedDescription.getSpans(0, formattedDescription.length(), URLSpan.class)) {
            OpenUrlSpan openUrlSpan = new OpenUrlSpan(requireActivity().getApplicationContext(), urlSpan.getURL(), null) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                    ds.setColor(colorLink);
                }
            };
            formattedDescription.setSpan(openUrlSpan, formattedDescription.getSpanStart(urlSpan), formattedDescription.getSpanEnd(urlSpan), 0);
            formattedDescription.removeSpan(urlSpan);
        }
        permissionDescriptionTextView.setText(formattedDescription);
        permissionDescriptionTextView.setTextColor(colorText);
        // Without LinkMovementMethod, taps on the replaced spans would not reach them.
        permissionDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return entryView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a result for exactly one permission, READ_CONTACTS, is handled. The request code is
        // not checked.
        if (permissions.length == 1 && Permission.READ_CONTACTS.getName().equals(permissions[0])) {
            Permission uiPermission = Permission.READ_CONTACTS;
            if (uiPermission.isGranted(getActivity())) {
                handleContactAccessGranted();
            } else if (uiPermission.cannotBeRequested(getActivity())) {
                showPermissionDenied(uiPermission);
            } else {
                handleContactAccessDenied();
            }
        }
    }

    /**
     * Skip reports a denial to the listener and "Skipped" to analytics without telling the
     * presenter.
     */
    private class FinishListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            notifyPermissionDenied();
            MailAppDependencies.analytics(getContext()).contactAccessViewResolutionState("Skipped");
        }
    }

    private class RequestPermitListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Permission uiPermission = Permission.READ_CONTACTS;
            // Going through this class's override records the request time used by the base
            // class's result check.
            requestAppPermissions(Collections.singletonList(uiPermission), RequestCode.GET_CONTACTS_PERMISSION);
        }
    }
}
