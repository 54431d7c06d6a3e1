/*
 * A settings entry that, when tapped, opens the activity whose class name was read from its XML
 * attributes. It passes its key, title and boolean default under the extra names that
 * SwitchActivity reads in onCreate. The class name comes from the first attribute of the E2
 * styleable, and the default comes from onGetDefaultValue. A tap with no class name, or with a
 * name that does not resolve to a class, opens nothing and returns false.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.mailapp.R;

public class SwitchScreenPreference extends Preference {

    private boolean defaultValue;
    private String targetClassName;

    public SwitchScreenPreference(Context context) {
        super(context);
        // Without attributes targetClassName stays null and a click opens no screen.
        init(context, null);
    }

    public SwitchScreenPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SwitchScreenPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            readAttributes(context, attrs);
        }
        setOnPreferenceClickListener(clickListener);
    }

    protected void readAttributes(Context context, AttributeSet set) {
        TypedArray attributes = null;
        try {
            // The typed array is recycled in finally so it is released even if reading throws.
            attributes = context.obtainStyledAttributes(set, R.styleable.E2, 0, 0);
            targetClassName = attributes.getString(0);
        } finally {
            if (attributes != null) {
                attributes.recycle();
            }
        }
    }

    /**
     * Field initializers run after the super constructor, so this listener already exists when
     * init registers it.
     */
    private OnPreferenceClickListener clickListener = new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (targetClassName == null) {
                return false;
            }
            try {
                Intent intent = new Intent(getContext(), Class.forName(targetClassName));
                intent.putExtra("extra_key", getKey());
                intent.putExtra("extra_title", getTitle());
                intent.putExtra("extra_default_value", defaultValue);
                getContext().startActivity(intent);
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    @Nullable
    @Override
    protected Object onGetDefaultValue(TypedArray array, int index) {
        // Preference's constructor calls this when the XML gives a default value; because the
        // field has no initializer, the value set here is not overwritten afterwards. With no
        // default given, the field stays false.
        defaultValue = array.getBoolean(index, false);
        return defaultValue;
    }
}
