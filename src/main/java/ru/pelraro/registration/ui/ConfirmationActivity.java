package ru.pelraro.registration.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.BaseAuthActivity;
import ru.pelraro.logic.auth.BaseAuthDelegate;

/**
 * The last step of a sign-up: the new account is confirmed by a code sent to the phone
 * ("confirmation_code_action") or by the captcha question ("confirmation_question_action"), as
 * the registration screen's "confirmation_action" extra says; the account data comes in the
 * "account_data" extra. Errors about the chosen data go back to the registration screen with the
 * step that failed, so it starts that step again.
 */
@AndroidEntryPoint
public class ConfirmationActivity extends Hilt_ConfirmationActivity implements RegChooserResultReceiver {

    public static final String ACTION_CODE = "confirmation_code_action";
    public static final String ACTION_QUESTION = "confirmation_question_action";

    private static final String TAG_CONFIRMATION = "confirmation_fragment";

    @Inject
    Analytics analytics;

    protected boolean isCodeConfirmation() {
        return !ACTION_QUESTION.equals(getIntent().getStringExtra(AbstractRegistrationFragment.CONFIRMATION_ACTION));
    }

    @LayoutRes
    protected int getLayoutRes() {
        return isCodeConfirmation() ? R.layout.reg_confirm_phone : R.layout.reg_confirm_question;
    }

    @NonNull
    @Override
    protected AuthDelegate createDelegate() {
        return new BaseAuthDelegate<BaseAuthActivity>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        initActionBar();
        if (getSupportFragmentManager().findFragmentByTag(TAG_CONFIRMATION) == null) {
            Fragment fragment = isCodeConfirmation() ? new ConfirmationCodeFragment() : new ConfirmationQuestionFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, TAG_CONFIRMATION)
                    .commitNow();
        }
    }

    /** The account added (its welcome answered): the registration screen gets its authorization data. */
    @Override
    public void onAccountAdded() {
        setResult(RESULT_OK, getAuthorizationIntentData());
        super.onAccountAdded();
    }

    /**
     * Back to the registration screen with the errors, the data and the step to start next time.
     */
    @Override
    public void onChooseQuestionError(List<ErrorValue> errors, AccountData data, String action) {
        setResult(RESULT_CANCELED, new Intent()
                .putExtra(AbstractRegistrationFragment.ERRORS_LIST, new ArrayList<>(errors))
                .putExtra(AbstractRegistrationFragment.ACCOUNT_DATA, data)
                .putExtra(AbstractRegistrationFragment.CONFIRMATION_ACTION, action));
        finish();
    }
}
