/*
 * Lists contacts with checkboxes for choosing whom to share with. Selection is stored in each
 * Contact through isSelected and setSelected, not in the adapter. setContacts selects every new
 * contact. toggleSelectAll clears all selections when every contact is selected and selects all
 * otherwise.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.domain.Contact;

public class RegShareChooserAdapter extends BaseAdapter {

    private static class ViewHolder {
        private CheckBox checkBox;
        private TextView nameView;
        private TextView dataView;

        private ViewHolder(View view) {
            checkBox = ((CheckBox) view.findViewById(com.vk.qr.R.id.checkbox));
            nameView = (TextView) view.findViewById(R.id.name);
            dataView = (TextView) view.findViewById(R.id.data);
        }
    }

    private List<Contact> contacts = Collections.emptyList();

    private final LayoutInflater inflater;

    public RegShareChooserAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns false for an empty list, so toggleSelectAll on an empty list calls
     * setAllSelected(true), which changes nothing.
     */
    private boolean areAllSelected() {
        return getSelectedContacts().size() == getCount() && getCount() > 0;
    }

    @Override
    public Contact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int id) {
        return getItem(id).getId();
    }

    /**
     * Builds a new list on each call, in adapter order, by scanning every contact.
     */
    public List<Contact> getSelectedContacts() {
        List<Contact> contacts = new ArrayList<>();
        for (Contact contact : this.contacts) {
            if (contact.isSelected())
                contacts.add(contact);
        }
        return contacts;
    }

    public void clear() {
        contacts = Collections.emptyList();
        // Marks the old data invalid rather than only changed.
        notifyDataSetInvalidated();
    }

    public void setAllSelected(boolean selected) {
        for (Contact c : contacts) {
            c.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder fholder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.reg_share_chooser_item, parent, false);
            fholder = new ViewHolder(convertView);
            convertView.setTag(fholder);
        } else
            fholder = (ViewHolder) convertView.getTag();

        Contact item = getItem(position);
        // Sets the checkbox on every bind because a recycled row still shows the previous
        // contact's state.
        fholder.checkBox.setChecked(item.isSelected());
        fholder.nameView.setText(item.getDisplayName());
        fholder.dataView.setText(item.getConnectData());
        return convertView;
    }

    public void toggleSelectAll() {
        setAllSelected(!areAllSelected());
    }

    public void setContacts(List<Contact> contacts) {
        // A null argument becomes an immutable empty list. A non-null list is kept by reference,
        // and setAllSelected then changes the selection of its contacts.
        this.contacts = null == contacts ? Collections.<Contact>emptyList() : contacts;
        setAllSelected(true);
        notifyDataSetChanged();
    }
}
