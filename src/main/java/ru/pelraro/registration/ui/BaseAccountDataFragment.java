/*
 * Base fragment for registration screens. It reads the AccountData passed in the host activity's
 * intent under "account_data". Between onAttach and onDetach it keeps the host as both a
 * confirmation receiver and a registration-chooser receiver. Progress calls are forwarded to the
 * host as a ProgressActivityInterface. onAccountRegistered passes a finished sign-up to the
 * confirmation receiver, first swapping in a password for VK Connect sign-ups.
 */
package ru.pelraro.registration.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.auth.main.VkClientAuthLib;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.utils.RandomStringGenerator;

public abstract class BaseAccountDataFragment extends Fragment {

	protected AccountData mAccountData;

	private ConfirmationActivityInterface mConfirmReceiver;
	private RegChooserResultReceiver mRegChooserResultReceiver;

	protected AccountData getAccountData() {
		return mAccountData;
	}

	public ConfirmationActivityInterface getConfirmationReceiver() {
		return mConfirmReceiver;
	}

	public RegChooserResultReceiver getRegChooserResultReceiver() {
		return mRegChooserResultReceiver;
	}

	protected void startProgress() {
		// A host that does not implement ProgressActivityInterface fails here with
		// ClassCastException; the null check only covers a fragment with no activity.
		ProgressActivityInterface progressActivity = (ProgressActivityInterface) getActivity();
		if (progressActivity != null) {
			progressActivity.showProgress(getString(R.string.reg_progress_message));
		}
	}

	protected void stopProgress() {
		ProgressActivityInterface progressActivity = (ProgressActivityInterface) getActivity();
		if (progressActivity != null) {
			progressActivity.dismissProgress();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must implement both interfaces, or attaching throws ClassCastException.
		mConfirmReceiver = (ConfirmationActivityInterface) activity;
		mRegChooserResultReceiver = (RegChooserResultReceiver) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Cleared so the getters return null after detach; onAccountRegistered checks for that.
		mConfirmReceiver = null;
		mRegChooserResultReceiver = null;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is set during onCreate because onAttach runs first, so getActivity needs no
        // null check here.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // mAccountData stays null if there is no intent or the extra is missing.
            mAccountData = (AccountData) intent.getSerializableExtra("account_data");
        }
    }

    protected void onAccountRegistered(SignupConfirmDelegate.RegistrationResult result, AccountData data,
                                       RegFlowAnalytics analytics) {
        ConfirmationActivityInterface receiver = getConfirmationReceiver();
        // A detached fragment reports nothing.
        if (receiver != null) {
            Authenticator.Type type = Authenticator.Type.DEFAULT;
            // For VK Connect the account data is changed in place: its password becomes the
            // current VK access token, or a 16-character random string if there is none, and the
            // type becomes VK_CONNECT instead of DEFAULT.
            if (SocialLoginInfoHolder.isVkConnect()) {
                VKAccessToken vkAccessToken = VkClientAuthLib.INSTANCE.getAccessToken();
                if (vkAccessToken != null) {
                    data.setPassword(vkAccessToken.getAccessToken());
                } else {
                    data.setPassword(RandomStringGenerator.generate(16));
                }
                type = Authenticator.Type.VK_CONNECT;

            }
            receiver.onAccountRegistered(result, data, type.toString(), analytics);
        }
    }
}
