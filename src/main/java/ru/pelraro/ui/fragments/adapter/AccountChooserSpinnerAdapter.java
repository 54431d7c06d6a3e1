/*
 * Builds an account chooser spinner from one list: the mailbox profiles first, then the entries
 * mapped by mapAllowedToSendAccounts, both loaded once in the constructor. Each row shows the
 * entry's label and is drawn disabled when isEnabled rejects it. isEnabled combines an optional
 * label filter, set through setAllowedLabels, with the entry's own check. Drop-down rows also tick
 * the row at checkedPosition. Neither setter notifies the adapter, so a new filter or checked row
 * shows only on rows bound afterwards.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.ArrayAdapterEntity;
import ru.pelraro.data.entities.ArrayAdapterEntityMapper;
import ru.pelraro.data.entities.ProfileArrayAdapterEntity;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class AccountChooserSpinnerAdapter extends ArrayAdapter<ArrayAdapterEntity> {

    /**
     * -1 matches no position, so no drop-down row is checked until setCheckedPosition is called.
     */
    private int checkedPosition = -1;
    private final List<String> allowedLabels = new ArrayList<>();

    public AccountChooserSpinnerAdapter(Context context, @LayoutRes int spinnerItemRes) {
        super(context, spinnerItemRes, android.R.id.text1, new ArrayList<>());
        setDropDownViewResource(R.layout.account_spinner_dropdown_item);
        // Profiles go in before the other mapped accounts, and each addAll notifies the adapter.
        addAll(ArrayAdapterEntityMapper.mapProfiles(CommonDataManager.getInstance(context).getAllMailboxProfiles()));
        addAll(ArrayAdapterEntityMapper.mapAllowedToSendAccounts(FolderGrantsManager.getBossEmails()));
    }

    private void bindLabel(int position, View view) {
        TextView label = (TextView) view.findViewById(android.R.id.text1);
        label.setText(getItem(position).getLabel());
        // Disabled entries are drawn in the disabled text state, both in the closed spinner and in
        // the drop-down.
        label.setEnabled(isEnabled(position));
    }

    /**
     * Counts entries by type rather than by position, so the order of the list does not matter;
     * for example, 2 profile entities among 5 entries give 2.
     */
    public int countProfileItems() {
        int count = 0;
        int totalItemCount = getCount();
        for (int i = 0; i < totalItemCount; i++) {
            ArrayAdapterEntity entity = getItem(i);
            if (entity instanceof ProfileArrayAdapterEntity){
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the first entry whose label equals name exactly, or -1 when none does; a null name
     * matches nothing.
     */
    public int findPositionByLabel(String name) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getLabel().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list have
     * no effect; an empty list switches the filter off instead of disabling every row.
     */
    public void setAllowedLabels(List<String> accounts) {
        allowedLabels.clear();
        allowedLabels.addAll(accounts);
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        bindLabel(position, view);
        boolean isChecked = checkedPosition == position;
        ((CheckedTextView) view.findViewById(android.R.id.text1)).setChecked(isChecked);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        bindLabel(position, view);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        ArrayAdapterEntity item = getItem(position);
        // An empty filter allows every label; with allowed labels [a, b], an entry labelled c is
        // disabled even if its own isEnabled returns true.
        boolean aIsAllowed = allowedLabels.isEmpty() || allowedLabels.contains(item.getLabel());
        return aIsAllowed && item.isEnabled(getContext());
    }
}
