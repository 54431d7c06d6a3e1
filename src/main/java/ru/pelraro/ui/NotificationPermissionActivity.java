/*
 * An activity with two buttons and an injected analytics object that records when the screen is
 * shown and how it was left. Allow hands the request to the system under its own request code.
 * onRequestPermissionsResult picks that code back up, logs grant or denial and finishes. Skip logs
 * and finishes directly.
 */
package ru.pelraro.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.Permission;

/**
 * Asks once for the right to show notifications, after the welcome screen: allow leads to the
 * system request, skip closes the screen. The screen ends either way.
 */
@AndroidEntryPoint
public class NotificationPermissionActivity extends Hilt_NotificationPermissionActivity {

    @Inject
    MailAppAnalytics mailAppAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_permission_activity);
        findViewById(R.id.notification_permission_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer arrives in onRequestPermissionsResult with this request code's id.
                Permission.POST_NOTIFICATIONS.request(NotificationPermissionActivity.this, RequestCode.GET_POST_NOTIFICATIONS_PERMISSION);
            }
        });
        findViewById(R.id.notification_permission_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mailAppAnalytics.onPushPermissionSkipView();
                finish();
            }
        });
        // Logged only on first creation, so recreating the screen, for example on rotation, does
        // not count a second view.
        if (savedInstanceState == null) {
            mailAppAnalytics.onShowPushPermissionView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes stop here, after the base class has seen them.
        if (requestCode != RequestCode.GET_POST_NOTIFICATIONS_PERMISSION.id()) {
            return;
        }
        if (Permission.isGranted(grantResults)) {
            mailAppAnalytics.onPushPermissionGranted();
        } else {
            mailAppAnalytics.onPushPermissionDenied("allow");
        }
        finish();
    }
}
