/*
 * Hosts AccountAvatarAndNameFragment in the fragment_container of the account_avatar_name layout.
 * Any vital permissions are requested under the external-storage request code, so their results
 * come back tagged with that code.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AccountAvatarAndNameActivity")
public class AccountAvatarAndNameActivity extends BaseMailActivity {
    @Override
    public void showVitalPermissions(List<Permission> list) {
        requestPermissionsFor(list, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.account_avatar_name);
        replaceFragment(R.id.fragment_container, new AccountAvatarAndNameFragment());
    }
}
