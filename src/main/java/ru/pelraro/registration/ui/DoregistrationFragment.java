package ru.pelraro.registration.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.utils.ColorUtil;
import ru.pelraro.widget.DisableBrowserMovementMethod;

/**
 * The screen that completes the registration of an account: its layout holds the background
 * picture and the licence text, which links to the user agreement as the sign-up form does.
 */
public class DoregistrationFragment extends Fragment {

    /** The agreement the licence text links to; subclasses may take it from the configuration. */
    protected String getUserAgreementUrl() {
        return getString(R.string.user_agreement_url);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.doregistration_fragment, container, false);
        TextView licenseTextView = root.findViewById(R.id.user_agreement_text);
        licenseTextView.setMovementMethod(DisableBrowserMovementMethod.getInstance());
        licenseTextView.setText(Html.fromHtml(getString(R.string.registration_license_text, getUserAgreementUrl(),
                ColorUtil.getColorString(getContext(), R.color.agreement_link_color))));
        return root;
    }
}
