package ru.pelraro.ui;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import ru.pelraro.MailApplication;

/**
 * Root of the app's activities: turns activity results into RequestCode values for
 * handleRequestResult, and gives the application as MailApplication.
 */
public abstract class AnalyticActivity extends AppCompatActivity {

    public MailApplication getMailApplication() {
        return (MailApplication) getApplication();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleRequestResult(RequestCode.from(requestCode), resultCode, data);
    }

    /**
     * A result whose code is not listed in RequestCode arrives as UNKNOWN.
     */
    protected void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
    }
}
