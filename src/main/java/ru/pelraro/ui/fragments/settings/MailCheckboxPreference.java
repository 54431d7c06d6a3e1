package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

/**
 * A checkbox preference whose box can be hidden, leaving a row that only opens something (e.g. a
 * service's notification settings while its notifications are managed there).
 */
public class MailCheckboxPreference extends CheckBoxPreference {

    private boolean checkboxVisible = true;

    public MailCheckboxPreference(Context context) {
        super(context);
    }

    public MailCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckboxVisible(boolean visible) {
        if (checkboxVisible != visible) {
            checkboxVisible = visible;
            notifyChanged();
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View widgetFrame = view.findViewById(android.R.id.widget_frame);
        if (widgetFrame != null) {
            widgetFrame.setVisibility(checkboxVisible ? View.VISIBLE : View.GONE);
        }
    }
}
