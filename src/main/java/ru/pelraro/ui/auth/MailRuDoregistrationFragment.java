/*
 * Registration fragment that customises its base class in two ways. It takes the user-agreement
 * URL from the remote configuration when one is set. It also overlays a network-loaded background
 * on the layout the base class inflates.
 */
package ru.pelraro.ui.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.registration.ui.DoregistrationFragment;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MailRuDoregistrationFragment", logLevel = Level.V)
public class MailRuDoregistrationFragment extends DoregistrationFragment {

    @Override
    protected String getUserAgreementUrl() {
        // The EULA url from configuration serves as the agreement URL when non-empty; null
        // or empty falls back to the default URL.
        String userAgreement = ConfigurationRepository.from(getContext()).getConfiguration().getEulaUrl();
        return TextUtils.isEmpty(userAgreement) ? super.getUserAgreementUrl() : userAgreement;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Assumes super returns a non-null root containing picture_background. The same root is
        // returned unchanged apart from the background.
        BackgroundFromNetworkSetter.create(getActivity(), (ImageView) root.findViewById(R.id.picture_background), R.color.bg_placeholder).apply();
        return root;
    }
}
