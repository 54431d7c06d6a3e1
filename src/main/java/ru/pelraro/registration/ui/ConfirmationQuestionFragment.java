/*
 * Drives one sign-up in up to three steps. First, RegQstCmd obtains a sign-up id when the account
 * data has none. Then the captcha picture for that id is fetched on a worker thread and posted
 * back to the main thread. Finally, the typed answer goes with the account data to a
 * SignupConfirmDelegateImpl. The account data is the shared state: it carries the id, the cookie
 * from the picture response and the answer. A failed answer and the reload button both load a new
 * picture; error display and key handling reuse ConfirmationCodeFragment's static helpers.
 */
package ru.pelraro.registration.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.auth.Analytics;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.registration.request.RegQstCmd;
import ru.pelraro.registration.request.RegServerIdRequest;

/**
 * Confirms a sign-up by the captcha question: the server starts the sign-up, the captcha picture
 * of that sign-up is shown (its session cookie mrcu kept in the account data, which the captcha
 * check sends back), and the answer typed is checked. The user may ask for another picture or
 * confirm by a code sent to the phone instead.
 */
@AndroidEntryPoint
public class ConfirmationQuestionFragment extends Hilt_ConfirmationQuestionFragment implements SignupConfirmDelegate.ConfirmResultReceiver {

    /**
     * Path under the registration host; the sign-up id is added as the id query parameter.
     */
    private static final String CAPTCHA_PATH = "api/v1/user/signup/captcha";
    /**
     * Only the cookie with this name is taken from the picture response.
     */
    private static final String CAPTCHA_COOKIE = "mrcu";

    /**
     * Names this flow when a registered account is handed on; its only own behaviour is the
     * toString text.
     */
    private static final RegFlowAnalytics FLOW = new RegFlowAnalytics() {
        @NonNull
        @Override
        public String toString() {
            return "Captcha";
        }
    };

    @Inject
    Analytics analytics;

    /**
     * Created in onCreate with this fragment as its receiver, so the answer check reports back
     * through onAccountRegistered and onRegistrationFail.
     */
    private SignupConfirmDelegate confirmDelegate;
    private ImageView captchaView;
    private EditText answerField;

