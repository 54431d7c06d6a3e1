/*
 * Hosts one on/off setting whose preference key, default value and screen title arrive as intent
 * extras in onCreate, which must run before the switch is bound. addSwitchToLayout inserts a
 * switch row above the settings list and hands it to bindSwitch, which shows the stored value and
 * wires the row's click. Each toggle flips the switch, updates the on/off label and writes the new
 * value to the default shared preferences under the same key that readStoredValue reads.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.my.mail.R;

import ru.pelraro.config.translations.TextSetterCompat;

public abstract class SwitchActivity extends BaseSettingsActivity implements CompoundButton.OnCheckedChangeListener {

    private String key;
    private boolean defaultValue;

    private SwitchCompat switchView;
    private TextView labelView;

    protected void addSwitchToLayout() {
        // The list's parent must be a LinearLayout or this cast throws; the switch row goes into
        // that parent, not into the list itself.
        ViewGroup settingsLayout = (LinearLayout) findViewById(android.R.id.list).getParent();
        // Remove the top padding of the settings layout
        settingsLayout.setPadding(settingsLayout.getPaddingLeft(), 0, settingsLayout.getPaddingRight(), settingsLayout.getPaddingBottom());
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View switchPreference = inflater.inflate(R.layout.switch_preference, settingsLayout, false);
        // Index 0 puts the row above the list; inflating with attachToRoot false lets the parent
        // supply layout params without adding the view twice.
        settingsLayout.addView(switchPreference, 0);
        bindSwitch((SwitchCompat) switchPreference.findViewById(R.id.switch_widget));
    }

    public boolean readStoredValue(){
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(key, defaultValue);
    }

    protected void toggleSwitch(){
        switchView.toggle();
        // This class never registers itself on the switch with setOnCheckedChangeListener, so the
        // change is pushed by hand; onCheckedChanged does not use the null button.
        onCheckedChanged(null, switchView.isChecked());
    }

    protected void bindSwitch(SwitchCompat switchView) {
        this.switchView = switchView;
        labelView = (TextView) this.findViewById(R.id.switch_label);
        updateState(readStoredValue());

        findViewById(R.id.switch_layout).setOnClickListener(new SwitchActivityClickListener(this));
    }

    private void handleSwitchClick(View v){
        toggleSwitch();
    }

    protected void updateState(boolean isEnabled) {
        setSwitchChecked(isEnabled);

        if (isEnabled) {
            TextSetterCompat.setText(labelView, R.string.switch_compat_label_on);
        } else {
            TextSetterCompat.setText(labelView, R.string.switch_compat_label_off);
        }
    }

    public void setSwitchChecked(boolean isChecked) {
        switchView.setChecked(isChecked);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateState(isChecked);

        SharedPreferences.Editor dps = PreferenceManager.getDefaultSharedPreferences(this).edit();
        dps.putBoolean(key, isChecked);
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // readStoredValue call right after already sees the new value.
        dps.apply();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        defaultValue = getIntent().getBooleanExtra("extra_default_value", false);
        key = getIntent().getStringExtra("extra_key");
        getActionBar().setTitle(getIntent().getStringExtra("extra_title"));
    }

    public SwitchCompat getSwitch() {
        return switchView;
    }

    /**
     * Static route into the private handleSwitchClick for code outside the class.
     */
    public static void onSwitchViewClick(final SwitchActivity activity, View v) {
        activity.handleSwitchClick(v);
    }
}
