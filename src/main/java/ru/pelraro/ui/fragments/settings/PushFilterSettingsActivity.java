/*
 * Builds a preference screen of notification filter switches from the FilterAccessor passed in the
 * intent, with one category per PushFilter.Type. onCreate creates the PushFilterEditor first.
 * addFilterType then fills each category with a group switch and item switches made by
 * createSwitch. Each switch's listener writes through the shared editor, choosing markGroup or
 * mark by whether the switch was made for the group.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import java.util.List;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEditor;
import ru.pelraro.logic.pushfilters.PushFilterItem;

/**
 * The notification filters (PushSettingsActivity passes them as "filters"): for each kind
 * (social networks, services, folders) a switch for the whole kind and one for each of its
 * items; an empty kind says that nothing of it was found. Each change is saved at once.
 */
public class PushFilterSettingsActivity extends BaseSettingsActivity {

    /**
     * Created in onCreate before any switch exists, so every listener finds it set.
     */
    private PushFilterEditor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editor = CommonDataManager.getInstance(this).createPushFilterEditor();
        FilterAccessor filters = getIntent().getParcelableExtra("filters");
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);
        // Without the extra the screen stays empty, with no categories and no empty rows.
        if (filters != null) {
            // Categories appear in the declaration order of PushFilter.Type.
            for (PushFilter.Type type : PushFilter.Type.values()) {
                addFilterType(screen, filters, type);
            }
        }
    }

    private void addFilterType(PreferenceScreen screen, FilterAccessor filters, PushFilter.Type type) {
        PreferenceCategory category = new PreferenceCategory(this);
        category.setKey(type.getKey());
        screen.addPreference(category);
        PushFilter group = filters.getGroupFilter(type);
        // A kind with no group filter gets no category title and no group switch, only its items
        // or the empty row.
        if (group != null) {
            category.setTitle(group.getTitle());
            category.addPreference(createSwitch(group, true));
        }
        List<PushFilterItem> items = filters.get(type);
        // The group switch, if there is one, stays above this disabled row, and the return skips
        // the item loop.
        if (items == null || items.isEmpty()) {
            Preference empty = new Preference(this);
            empty.setTitle(type.getEmptyTitleId());
            empty.setEnabled(false);
            category.addPreference(empty);
            return;
        }
        for (PushFilterItem item : items) {
            category.addPreference(createSwitch(item, false));
        }
    }

    private CheckBoxPreference createSwitch(final PushFilter filter, final boolean isGroup) {
        CheckBoxPreference preference = new CheckBoxPreference(this);
        // Not kept in the shared preferences: the filter itself holds the state.
        preference.setPersistent(false);
        // Item switches use the filter's own title. A group switch takes a fixed string by kind:
        // one for FOLDER, another for SOCIAL, and a third for every other kind.
        preference.setTitle(!isGroup ? filter.getTitle() : getString(filter.getFilterType() == PushFilter.Type.FOLDER
                ? com.my.mail.R.string.push_filtration_summary_on : filter.getFilterType() == PushFilter.Type.SOCIAL
                ? com.my.mail.R.string.meta_thread_category_socials : com.my.mail.R.string.meta_thread_category_discounts));
        preference.setChecked(filter.getState());
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference changed, Object newValue) {
                boolean enabled = (Boolean) newValue;
                if (isGroup) {
                    editor.markGroup(filter, enabled);
                } else {
                    editor.mark(filter, enabled);
                }
                // Returning true lets the checkbox take the new value after the editor has
                // recorded it.
                return true;
            }
        });
        return preference;
    }
}