    @Override
    protected String getAction() {
        return ConfirmationActivity.ACTION_QUESTION;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        confirmDelegate = new SignupConfirmDelegateImpl(this, requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirmation_question_fragment, container, false);
        captchaView = view.findViewById(R.id.captcha);
        answerField = view.findViewById(R.id.captcha_answer);
        view.findViewById(R.id.confirm_captcha).setOnClickListener(new ConfirmationQuestionClickListener(this));
        view.findViewById(R.id.reload_captcha).setOnClickListener(new ConfirmationQuestionSecondClickListener(this));
        view.findViewById(R.id.use_phone).setOnClickListener(new ConfirmationQuestionThirdClickListener(this));
        answerField.setOnEditorActionListener(new ConfirmationQuestionEditorActionListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A sign-up that already has an id reuses it and only fetches a picture; otherwise the
        // server starts one first.
        if (TextUtils.isEmpty(mAccountData.getId())) {
            startSignup();
        } else {
            loadCaptcha();
        }
    }

    /**
     * Starts the sign-up; its id names the captcha and goes back with the answer.
     */
    private void startSignup() {
        startProgress();
        final Command cmd = new RegQstCmd(requireContext().getApplicationContext(), mAccountData);
        cmd.execute(ExecutorSelectors.getSelector()).observe(Schedulers.mainThread(), new CompleteObserver<CommandStatus<?>>() {
            @Override
            public void onComplete() {
                // The reply can arrive after the fragment has left; views and getString are then
                // not usable, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                stopProgress();
                CommandStatus<?> status = (CommandStatus<?>) cmd.getResult();
                if (status instanceof CommandStatus.OK) {
                    // The new id is stored before loadCaptcha runs, because loadCaptcha puts the
                    // id in the picture URL.
                    mAccountData.setId(((RegServerIdRequest.TokenResponse) status.getData()).getRegToken());
                    loadCaptcha();
                } else {
                    analytics.registrationError();
                    // errorsOf gives null when the failure carries no error list.
                    processErrors(ConfirmationCodeFragment.errorsOf(status));
                }
            }
        });
    }

    /**
     * Downloads the sign-up's captcha picture off the main thread; its session cookie is kept in
     * the account data.
     */
    private void loadCaptcha() {
        analytics.registrationLoadCaptcha();
        final Context context = requireContext().getApplicationContext();
        // The base URL comes from the host provider's registration settings; the path is appended
        // as already encoded, and the id is encoded as a query value.
        final String url = new PreferenceHostProvider(context, "registration",
                ru.pelraro.Authenticator.R.string.u2, ru.pelraro.Authenticator.R.string.t2)
                .getUrlBuilder()
                .appendEncodedPath(CAPTCHA_PATH)
                .appendQueryParameter("id", mAccountData.getId())
                .build().toString();
        // The download blocks, so it runs on its own thread; Android rejects network calls on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap captcha = null;
                String cookie = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        // Reading the header fields opens the connection, and the cookie is taken
                        // before the body is read.
                        cookie = findCookie(connection.getHeaderFields().get("Set-Cookie"));
                        InputStream in = connection.getInputStream();
                        try {
                            // decodeStream gives null when the body is not a picture, and that
                            // case is treated like a failed download.
                            captcha = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    // Any I/O failure ends as a null picture, which showCaptcha reports.
                    captcha = null;
                }
                final Bitmap loaded = captcha;
                final String session = cookie;
                // Posting to the view brings the result back to the main thread, where the views
                // and the account data are updated.
                captchaView.post(new Runnable() {
                    @Override
                    public void run() {
                        showCaptcha(loaded, session);
                    }
                });
            }
        }).start();
    }

    /**
     * One header may carry several cookies, and the first one named mrcu wins; null comes back
     * when no headers exist or none matches.
     */
    @Nullable
    private static String findCookie(@Nullable List<String> headers) {
        if (headers != null) {
            for (String header : headers) {
                for (HttpCookie cookie : HttpCookie.parse(header)) {
                    if (CAPTCHA_COOKIE.equals(cookie.getName())) {
                        return cookie.getValue();
                    }
                }
            }
        }
        return null;
    }

    private void showCaptcha(@Nullable Bitmap captcha, @Nullable String cookie) {
        // The picture can arrive after the fragment has left; the result is then dropped.
        if (!isAdded()) {
            return;
        }
        if (captcha == null) {
            analytics.registrationLoadCaptchaError();
            // A missing picture is shown as the server-unavailable message, after the load-error
            // event above.
            onRegistrationFail(ErrorStatus.SERVER_UNAVAILABLE.getErrorMsg());
            return;
        }
        analytics.registrationLoadCaptchaSuccess();
        // A response without the cookie keeps the one stored earlier.
        if (cookie != null) {
            mAccountData.setCookie(cookie);
        }
        captchaView.setImageBitmap(captcha);
        // A new picture needs a new answer, so the old answer is cleared and the field gets the
        // focus.
        answerField.setText("");
        answerField.post(new FocusRequestRunnable(answerField));
    }

    private void confirmAnswer() {
        String answer = answerField.getText().toString().trim();
        if (TextUtils.isEmpty(answer)) {
            answerField.setError(getString(ErrorStatus.REQUIRED.getErrorMsg()));
            return;
        }
        removeErrors();
        // The answer is stored as the account data's code, which onStartRegAnketaConfirm receives
        // together with the id and the cookie.
        mAccountData.setCode(answer);
        analytics.registrationCheckCaptcha();
        startProgress();
        confirmDelegate.onStartRegAnketaConfirm(mAccountData);
    }

    /**
     * Back to the registration screen, which starts the phone code next time.
     */
    private void usePhone() {
        // No errors are passed; only the data and the code step go back.
        getRegChooserResultReceiver().onChooseQuestionError(Collections.<ErrorValue>emptyList(), mAccountData,
                ConfirmationActivity.ACTION_CODE);
    }

    @Override
    protected void showResErrors(List<ErrorValue> errors) {
        ConfirmationCodeFragment.showServerErrors(this, errors);
    }

    @Override
    public void onAccountRegistered(SignupConfirmDelegate.RegistrationResult result) {
        analytics.registrationSuccess();
        onAccountRegistered(result, mAccountData, FLOW);
    }

    /**
     * A wrong answer gets a new picture: a captcha is good for one try.
     */
    @Override
    public void onRegistrationFail(@Nullable List<String> errors) {
        stopProgress();
        analytics.registrationError();
        ConfirmationCodeFragment.showFailErrors(this, errors);
        // The errors stay on screen while the new picture loads, because showCaptcha does not
        // clear them.
        loadCaptcha();
    }

    @Override
    public void onRegistrationFail(int errorMessage) {
        stopProgress();
        removeErrors();
        addError(getString(errorMessage));
        showErrors();
    }

    /**
     * Static handlers back the listener classes: the first sends the answer, the second fetches
     * another picture for the same id, and the third switches to the phone code.
     */
    static void onQuestionClick(ConfirmationQuestionFragment fragment, View view) {
        fragment.confirmAnswer();
    }

    static void onQuestionSecondClick(ConfirmationQuestionFragment fragment, View view) {
        // Keeps the same sign-up id; the stored cookie is replaced only if the new response sets
        // one.
        fragment.loadCaptcha();
    }

    static void onQuestionThirdClick(ConfirmationQuestionFragment fragment, View view) {
        fragment.usePhone();
    }

    /**
     * Uses the same keys as the code screen, through isDone; a handled action is consumed.
     */
    static boolean onQuestionEditorAction(ConfirmationQuestionFragment fragment, TextView textView, int actionId, KeyEvent event) {
        if (ConfirmationCodeFragment.isDone(actionId, event)) {
            fragment.confirmAnswer();
            return true;
        }
        return false;
    }
}
