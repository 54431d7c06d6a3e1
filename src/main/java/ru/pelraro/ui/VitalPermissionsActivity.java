/*
 * onCreate reads the permission list from the intent and keeps only the permissions
 * Permission.isGranted reports as not granted. It requests those under the GET_VITAL_PERMISSIONS
 * code. onRequestPermissionsResult then turns the grant results for that code into the activity
 * result and closes the screen.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.Permission;

/**
 * Asks for the permissions the app cannot work without (the "extra_permissions" list) and answers
 * RESULT_OK when all of them are granted, RESULT_CANCELED otherwise. With nothing left to ask it
 * answers at once.
 */
public class VitalPermissionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity has already been through this step, so it returns here instead of
        // asking a second time.
        if (savedInstanceState != null) {
            return;
        }
        List<Permission> missing = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<Permission> permissions = (List<Permission>) getIntent().getSerializableExtra("extra_permissions");
        // A missing extra is treated like an empty list: nothing is missing, so the answer is
        // RESULT_OK.
        if (permissions != null) {
            for (Permission permission : permissions) {
                if (!permission.isGranted(this)) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, Permission.permissionsToNames(this, missing),
                RequestCode.GET_VITAL_PERMISSIONS.id());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results under other codes are ignored, and the activity stays open.
        if (requestCode != RequestCode.GET_VITAL_PERMISSIONS.id()) {
            return;
        }
        setResult(Permission.isGranted(grantResults) ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }
}
